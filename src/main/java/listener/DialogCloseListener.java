package listener;

/** Told when a dialog closes. */
public interface DialogCloseListener {
    void onDialogClosed();
}

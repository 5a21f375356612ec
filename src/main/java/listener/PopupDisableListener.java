package listener;

/** The buttons of the dialog that turns the point popup off. */
public interface PopupDisableListener {
    void cancelProc();

    void confirmProc();
}

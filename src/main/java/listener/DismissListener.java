package listener;

/** Told when a consent popup closes: true when the user confirmed. */
public interface DismissListener {
    void dismissListener(boolean isConfirm);
}

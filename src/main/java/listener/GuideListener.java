package listener;

/** Told when the user finishes the app guide (GuideDialog's start button on the last page). */
public interface GuideListener {
    void dialogDismiss();
}

package listener;

/** Told by a reward dialog, when it closes, to carry on with the screen's list. */
public interface EventController {
    void procList();
}

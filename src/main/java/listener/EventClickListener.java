package listener;

/** Whether an event row's click is under way, so that a second tap is ignored. */
public interface EventClickListener {
    boolean getEventClick();

    void setEventClick(boolean isclick);
}

package app.listener;

/** Receives the three texts that EventSenderDialog collected. */
public interface EventSender {
    void eventSender(String input1, String input2, String input3);
}

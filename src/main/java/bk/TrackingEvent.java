package bk;

/**
 * One tracking URL of a VAST ad: its event, the second of the video at which it fires, and how often it was sent.
 */
public class TrackingEvent {
    public final String event;
    public final double offset;
    public final String url;
    public int sent;

    public TrackingEvent(String event, double offset, String url, int sent) {
        this.event = event;
        this.offset = offset;
        this.url = url;
        this.sent = sent;
    }
}

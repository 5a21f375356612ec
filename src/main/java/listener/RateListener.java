package listener;

/** The user's answer to the review dialog. */
public interface RateListener {
    void yes();

    void no();

    void bad();
}

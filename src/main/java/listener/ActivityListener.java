package listener;

/** A screen that shows the user's points: redraws them and reads the stored balances. */
public interface ActivityListener {
    void pointSetting();

    int getPoint();

    int getDeletePoint();

    int getSPoint();

    int getYPoint();

    int getSCount();
}

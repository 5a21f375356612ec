package splash;

import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickSplashActivity;

/** Started when the splash's count-up ends: leaves the total on screen for a moment, then closes the splash. */
public class DelayedFinishThread extends Thread {
    private final PointClickSplashActivity activity;

    public DelayedFinishThread(PointClickSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(activity::finish);
    }
}

package ik;

import android.animation.ObjectAnimator;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.cyvevia.sdk.offerwall.ui.activities.FloatingCpcActivity;

/** Every tick gives the floating ad's reward button a short shake; the timer stops when the screen is gone. */
public class AdRotationTask extends TimerTask {
    private final FloatingCpcActivity activity;
    private final Timer timer;

    public AdRotationTask(FloatingCpcActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            timer.cancel();
            return;
        }
        activity.runOnUiThread(() -> ObjectAnimator.ofFloat(activity.pointButton, "rotation", 0f, -4f, 4f, -4f, 0f)
                .setDuration(400).start());
    }
}

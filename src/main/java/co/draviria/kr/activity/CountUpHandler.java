package co.draviria.kr.activity;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

class CountUpHandler extends Handler {
    final double end ;
    final double start ;
    final MissionActivity missionActivity ;

    CountUpHandler(MissionActivity missionActivity2, double d, double d2) {
        this.missionActivity = missionActivity2;
        this.start = d;
        this.end = d2;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Only message 0 starts the count-up; other values are ignored.
        if (message.what == 0) {
            // Both ends are cast to int, so fractions are dropped. For example, 1200.7 to 1500.2
            // counts 1200 to 1500 over one second.
            ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{(int) this.start, (int) this.end});
            ofInt.setDuration(1000);
            ofInt.setInterpolator(AnimationUtils.loadInterpolator(this.missionActivity, android.R.anim.decelerate_interpolator));
            ofInt.addUpdateListener(new CountUpUpdateListener(this));
            ofInt.start();
            ofInt.addListener(new RewardToastListener(this));
        }
    }
}

/*
 * Runs a count-up animation when it receives message 0. The count goes from start to end over 1000
 * ms and slows as it nears the end. CountUpUpdateListener writes each value into the
 * MissionActivity cash view. RewardToastListener reads the fields when the animation ends.
 */
package co.draviria.kr.activity;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

class CountUpHandler extends Handler {
    final double end ;
    final double start ;
    final MissionActivity missionActivity ;

    CountUpHandler(MissionActivity activity, double start, double end) {
        this.missionActivity = activity;
        this.start = start;
        this.end = end;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            // Both bounds are truncated to int, so 1200.9 animates from 1200.
            ValueAnimator animator = ValueAnimator.ofInt((int) this.start, (int) this.end);
            animator.setDuration(1000);
            animator.setInterpolator(AnimationUtils.loadInterpolator(this.missionActivity, android.R.anim.decelerate_interpolator));
            animator.addUpdateListener(new CountUpUpdateListener(this));
            animator.start();
            animator.addListener(new RewardToastListener(this));
        }
    }
}

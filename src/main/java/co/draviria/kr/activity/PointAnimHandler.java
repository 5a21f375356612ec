/*
 * Animates a displayed point count when it receives message 0, and ignores any other message code.
 * A ValueAnimator counts from `from` to `to` over one second with deceleration.
 * PointUpdateListener writes each frame's value into the activity's cash text. A
 * RewardToastListener is also attached to the animator.
 */
package co.draviria.kr.activity;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.AnimationUtils;

class PointAnimHandler extends Handler {
    final StoreActivity storeActivity;
    final double from;
    final double to;

    PointAnimHandler(StoreActivity storeActivity, Looper looper, double from, double to) {
        super(looper);
        this.storeActivity = storeActivity;
        this.from = from;
        this.to = to;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            // Both ends are truncated to int before animating, so from 99.7 and to 150.2 animate
            // 99 to 150.
            ValueAnimator valueAnimator = ValueAnimator.ofInt((int) from, (int) to);
            valueAnimator.setDuration(1000);
            valueAnimator.setInterpolator(AnimationUtils.loadInterpolator(storeActivity, android.R.anim.decelerate_interpolator));
            valueAnimator.addUpdateListener(new PointUpdateListener(this));
            valueAnimator.start();
            valueAnimator.addListener(new RewardToastListener(this));
        }
    }
}

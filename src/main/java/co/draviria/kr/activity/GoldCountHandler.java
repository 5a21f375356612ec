/*
 * Handler that, on message 0, builds and starts a one-second decelerating integer animation from
 * startGold to endGold, feeding each frame to CountUpdateListener and attaching a
 * RewardToastListener. SendActivity.goldRefresh posts message 0 with a 200 ms delay; other message
 * codes do nothing.
 */
package co.draviria.kr.activity;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

class GoldCountHandler extends Handler {

    final SendActivity sendActivity;
    final double startGold;
    final double endGold;

    GoldCountHandler(SendActivity context, double start, double end) {
        super();
        sendActivity = context;
        startGold = start;
        endGold = end;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            // Both bounds are truncated to int, so a start of 1200.7 animates from 1200.
            ValueAnimator rewardAnimation = ValueAnimator.ofInt((int) startGold, (int) endGold);
            rewardAnimation.setDuration(1000);
            rewardAnimation.setInterpolator(AnimationUtils.loadInterpolator(sendActivity, android.R.anim.decelerate_interpolator));
            rewardAnimation.addUpdateListener(new CountUpdateListener(this));

            rewardAnimation.start();
            rewardAnimation.addListener(new RewardToastListener(this));

        }
    }
}

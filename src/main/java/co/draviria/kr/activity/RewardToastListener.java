/*
 * Handles the end of a reward animation for one of three handlers. Each constructor sets exactly
 * one handler field and leaves the other two null, and onAnimationEnd picks its branch by which
 * field is non-null. A point animation always shows a store message. A count-up or gold animation
 * shows a bottom toast only while Applications.isReward is false, and the flag is then reset.
 */
package co.draviria.kr.activity;

import android.animation.Animator;
import android.view.Gravity;
import android.widget.Toast;

import app.resources2.StringIds;

import co.draviria.kr.util.Applications;

class RewardToastListener implements Animator.AnimatorListener {
    final CountUpHandler handler ;
    final GoldCountHandler goldHandler;
    final PointAnimHandler pointAnimHandler;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    RewardToastListener(CountUpHandler countUpHandler) {
        this.handler = countUpHandler;
        this.goldHandler = null;
        this.pointAnimHandler = null;
    }

    RewardToastListener(GoldCountHandler handler) {
        this.handler = null;
        this.goldHandler = handler;
        this.pointAnimHandler = null;
    }

    RewardToastListener(PointAnimHandler pointAnimHandler) {
        this.handler = null;
        this.goldHandler = null;
        this.pointAnimHandler = pointAnimHandler;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The early return leaves isReward untouched. For example, a point animation from 100 to
        // 250 shows 150.
        if (pointAnimHandler != null) {
            StoreActivity storeActivity = pointAnimHandler.storeActivity;
            storeActivity.makeGravityText(storeActivity.getResources().getString(StringIds.reward_cash_toast, "" + ((int) (pointAnimHandler.to - pointAnimHandler.from))));
            return;
        }
        if (!Applications.isReward) {
            if (handler != null) {
                // The toast amount is end minus start. For example, 1200 to 1500 shows 300.
                Toast toast = Toast.makeText(this.handler.missionActivity, this.handler.missionActivity.getResources().getString(StringIds.reward_cash_toast, "" + ((int) (this.handler.end - this.handler.start))), Toast.LENGTH_SHORT);
                // The toast sits 320 pixels above the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, 320);
                toast.show();
            } else {
                // goldHandler is non-null here, because the only other constructor that leaves
                // handler null sets pointAnimHandler, and that case has already returned.
                Toast t = Toast.makeText(goldHandler.sendActivity, goldHandler.sendActivity.getResources().getString(StringIds.reward_cash_toast, (int) (goldHandler.endGold - goldHandler.startGold) + ""), Toast.LENGTH_SHORT);
                t.setGravity(Gravity.BOTTOM, 0, 320);
                t.show();
            }
        }
        Applications.isReward = false;
    }
}

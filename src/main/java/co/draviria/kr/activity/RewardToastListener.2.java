package co.draviria.kr.activity;

import android.animation.Animator;
import android.view.Gravity;
import android.widget.Toast;

import co.draviria.kr.util.Applications;

import app.resources2.StringIds;

class RewardToastListener implements Animator.AnimatorListener {
    final GoldCountHandler handler;
    RewardToastListener(GoldCountHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if ( !Applications.isReward ) {
            Toast t = Toast.makeText(handler.sendActivity, handler.sendActivity.getResources().getString(StringIds.reward_cash_toast, (int) (handler.endGold - handler.startGold) + ""), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.BOTTOM, 0, 320);
            t.show();
        }
        Applications.isReward = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

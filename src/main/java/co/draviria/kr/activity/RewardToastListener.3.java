package co.draviria.kr.activity;

import android.animation.Animator;

import app.resources2.StringIds;

class RewardToastListener implements Animator.AnimatorListener {
    final PointAnimHandler pointAnimHandler;

    RewardToastListener(PointAnimHandler pointAnimHandler) {
        this.pointAnimHandler = pointAnimHandler;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        StoreActivity storeActivity = pointAnimHandler.storeActivity;
        storeActivity.makeGravityText(storeActivity.getResources().getString(StringIds.reward_cash_toast, new Object[]{"" + ((int) (pointAnimHandler.to - pointAnimHandler.from))}));
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}

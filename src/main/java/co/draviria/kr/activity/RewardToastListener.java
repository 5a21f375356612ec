package co.draviria.kr.activity;

import android.animation.Animator;
import android.widget.Toast;

import app.resources2.StringIds;

import co.draviria.kr.util.Applications;

class RewardToastListener implements Animator.AnimatorListener {
    final CountUpHandler handler ;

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
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!Applications.isReward) {
            // The toast amount is end minus start. For example, 1200 to 1500 shows 300. The 0 is
            // Toast.LENGTH_SHORT.
            Toast toast = Toast.makeText(this.handler.missionActivity, this.handler.missionActivity.getResources().getString(StringIds.reward_cash_toast, new Object[]{"" + ((int) (this.handler.end - this.handler.start))}), 0);
            // 80 is Gravity.BOTTOM, raised 320 pixels.
            toast.setGravity(80, 0, 320);
            toast.show();
        }
        // The flag is always reset, so it suppresses the toast for one animation only.
        Applications.isReward = false;
    }
}

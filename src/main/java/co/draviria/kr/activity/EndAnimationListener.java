package co.draviria.kr.activity;

import android.animation.Animator;

/**
 * Called when the event animation ends; only onAnimationEnd does anything.
 */
class EndAnimationListener implements Animator.AnimatorListener {
    final EventActivity activity;

    EndAnimationListener(EventActivity eventActivity) {
        this.activity = eventActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Shows the event key on the badge, makes the win layout visible and clickable, then sets
        // the S1 flag.
        EventActivity.getBadgeText(this.activity).setText(EventActivity.getEventKey(this.activity));
        EventActivity.getWinLayout(this.activity).setAlpha(1.0f);
        EventActivity.getWinLayout(this.activity).setClickable(true);
        EventActivity.setFlagS1(this.activity, true);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}

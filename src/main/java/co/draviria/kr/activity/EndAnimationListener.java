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
        // Shows the button label on the button text, makes the button layout opaque and clickable,
        // then marks the button clickable in the activity.
        EventActivity.getButtonText(this.activity).setText(EventActivity.getButtonLabel(this.activity));
        EventActivity.getButtonLayout(this.activity).setAlpha(1.0f);
        EventActivity.getButtonLayout(this.activity).setClickable(true);
        EventActivity.setButtonClickable(this.activity, true);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}

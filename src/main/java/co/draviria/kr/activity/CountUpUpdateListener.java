/*
 * On each animation frame, formats the current int value with AppUtil.setComma and shows it in the
 * cash view from MissionActivity.getMyCashView. An exception is printed and never reaches the
 * animator.
 */
package co.draviria.kr.activity;

import android.animation.ValueAnimator;

import app.net.AppUtil;

class CountUpUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CountUpHandler handler ;

    CountUpUpdateListener(CountUpHandler countUpHandler) {
        this.handler = countUpHandler;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        try {
            // The cast relies on an int animator, such as the ofInt one CountUpHandler builds.
            MissionActivity.getMyCashView(this.handler.missionActivity).setText(AppUtil.setComma("" + ((Integer) valueAnimator.getAnimatedValue()).intValue(), false, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

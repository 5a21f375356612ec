/*
 * Animation update listener that writes each intermediate integer of the balance count-up into
 * SendActivity's cash text, comma-formatted by AppUtil.setComma; an exception during any frame is
 * printed and ignored.
 */
package co.draviria.kr.activity;

import android.animation.ValueAnimator;

import app.net.AppUtil;

class CountUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final GoldCountHandler handler;
    CountUpdateListener(GoldCountHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            Integer value = ( Integer ) animation.getAnimatedValue();
            handler.sendActivity.getMyCashText().setText(AppUtil.setComma("" + value, false, false));

        } catch ( Exception e ) {
            e.printStackTrace( );
        }
    }
}

/*
 * Updates the activity's cash text on each frame of the point animation, passing the current
 * integer through AppUtil.setComma with both flags false.
 */
package co.draviria.kr.activity;

import android.animation.ValueAnimator;

import app.net.AppUtil;

class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PointAnimHandler pointAnimHandler;

    PointUpdateListener(PointAnimHandler pointAnimHandler) {
        this.pointAnimHandler = pointAnimHandler;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Any failure is printed and swallowed, so one bad frame does not stop later frames from
        // updating.
        try {
            StoreActivity storeActivity = pointAnimHandler.storeActivity;
            String u_point = "" + ((Integer) animation.getAnimatedValue()).intValue();
            StoreActivity.getMyCashText(storeActivity).setText(AppUtil.setComma(u_point, false, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

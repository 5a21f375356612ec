/*
 * Runs on the service handler and turns elapsed seconds into a point amount, then posts a
 * DelayedPointCheck to the main looper after 0 ms, or after 3000 ms the first time following a set
 * initialized flag, which it clears.
 */
package co.draviria.kr.service;

import android.os.Handler;
import android.os.Looper;

import app.net.Logger;

class PointCheckTask implements Runnable {
    final FilterRunner filterRunner;
    final long procTime;
    final int onTime;
    final long currentTime;

    PointCheckTask(FilterRunner filterRunner, long procTime, int onTime, long currentTime) {
        this.filterRunner = filterRunner;
        this.procTime = procTime;
        this.onTime = onTime;
        this.currentTime = currentTime;

    }

    @Override
    public void run() {
        if (procTime >= 2) {
            int yPer = NotiService.getPoints(filterRunner.notiService).getValue("y_percent", 75);
            NotiService.setOnMaxPoint(filterRunner.notiService, NotiService.getPoints(filterRunner.notiService).getValue("on_max_point", 150));

            Logger.log("e", filterRunner.notiService.TAG, "on_time : " + onTime);
            Logger.log("e", filterRunner.notiService.TAG, "y_percent : " + yPer);

            // Integer division clamped to at least 1 and at most on_max_point: onTime 150 with
            // y_percent 75 gives 2, onTime 60 gives 0 raised to 1; a y_percent of 0 throws
            // ArithmeticException.
            final long onPoint = Math.min(Math.max(1, onTime / yPer), NotiService.getOnMaxPoint(filterRunner.notiService));

            int sleepMillis = 0;
            if (filterRunner.notiService.initialized) {
                sleepMillis = 3000;
                filterRunner.notiService.initialized = false;
            }

            Logger.log("e", filterRunner.notiService.TAG, "delay : " + sleepMillis);

            new Handler(Looper.getMainLooper()).postDelayed(new DelayedPointCheck(this, onPoint), sleepMillis);
        }


    }
}

/*
 * When run, passes its PointCheckTask's timestamp and elapsed seconds, plus the point amount held
 * in delay, to the service's chkOnPoint.
 */
package co.draviria.kr.service;

class DelayedPointCheck implements Runnable {
    final PointCheckTask pointCheckTask;
    final long delay;

    DelayedPointCheck(PointCheckTask pointCheckTask, long delay) {
        this.pointCheckTask = pointCheckTask;
        this.delay = delay;
    }

    @Override
    public void run() {
        pointCheckTask.filterRunner.notiService.chkOnPoint(pointCheckTask.currentTime, pointCheckTask.procTime, delay);

    }
}

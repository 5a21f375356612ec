// Stand-in for the old Android support library class that slidinguppanel 3.4.0 calls (built against com.android.support
// support-v4, which is not on this build's class path); each method does what the support library's does on API 23+.
package android.support.v4.view;

import android.view.VelocityTracker;

public final class VelocityTrackerCompat {
    public static float getXVelocity(VelocityTracker tracker, int pointerId) { return tracker.getXVelocity(pointerId); }
    public static float getYVelocity(VelocityTracker tracker, int pointerId) { return tracker.getYVelocity(pointerId); }
}

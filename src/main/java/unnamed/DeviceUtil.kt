package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.Window

/** Device and screen helpers of the offerwall, and the values it sends with each request. */
object DeviceUtil {
    /** Set by the host app before it opens the offerwall; sent with every request. */
    var testMode = false
    var userParameters: Map<String, String> = emptyMap()

    fun onActivityPreCreate(activity: Activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun onActivityCreated(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun onContentViewSet(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
    }

    fun onActivityFinished(activity: Activity) {
        activity.overridePendingTransition(0, 0)
    }

    fun isAlive(activity: Activity) = !activity.isFinishing && !activity.isDestroyed

    /** A context that is no activity is always available; an activity only until it finishes. */
    fun isAvailable(context: Context) = context !is Activity || isAlive(context)

    fun isActive(view: View) = view.visibility == View.VISIBLE

    fun setActive(view: View, active: Boolean) {
        view.visibility = if (active) View.VISIBLE else View.GONE
    }

    fun isTablet(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600

    fun screenWidth(activity: Activity) = activity.resources.displayMetrics.widthPixels

    /** The whole display, system bars included. */
    fun screenHeight(activity: Activity): Int {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    /** The height left to the app, without the navigation bar. */
    fun usableHeight(activity: Activity) = activity.resources.displayMetrics.heightPixels

    fun sdkParams(context: Context): Map<String, String> = mapOf(
        "sdkVersion" to "1.3",
        "os" to "android",
        "osVersion" to Build.VERSION.RELEASE,
        "model" to Build.MODEL,
        "packageName" to context.packageName,
        "testYn" to if (testMode) "Y" else "N",
    )

    @Suppress("UNUSED_PARAMETER")
    fun parameters(context: Context): Map<String, String> = userParameters
}

/*
 * Polls a check that subclasses supply, on the main thread every 200 ms for up to 300 ticks. On
 * the first success it relaunches a target activity with result extras. Subclasses implement only
 * hasSet. run starts the polling, and startActivity builds and sends the intent. The activity is
 * held weakly, so after it is collected each tick just completes until the tick limit runs out.
 */
package com.zenvitec.lib.buzzsettingsmonitor

import android.app.Activity
import android.content.Intent
import com.zenvitec.lib.BuzzLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

abstract class SettingsMonitor(
    activity: Activity,
    private val postActivityClass: Class<*>?,
    private val requestCode: Int
) {
    /**
     * Weak so that pending polls do not keep the activity alive; a cleared reference turns each
     * tick into an empty completion.
     */
    private val wrActivity: WeakReference<Activity> = WeakReference(activity)
    private val compositeDisposable = CompositeDisposable()

    abstract fun hasSet(activity: Activity): Boolean

    /**
     * Polls periodically until the setting is set, then starts the post activity.
     */
    fun run() {
        // Set inside flatMap and read by takeWhile, it stops the interval after the first success
        // so the post activity starts only once per run.
        var workFinished = false

        // 300 ticks at 200 ms bound the polling to about 60 seconds, and observeOn puts hasSet and
        // startActivity on the main thread.
        val c = Observable.interval(DEFAULT_TRY_PERIOD_MILLIS, DEFAULT_TRY_PERIOD_MILLIS, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .take(MAX_TRY_COUNT)
            .takeWhile { !workFinished }
            .flatMap {
                Observable.create<Boolean> { emitter ->
                    val activity = wrActivity.get()

                    if (activity != null && hasSet(activity)) {
                        workFinished = true
                        startActivity(activity)

                        if (!emitter.isDisposed) {
                            emitter.onNext(workFinished)
                        }
                    }

                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                }
            }
            .subscribe({}, { t: Throwable ->
                BuzzLog.e(TAG, t)
            })
        compositeDisposable.add(c)
    }

    private fun startActivity(activity: Activity) {
        // With a null class, the activity's own launch intent is reused, so the extras and flags
        // land on the current activity's intent.
        val intent = if (postActivityClass != null) {
            Intent(activity, postActivityClass)
        } else activity.intent

        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.putExtra(KEY_SETTINGS_RESULT, true)
        intent.putExtra(KEY_SETTINGS_REQUEST_CODE, requestCode)

        activity.startActivity(intent)
    }

    companion object {
        private const val TAG = "SettingsMonitor"
        const val KEY_SETTINGS_RESULT =
            "com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_RESULT"
        const val KEY_SETTINGS_REQUEST_CODE =
            "com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_REQUEST_CODE"
        private const val DEFAULT_TRY_PERIOD_MILLIS = 200L
        private const val MAX_TRY_COUNT = 300L
    }
}

/*
 * Counts down the given duration at one-second intervals, storing the remaining milliseconds on
 * the activity and showing the whole seconds left in its timer text.
 */
package app.webview

import android.os.CountDownTimer
import com.mitetix.nstation.ui.activity.WebViewActivity

/**
 * CountDownTimer - timer 操作
 *
 */
internal class CountdownTextTimer(
    duration: Long, private val activity: WebViewActivity
) : CountDownTimer(duration, MILLIS_PER_SECOND) {

    override fun onTick(millisUntilFinished: Long) {
        activity.remainingMillis = millisUntilFinished
        // Integer division truncates, so 4500 ms left shows 4.
        activity.timerText.text = "${millisUntilFinished / MILLIS_PER_SECOND}"
    }

    override fun onFinish() {
    }

    companion object {

        private const val MILLIS_PER_SECOND = 1000L

    }
}

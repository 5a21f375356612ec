/*
 * A TimerTask that moves to the activity's UI thread, then cancels the activity's timer, shows the
 * timer view, starts a CountdownTextTimer for the activity's duration and starts the progress
 * animator.
 */
package app.webview

import android.view.View
import com.mitetix.nstation.ui.activity.WebViewActivity
import java.util.TimerTask

/**
 * 倒计时启动任务
 *
 * @description TimerTask 任务，在 UI 线程上启动倒计时及进度动画
 */
internal class StartCountdownTask(
    private val activity: WebViewActivity
) : TimerTask() {

    override fun run() {
        // Views and animators must be touched on the UI thread, while a TimerTask runs on its
        // Timer's background thread.
        activity.runOnUiThread { startCountdown(activity) }
    }

    companion object {

        /**
         * 启动倒计时
         *
         * @param activity WebViewActivity 实例
         */
        private fun startCountdown(activity: WebViewActivity) {
            activity.timer!!.cancel()
            WebViewActivity.INITIAL_STATE
            activity.timerView.visibility = View.VISIBLE
            activity.countDownTimer = CountdownTextTimer(activity.durationMs.toLong(), activity).start()
            activity.progressAnimator.start()
        }
    }
}

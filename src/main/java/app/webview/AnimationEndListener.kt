/*
 * When an animation ends, this points the settings object's context at the activity's referenced
 * host and hides the timer view if that host is a WebViewActivity that is not finishing. It then
 * requests a conversion for the ad item with its sub parameter, and starts a CampaignTimer only
 * when the item's bmCheck equals 1.
 */
package app.webview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import campaign.CampaignTimer
import com.mitetix.nstation.ui.activity.WebViewActivity

/**
 * 动画结束监听器
 *
 * @description 动画结束后隐藏计时视图，请求转化，并在需要时启动活动计时器
 */
internal class AnimationEndListener(private val activity: WebViewActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val presenter = activity.appSettings!!
        val campaign = activity.adItem!!
        val subParam = activity.subParam
        val hostActivity: Activity? = activity.activityRef
        presenter.context = hostActivity
        if (hostActivity is WebViewActivity &&
            (!hostActivity.isFinishing
                )) {
            (presenter.context as? WebViewActivity)!!.timerView.visibility = View.GONE
        }
        // The conversion request runs even when the host is null or finishing.
        presenter.requestConversion(campaign, subParam)
        if (campaign.bmCheck == 1) {
            val cid = campaign.campId
            val cprice = campaign.rewardType
            val state = campaign.state
            ((CampaignTimer(presenter, cid, state, cprice).also { presenter.countDownTimer = it }).start())
        }
    }
}

/*
 * Shows daily-reward messages as a short toast using a custom layout near the top of the screen,
 * and maps ad error types to the message resources used for it. Error strings come from the SDK's
 * application context, so no caller context is needed for them.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.R

object DailyRewardToast {
    fun show(context: Context, message: String?) {
        // A null message shows nothing.
        if (message == null) {
            return
        }

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.bzv_fragment_feed_daily_reward_toast, null)
        view.findViewById<TextView>(R.id.messageTextView).text = message

        Toast.makeText(context, message, Toast.LENGTH_SHORT).apply {
            // The toast spans the width and sits 80dp below the top. At density 2.625 that is (80
            // * 2.625).toInt() = 210 px.
            setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, dpToPx(80, context))
            setView(view)
            show()
        }
    }

    fun getErrorStringFromResource(adErrorType: AdError.AdErrorType): String {
        return BuzzAdBenefitBase.getInstance().core.applicationContext.getString(
            when (adErrorType) {
                AdError.AdErrorType.CONNECTION_TIMEOUT -> R.string.bzv_feed_daily_reward_error_message_check_network
                else -> R.string.bzv_feed_daily_reward_error_message_try_again
            }
        )
    }

    private fun dpToPx(value: Int, context: Context): Int {
        return (value * context.resources.displayMetrics.density).toInt()
    }
}

package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.popicon.HoverViewInteractor
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle

/**
 * The pop icon's preview bubble: a text beside the icon that stays for [getDurationInSeconds] seconds, counting down
 * (each second [updateView] hears what is left), then tells its listener. A tap on the bubble ends the countdown.
 * A publisher's own bubble extends this with a constructor that takes a Context.
 */
abstract class PopMessageView(context: Context) : FrameLayout(context), HoverViewInteractor.OnPreviewInteractionListener {

    interface OnCountdownListener {
        fun onFinish()
    }

    protected val container = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.bz_pop_message_padding)
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.bz_pop_message_background)
    }

    protected val textView = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.bz_pop_message_text))
    }

    private val handler = Handler(Looper.getMainLooper())
    private var countdown: Runnable? = null

    init {
        container.addView(textView)
        addView(container)
    }

    /** The text that the bubble shows. */
    val text: CharSequence get() = textView.text

    open fun getDurationInSeconds(): Int = DEFAULT_DURATION_IN_SECONDS

    /** Called with the seconds left while the bubble counts down. */
    open fun updateView(remainingSeconds: Int) {}

    open fun setReward(reward: Int) {}

    open fun setArticle(article: NativeArticle) {}

    fun startMessageCountdown(listener: OnCountdownListener) {
        clearMessageCountdown()
        var remaining = getDurationInSeconds()
        val tick = object : Runnable {
            override fun run() {
                if (remaining <= 0) {
                    countdown = null
                    listener.onFinish()
                    return
                }
                updateView(remaining)
                remaining--
                handler.postDelayed(this, 1000L)
            }
        }
        countdown = tick
        tick.run()
    }

    fun clearMessageCountdown() {
        countdown?.let { handler.removeCallbacks(it) }
        countdown = null
    }

    override fun onPreviewTapped() {
        clearMessageCountdown()
    }

    companion object {
        const val DEFAULT_DURATION_IN_SECONDS = 5
    }
}

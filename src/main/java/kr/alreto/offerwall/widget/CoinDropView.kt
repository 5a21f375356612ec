package kr.alreto.offerwall.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A coin that drops again and again over the timer while time is counted. Once animToGo is off,
 * the coin finishes its current fall and stops.
 */
class CoinDropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val coinPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#ffb902") }
    private var animToGo = false
    private var fall = 0f
    private var dropAnimator: ValueAnimator? = null

    fun setAnimToGo(animToGo: Boolean) {
        this.animToGo = animToGo
    }

    fun startDrop() {
        if (dropAnimator != null) return
        dropAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                fall = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    if (!animToGo) animation.end()
                }

                override fun onAnimationEnd(animation: Animator) {
                    dropAnimator = null
                    invalidate()
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (dropAnimator == null) return
        val radius = width / 6f
        canvas.drawCircle(width / 2f, radius + (height - 2 * radius) * fall, radius, coinPaint)
    }
}

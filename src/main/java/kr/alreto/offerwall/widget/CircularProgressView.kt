/*
 * Draws a square, round-capped circular progress indicator made of a shadowed white ring, a white
 * filled disc, a faint dark track and a coloured arc that grows clockwise from the top. onMeasure
 * works out the arc bounds and stroke widths from screen density, and onDraw uses them together
 * with progress and max. Setting progress or max schedules a redraw. An animator can be attached
 * through progressAnimator and stopped with cancelAnimation.
 */
package kr.alreto.offerwall.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

/**
 * A view that draws a circular progress bar with a round cap
 */
class CircularProgressView : View {
    
    private val arcBounds = RectF(0f, 0f, 0f, 0f)
    
    private val progressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        shader = SweepGradient(0f, 0f, Color.parseColor("#ffb902"), Color.parseColor("#ffb902"))
    }
    private val knobPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    private val trackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The alpha is 10 of 255, so the black track shows only as a faint shade.
        alpha = (255f * 0.04f).toInt()
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        shader = SweepGradient(0f, 0f, Color.BLACK, Color.BLACK)
    }
    private val ringPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    private var animator: Animator? = null
    /**
     * Reads and writes go straight through to animator, so isAnimating and cancelAnimation see
     * whatever is set here.
     */
    var progressAnimator: Animator? by this::animator
    
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
    ) : super(context, attrs, defStyle)
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    
    constructor(context: Context) : super(context)
    
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // The smaller side is used for both dimensions, so the view is always square.
        val min = height.coerceAtMost(width)
        setMeasuredDimension(min, min)
        
        val scale = context.resources.displayMetrics.density
        val strokeWidth = 12f * scale
        val shadowRadius = 1f * scale
        val trackTapering = 8f * scale
        
        // Insetting by half the stroke plus the shadow radius keeps the ring and its shadow inside
        // the view. At density 2 the stroke is 24 px, the inset is 14 px, and the track and
        // progress strokes are 24 minus 16, or 8 px.
        arcBounds.run {
            set(strokeWidth / 2f + shadowRadius,
                strokeWidth / 2f + shadowRadius,
                min.toFloat() - strokeWidth / 2f - shadowRadius,
                min.toFloat() - strokeWidth / 2f - shadowRadius)
        }
        
        ringPaint.run {
            this.strokeWidth = strokeWidth
            setShadowLayer(shadowRadius, 0f, 0f, Color.parseColor("#14000000"))
        }
        trackPaint.strokeWidth = strokeWidth - trackTapering
        progressPaint.strokeWidth = strokeWidth - trackTapering
    }
    
    public override fun onDraw(canvas: Canvas) {
        canvas?.drawArc(arcBounds, 0f, 359f, false, ringPaint)
        canvas?.drawArc(arcBounds, 0f, 359f, false, knobPaint)
        canvas?.drawArc(arcBounds, 0f, 359f, false, trackPaint)
        // The arc starts at 269 degrees, just left of the top, and sweeps by the fraction of max.
        // Progress 15 of 30 gives (14.99 % 30) / 30 * 360, about 179.9 degrees, while progress 31
        // wraps to about 11.9 degrees.
        canvas?.drawArc(arcBounds, 269f, ((progress - 0.01f) % max) / max * 360f, false, progressPaint)
    }
    
    var max: Float = 30f
        set(value) {
            field = value
            postInvalidate()
        }
    var progress: Float = 0f
        set(value) {
            field = value
            postInvalidate()
        }
    fun isAnimating(): Boolean = animator != null
    /** Where the running animation has taken the progress; the update listener keeps it there. */
    val animatedProgress: Float get() = progress
    fun cancelAnimation() {
        animator?.run {
            // Listeners are removed before cancel so they get no cancel or end callbacks. Clearing
            // the field makes isAnimating return false.
            removeAllListeners()
            cancel()
            animator = null
        }
    }
}

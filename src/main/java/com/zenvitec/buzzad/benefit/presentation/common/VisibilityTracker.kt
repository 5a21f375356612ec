package com.zenvitec.buzzad.benefit.presentation.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells whether a view is visible on screen: visible when it is shown and at least [minVisibleRatio] of its area
 * (its size times the scale it is drawn at) lies inside its visible rectangle. It checks before each draw while
 * the view is attached, and calls its listeners when the answer changes.
 */
class VisibilityTracker(
    private val view: View,
    private val minVisibleRatio: Float,
    private var scaleX: Float,
    private var scaleY: Float,
) {
    private val listeners = mutableListOf<(Boolean) -> Unit>()
    private var visible = false
    private val rect = Rect()

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        update()
        true
    }

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.addOnPreDrawListener(preDrawListener)
                update()
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                setVisible(false)
            }
        })
        if (view.isAttachedToWindow) view.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    fun addOnVisibilityChangeListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun updateScale(scaleX: Float, scaleY: Float) {
        this.scaleX = scaleX
        this.scaleY = scaleY
        update()
    }

    private fun update() {
        setVisible(isVisibleEnough())
    }

    private fun isVisibleEnough(): Boolean {
        if (!view.isShown || !view.getGlobalVisibleRect(rect)) return false
        val area = view.width * scaleX * view.height * scaleY
        if (area <= 0f) return false
        return rect.width().toFloat() * rect.height() / area >= minVisibleRatio
    }

    private fun setVisible(visible: Boolean) {
        if (this.visible == visible) return
        this.visible = visible
        listeners.forEach { it(visible) }
    }
}

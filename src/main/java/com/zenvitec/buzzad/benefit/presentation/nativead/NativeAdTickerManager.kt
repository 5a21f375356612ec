/*
 * Shows the ticker container and fills its TextView with blank padding at least as wide as the
 * view, then appends the message so it starts beyond the visible area. The padding is built in a
 * delayed post, after setTickerView has returned, and the TextView is marked selected first.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class NativeAdTickerManager {

    fun setTickerView(
        layoutTicker: ViewGroup,
        textTicker: TextView,
        tickerMessage: String
    ) {
        layoutTicker.visibility = View.VISIBLE
        // For a TextView set to marquee ellipsizing, being selected is what lets its text scroll.
        textTicker.isSelected = true

        // 텍스트 폭이 뷰 폭을 넘을 때까지(최대 MAX_ITERATION회) 공백을 붙인 뒤 메시지를 이어 붙인다
        textTicker.postDelayed({
            var startXTextWidth = 0f
            var endXTextWidth = 0f
            var loopIndex = 0
            textTicker.text = ""

            do {
                loopIndex++
                val textLength = textTicker.text
                startXTextWidth =
                    textTicker.paint.measureText(textLength, 0, textLength.length)
                // The width is read inside the posted run, so it reflects layout at that moment; a
                // width of 0 ends the loop after the second pass, once one padding string has been
                // measured.
                endXTextWidth = textTicker.width.toFloat()
                textTicker.text = "$textLength$SPACE_STRING"
            } while (startXTextWidth <= endXTextWidth && loopIndex <= MAX_ITERATION)

            textTicker.text = "${textTicker.text}$tickerMessage"
        }, DELAY)
    }

    companion object {
        const val DELAY: Long = 10
        const val MAX_ITERATION = 50
        const val SPACE_STRING = "   "
    }
}

package app.hover

import android.content.Context
import co.draviria.kr.R

/**
 * Sizes of a [HoverView]; a margin left at Int.MIN_VALUE takes its default dimension.
 */
class HoverConfig private constructor(
    val tabSize: Int,
    val exitViewHeight: Int,
    val marginBetweenIconAndPreview: Int,
    val marginBetweenIconAndScreenEdge: Int,
) {
    class Builder(private val context: Context) {
        private var marginBetweenIconAndPreview = Int.MIN_VALUE
        private var marginBetweenIconAndScreenEdge = Int.MIN_VALUE

        fun marginBetweenIconAndPreview(margin: Int) = apply { marginBetweenIconAndPreview = margin }

        fun marginBetweenIconAndScreenEdge(margin: Int) = apply { marginBetweenIconAndScreenEdge = margin }

        fun build(): HoverConfig {
            val res = context.resources
            fun orDefault(value: Int, dimen: Int) = if (value == Int.MIN_VALUE) res.getDimensionPixelSize(dimen) else value
            return HoverConfig(
                res.getDimensionPixelSize(R.dimen.hover_tab_size),
                res.getDimensionPixelSize(R.dimen.hover_exit_view_height),
                orDefault(marginBetweenIconAndPreview, R.dimen.hover_margin_icon_preview),
                orDefault(marginBetweenIconAndScreenEdge, R.dimen.hover_margin_icon_edge),
            )
        }
    }
}

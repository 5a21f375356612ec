package com.tnkfactory.ad.basic

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.tnkfactory.ad.off.data.AdListVo

/** One row of the ad list: the ad's title and its points. */
class TnkAdListItemNormal(context: Context) : LinearLayout(context) {
    val title = TextView(context)
    val point = TextView(context)

    init {
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(point)
    }

    fun bind(item: AdListVo) {
        title.text = item.title
        point.text = "+" + item.point + "P"
    }
}

package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.zenvitec.buzzad.benefit.pop.R

/** The bubble of a publisher's custom preview message: its text, with its icon before it when it has one. */
class PopCustomMessageView(context: Context) : PopMessageView(context) {
    private val iconView = ImageView(context).apply { visibility = View.GONE }

    init {
        val size = resources.getDimensionPixelSize(R.dimen.bz_pop_message_icon_size)
        container.addView(iconView, 0, LinearLayout.LayoutParams(size, size))
    }

    fun setMessage(message: String) {
        textView.text = message
    }

    fun loadIcon(iconUrl: String?) {
        if (iconUrl.isNullOrEmpty()) {
            iconView.visibility = View.GONE
            return
        }
        iconView.visibility = View.VISIBLE
        Glide.with(context).load(iconUrl).into(iconView)
    }
}

/*
 * Base for SDK-specific renderers: render fills an AdnViewBinder's views with an ad using the
 * ImageLoader, destroy releases it, and subclasses can build a styled sponsored label.
 */
package com.zenvitec.adnadloader

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zenvitec.imageloader.ImageLoader

abstract class SdkRenderer {
    abstract fun render(
        adnViewBinder: AdnViewBinder,
        imageLoader: ImageLoader,
    )

    abstract fun destroy()

    protected fun createSponsoredTextView(context: Context): TextView {
        val sponsoredTextView = TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            // setTextAppearance(int) exists only from API 23, so older devices need the deprecated
            // overload that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.bzv_h8)
            } else {
                setTextAppearance(
                    context,
                    R.style.bzv_h8,
                )
            }
            setTextColor(ContextCompat.getColor(context, R.color.bz_text_description))
            // Drops the extra font padding so the label's height fits its text.
            includeFontPadding = false
            setText(R.string.default_sponsored_text)
        }
        return sponsoredTextView
    }
}

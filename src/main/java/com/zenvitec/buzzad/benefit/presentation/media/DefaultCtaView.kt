package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity

/** The kit's own call-to-action button: a CtaView with its text centred, and a reward image before it. */
class DefaultCtaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CtaView(context, attrs) {
    /** Which reward image shows: the reward still to earn, or the one after the user took part. */
    enum class ImageType { Default, Participated }

    private var defaultRewardImage: Drawable? = null
    private var participatedRewardImage: Drawable? = null

    init {
        gravity = Gravity.CENTER
    }

    fun setRewardImageDrawable(defaultImage: Drawable?, participatedImage: Drawable?) {
        defaultRewardImage = defaultImage
        participatedRewardImage = participatedImage
    }

    fun showRewardImage(imageType: ImageType) {
        val image = when (imageType) {
            ImageType.Default -> defaultRewardImage
            ImageType.Participated -> participatedRewardImage
        }
        setCompoundDrawablesRelativeWithIntrinsicBounds(image, null, null, null)
    }

    fun setRewardText(text: CharSequence?) {
        this.text = text
    }
}

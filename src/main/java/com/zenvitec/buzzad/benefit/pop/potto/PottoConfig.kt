package com.zenvitec.buzzad.benefit.pop.potto

import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.potto.customization.DefaultPottoPlaceHolder

/** The potto (the weekly number draw inside the pop): the unit of its ad, its texts, its placeholder and its guide. */
class PottoConfig private constructor(builder: Builder) : java.io.Serializable {
    val unitId: String = builder.unitId
    val titleResId: Int = builder.titleResId
    val drawOneMoreDescriptionResId: Int = builder.drawOneMoreDescriptionResId
    val noticeDescriptionResId: Int = builder.noticeDescriptionResId
    val placeHolderClass: Class<*> = builder.placeHolderClass
    val tutorialUrl: String = builder.tutorialUrl

    class Builder(val unitId: String) {
        internal var titleResId = R.string.pop_potto_title
        internal var drawOneMoreDescriptionResId = R.string.pop_potto_draw_one_more_description
        internal var noticeDescriptionResId = R.string.pop_potto_notice_description
        internal var placeHolderClass: Class<*> = DefaultPottoPlaceHolder::class.java
        internal var tutorialUrl = ""

        fun titleResId(resId: Int) = apply { titleResId = resId }
        fun drawOneMoreDescriptionResId(resId: Int) = apply { drawOneMoreDescriptionResId = resId }
        fun noticeDescriptionResId(resId: Int) = apply { noticeDescriptionResId = resId }
        fun placeHolderClass(placeHolderClass: Class<*>) = apply { this.placeHolderClass = placeHolderClass }
        fun tutorialUrl(url: String) = apply { tutorialUrl = url }
        fun build() = PottoConfig(this)
    }
}

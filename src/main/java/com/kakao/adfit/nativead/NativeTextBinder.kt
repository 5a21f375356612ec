/*
 * Sets the TextView's text once at construction, showing empty text when the asset or its text is
 * null.
 */
package com.kakao.adfit.nativead

import android.widget.TextView

class NativeTextBinder(
    view: TextView,
    text: NativeAd.TextAsset?
) : NativeViewBinder() {

    init {
        view.text = text?.text ?: ""
    }

    override fun onBind() {
    }

}

package com.kakao.adfit.network

import android.content.Context
import com.kakao.adfit.image.ImageLoader

/** The app's one image loader. */
class LoaderProvider private constructor() {
    val imageLoader = ImageLoader()

    companion object {
        @Volatile
        private var instance: LoaderProvider? = null

        fun get(context: Context): LoaderProvider =
            instance ?: synchronized(this) { instance ?: LoaderProvider().also { instance = it } }
    }
}

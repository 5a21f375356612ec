package com.zenvitec.imageloader

/** How one image is loaded: whom to tell when the load starts, succeeds or fails. */
class Options {
    var listener: ImageLoaderListener? = null
        private set

    fun setImageLoaderListener(listener: ImageLoaderListener) {
        this.listener = listener
    }

    interface ImageLoaderListener {
        fun onStart()
        fun onSuccess()
        fun onError(e: Exception)
    }
}

fun imageLoaderOptions(block: Options.() -> Unit): Options = Options().apply(block)

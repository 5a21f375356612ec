/*
 * Loads and caches the bitmaps a native ad needs, keyed by URL, and reports through callbacks when
 * they are ready. Construction picks the media image URL from the ad's media asset and creates one
 * holder per distinct URL among it, the main image and the profile image. prepare starts every
 * holder's load with one shared counting callback, which counts down as images finish and then
 * reports prepared or failed depending on the media image. Per-image cancel handles are gathered
 * into a group handed back through onPreparing. Guard wrappers let each outcome reach the caller
 * at most once, and loadImage reuses a holder's bitmap once it is cached.
 */
package com.kakao.adfit.nativead

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.kakao.adfit.network.LoaderProvider
import com.android.volley.VolleyError
import com.kakao.adfit.util.Disposable
import com.kakao.adfit.image.ImageLoader
import kotlin.jvm.internal.Ref

class NativeAdImageLoader private constructor(
    context: Context,
    private val imageUrl: String?,
    private val holders: Map<String, ImageHolder>
) {

    /**
     * The media image URL comes from an image asset directly or from a video asset's image; any
     * other media leaves it null, so no holder is made for it.
     */
    constructor(context: Context, nativeAd: NativeAd) : this(
        context = context,
        imageUrl = when (val media = nativeAd.mediaAsset) {
            is NativeAd.ImageAsset -> media.url
            is NativeAd.VideoAsset -> media.image?.url
            else -> null
        },
        nativeAd = nativeAd
    )

    /**
     * Holders are keyed by URL, so equal URLs collapse into a single entry, the later put
     * replacing the earlier one; null URLs add nothing.
     */
    private constructor(context: Context, imageUrl: String?, nativeAd: NativeAd) : this(
        context = context,
        imageUrl = imageUrl,
        holders = HashMap<String, ImageHolder>().also { map ->
            imageUrl?.let {
                map[it] = ImageHolder(it)
            }
            nativeAd.mainImage?.url?.let {
                map[it] = ImageHolder(it)
            }
            nativeAd.profileImage?.url?.let {
                map[it] = ImageHolder(it)
            }
        }
    )

    private val loader = LoaderProvider.get(context).imageLoader

    /**
     * True when the media URL is null or has no holder, since a null lookup compares unequal to
     * false; otherwise true only once that holder has a bitmap.
     */
    val isMainImageLoaded: Boolean
        get() = holders[imageUrl]?.hasBitmap != false

    val isAllImagesLoaded: Boolean
        get() = holders.values.all { it.hasBitmap }

    fun prepare(callback: PrepareCallback) {
        // With every bitmap already cached, the callback is answered synchronously and no loads or
        // disposers are created.
        if (isAllImagesLoaded) {
            callback.onPrepared()
            return
        }

        val guarded = GuardedPrepareCallback(callback)

        // 동기적으로 완료된 로드도 반영되도록 카운터를 공유함.
        val pending = Ref.IntRef()
        // Cached holders call onLoaded during the loop below, so the count can drop before the
        // loop ends; e.g. three holders with two cached leave one pending afterwards.
        pending.element = holders.size
        val disposables = ArrayList<Disposable>(pending.element)
        val countingCallback = CountingImageCallback(disposables, this, guarded, pending)
        holders.values.forEach { holder ->
            holder.load(loader, countingCallback)
        }
        // The disposer group is only offered while loads remain outstanding; a prepare that
        // finished during the loop gets no onPreparing.
        if (pending.element > 0) {
            guarded.onPreparing(DisposerGroup(disposables, guarded))
        }
    }

    fun loadImage(url: String, callback: ImageLoadCallback) {
        val holder = holders[url]
        if (holder != null) {
            holder.load(loader, callback)
        } else {
            // An unknown URL fails asynchronously on the main thread, so for that case the
            // callback never runs inside this call.
            Handler(Looper.getMainLooper()).post {
                callback.onFailed(url, RuntimeException("Image url is not initialized. [url = $url]"))
            }
        }
    }

    /**
     * Implementers must supply onCancelled and onFailed; onPreparing and onPrepared default to
     * doing nothing.
     */
    interface PrepareCallback {

        fun onPreparing(preparingDisposer: Disposable) {}

        fun onPrepared() {}

        fun onCancelled()

        fun onFailed()
    }

    interface ImageLoadCallback {

        fun onStarted(url: String) {}

        fun onLoading(url: String, loadingDisposer: Disposable) {}

        fun onLoaded(url: String, image: Bitmap)

        fun onFailed(url: String, e: Exception)
    }

    /**
     * 한번만 호출됨을 보장.
     */
    private class GuardedImageCallback(
        callback: ImageLoadCallback
    ) : ImageLoadCallback {

        /**
         * Cleared by the first terminal call; onStarted also clears it, which is how
         * HolderDisposer silences any result arriving after cancellation. onLoading passes through
         * without clearing.
         */
        private var callback: ImageLoadCallback? = callback
        private val startTime = SystemClock.elapsedRealtime()

        override fun onStarted(url: String) {
            callback?.let {
                callback = null
                it.onStarted(url)
            }
        }

        override fun onLoading(url: String, loadingDisposer: Disposable) {
            callback?.onLoading(url, loadingDisposer)
        }

        override fun onLoaded(url: String, image: Bitmap) {
            callback?.let {
                callback = null
                it.onLoaded(url, image)
            }
        }

        override fun onFailed(url: String, e: Exception) {
            callback?.let {
                callback = null
                it.onFailed(url, e)
            }
        }
    }

    /**
     * 한번만 호출됨을 보장.
     */
    private class GuardedPrepareCallback(
        callback: PrepareCallback
    ) : PrepareCallback {

        /**
         * Cleared by the first of onPrepared, onCancelled or onFailed, so the caller sees at most
         * one of them; onPreparing does not clear it.
         */
        private var callback: PrepareCallback? = callback
        private val startTime = SystemClock.elapsedRealtime()

        override fun onPreparing(preparingDisposer: Disposable) {
            callback?.onPreparing(preparingDisposer)
        }

        override fun onPrepared() {
            callback?.let {
                callback = null
                it.onPrepared()
            }
        }

        override fun onCancelled() {
            callback?.let {
                callback = null
                it.onCancelled()
            }
        }

        override fun onFailed() {
            callback?.let {
                callback = null
                it.onFailed()
            }
        }
    }

    private class ImageHolder(
        val url: String
    ) {

        var bitmap: Bitmap? = null

        val hasBitmap: Boolean
            get() = (bitmap != null)

        /**
         * A cached bitmap is delivered synchronously and unguarded; otherwise the request is
         * issued and its results go through a guard made for this load.
         */
        fun load(loader: ImageLoader, callback: ImageLoadCallback) {
            if (hasBitmap) {
                callback.onLoaded(url, bitmap!!)
            } else {
                val guarded = GuardedImageCallback(callback)
                val request = loader.load(url, object : ImageLoader.ResponseListener {
                    override fun onResponse(response: ImageLoader.ImageResponse, isCached: Boolean) {
                        // A response without a bitmap is ignored, leaving the load open for a
                        // later response or error.
                        val newBitmap = response.bitmap ?: return
                        bitmap = newBitmap
                        guarded.onLoaded(url, newBitmap)
                    }

                    override fun onError(error: VolleyError) {
                        // An error that arrives after a bitmap was already stored still reports
                        // success with that bitmap.
                        bitmap?.let {
                            guarded.onLoaded(url, it)
                        } ?: run {
                            guarded.onFailed(url, error)
                        }
                    }
                })
                // Only a request whose returned response has no bitmap yet gets a cancel handle
                // through onLoading.
                if (request.bitmap == null) {
                    guarded.onLoading(url, HolderDisposer(request, guarded, this))
                }
            }
        }

        private class HolderDisposer(
            private val request: ImageLoader.ImageResponse,
            private val guarded: GuardedImageCallback,
            private val holder: ImageHolder
        ) : Disposable {

            private var done: Boolean = false

            val isDisposed: Boolean
                get() = done

            /**
             * Idempotent: cancels the request once, then calls onStarted on the guard, which
             * clears it so no later onLoaded or onFailed reaches the caller.
             */
            override fun dispose() {
                if (isDisposed) {
                    return
                }
                done = true
                request.cancel()
                guarded.onStarted(holder.url)
            }
        }
    }

    private class DisposerGroup(
        private val list: ArrayList<Disposable>,
        private val guarded: GuardedPrepareCallback
    ) : Disposable {

        private var done: Boolean = false

        val isDisposed: Boolean
            get() = done

        /**
         * Disposes every collected per-image handle, then reports onCancelled; the done flag turns
         * repeated calls into no-ops.
         */
        override fun dispose() {
            if (isDisposed) {
                return
            }
            done = true
            list.forEach {
                it.dispose()
            }
            guarded.onCancelled()
        }
    }

    private class CountingImageCallback(
        private val list: ArrayList<Disposable>,
        private val owner: NativeAdImageLoader,
        private val callback: GuardedPrepareCallback,
        private val pending: Ref.IntRef
    ) : ImageLoadCallback {
        override fun onStarted(url: String) {
            // ignored
        }

        override fun onLoading(url: String, loadingDisposer: Disposable) {
            // Goes into the list shared with DisposerGroup, so the group created after the loop
            // can cancel these loads.
            list.add(loadingDisposer)
        }

        override fun onLoaded(url: String, image: Bitmap) {
            checkCompleted()
        }

        override fun onFailed(url: String, e: Exception) {
            // A failed media image fails the whole prepare at once without counting down; other
            // images count as finished, so a failed profile image does not block preparation.
            if (url == owner.imageUrl) {
                callback.onFailed()
            } else {
                checkCompleted()
            }
        }

        /**
         * When the last load finishes, success hinges only on the media image: e.g. media loaded
         * and profile failed gives onPrepared.
         */
        private fun checkCompleted() {
            pending.element--
            if (pending.element == 0) {
                if (owner.isMainImageLoaded) {
                    callback.onPrepared()
                } else {
                    callback.onFailed()
                }
            }
        }
    }

    companion object
}

package com.kakao.adfit.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import com.android.volley.VolleyError
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/** Loads images off the main thread, keeping recent ones in memory; listeners hear on the main thread. */
class ImageLoader {

    private val cache = LruCache<String, Bitmap>(32)
    private val executor = Executors.newFixedThreadPool(2)
    private val main = Handler(Looper.getMainLooper())

    /** A cached image is answered at once (isCached true); the returned response holds it, or none yet. */
    fun load(url: String, listener: ResponseListener): ImageResponse {
        val response = ImageResponse()
        val cached = cache.get(url)
        if (cached != null) {
            response.bitmap = cached
            listener.onResponse(response, true)
            return response
        }
        executor.execute {
            val result: Any = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}: $url")
                    connection.inputStream.use { BitmapFactory.decodeStream(it) } ?: throw IOException("Not an image: $url")
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                e
            }
            main.post {
                if (response.cancelled) return@post
                if (result is Bitmap) {
                    cache.put(url, result)
                    response.bitmap = result
                    listener.onResponse(response, false)
                } else {
                    listener.onError(VolleyError(result as Exception))
                }
            }
        }
        return response
    }

    class ImageResponse {
        var bitmap: Bitmap? = null
            internal set
        internal var cancelled = false

        /** The listener hears nothing more of this load. */
        fun cancel() {
            cancelled = true
        }
    }

    interface ResponseListener {
        fun onResponse(response: ImageResponse, isCached: Boolean)
        fun onError(error: VolleyError)
    }
}

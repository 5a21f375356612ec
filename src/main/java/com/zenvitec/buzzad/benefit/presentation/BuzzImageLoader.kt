package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenvitec.imageloader.ImageLoader
import com.zenvitec.imageloader.Options

/** The kit's image loader: loads an image url into an ImageView through Glide and tells the options' listener. */
class BuzzImageLoader(private val context: Context) : ImageLoader {
    fun displayImage(url: String?, imageView: ImageView, options: Options) {
        val listener = options.listener
        listener?.onStart()
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                listener?.onError(e ?: Exception("No image: $url"))
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                listener?.onSuccess()
                return false
            }
        }).into(imageView)
    }
}

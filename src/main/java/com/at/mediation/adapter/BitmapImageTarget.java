/*
 * Receives the bitmap from the ad image request that ConnectionResponseListener starts. It puts
 * the bitmap into one of three image views, chosen by the owner's adType and height, and reports
 * the result to the banner listener held by that response listener. The owner's imageLoaded flag
 * is shared state: it stops a second delivery from being reported and decides whether a cleared
 * load counts as a failure. On the first successful delivery the order is onAdLoaded, then the
 * secondary tracking request when secondaryUrl is set, then onAdOpened.
 */
package com.at.mediation.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.at.mediation.base.ErrorCode;
import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import app.net.Logger;
import app.net.PlainHttpTask;

class BitmapImageTarget extends CustomTarget<Bitmap> {

    /**
     * Gives access to the owning adapter's shared fields and to the banner listener captured when
     * the request was made.
     */
    final ConnectionResponseListener responseListener;
    /**
     * Inflated root view that is handed to onAdLoaded; the three image views below are the
     * full-width, height-100 and standard image slots of that layout.
     */
    final View container;
    final ImageView fullImage;
    final ImageView image2;
    final ImageView image;

    BitmapImageTarget(ConnectionResponseListener responseListener, View container, ImageView fullImage, ImageView image2, ImageView image) {
        this.responseListener = responseListener;
        this.container = container;
        this.fullImage = fullImage;
        this.image2 = image2;
        this.image = image;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        // A cleared request releases the bitmap, so the views must stop showing it. Before the
        // image was delivered, it is reported as noConnection, the same as a failed load.
        if (!responseListener.owner.imageLoaded && responseListener.listener != null) {
            responseListener.listener.onAdFailedToLoad(ErrorCode.noConnection());
        }
        if (fullImage != null) {
            fullImage.setImageDrawable(drawable);
        }
        if (image2 != null) {
            image2.setImageDrawable(drawable);
        }
        if (image != null) {
            image.setImageDrawable(drawable);
        }
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        // The base class runs first, then the failure is reported; imageLoaded is not changed
        // here.
        super.onLoadFailed(drawable);
        if (responseListener.listener != null) {
            responseListener.listener.onAdFailedToLoad(ErrorCode.noConnection());
        }
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Logger.log("e", MobWithBannerAdapter.getTag(responseListener.owner), "onResourceReady");
        // Without a container there is nothing to hand to onAdLoaded, so a delivered bitmap is
        // reported as noFill instead.
        if (responseListener.listener != null && container != null) {
            // A repeated onResourceReady for the same request passes this check but does nothing,
            // so onAdLoaded and onAdOpened fire at most once per adapter.
            if(!responseListener.owner.imageLoaded) {
                responseListener.owner.imageLoaded = true;
                Logger.log("e", MobWithBannerAdapter.getTag(responseListener.owner), "onResourceReady : adType " + responseListener.owner.adType);
                if (responseListener.owner.adType.equals("banner")) {
                    fullImage.setImageBitmap(resource);
                } else if (responseListener.owner.adType.equals("nonproduct")) {
                    // The height-100 nonproduct case uses image2, the view that
                    // ConnectionResponseListener made visible in the second product layer for that
                    // height.
                    if (MobWithBannerAdapter.getHeight(responseListener.owner) == 100) {
                        image2.setImageBitmap(resource);
                    } else {
                        image.setImageBitmap(resource);
                    }
                } else {
                    image.setImageBitmap(resource);
                }
                responseListener.listener.onAdLoaded(container, MobWithBannerAdapter.getAdId(responseListener.owner), responseListener.owner.bclk, responseListener.owner.btime, responseListener.owner.icnt, responseListener.owner.ccnt);

                // ConnectionResponseListener resets secondaryUrl to "" on each response, so the
                // request fires only when the current response had a custom08 value. The callback
                // ignores the result.
                if (!responseListener.owner.secondaryUrl.equals("")) {
                    PlainHttpTask plainHttpTask = new PlainHttpTask(responseListener.owner.secondaryUrl, 1, new ImpressionTrackingCallback(this));
                    plainHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
                responseListener.listener.onAdOpened(MobWithBannerAdapter.getAdId(responseListener.owner));
            }
        } else if (responseListener.listener != null) {
            responseListener.listener.onAdFailedToLoad(ErrorCode.noFill());
        }
    }
}

/*
 * Glide target for the banner image that decides the final load outcome of a request. adLoaded on
 * the shared adapter makes success report only once. The first ready bitmap is put in the image
 * view and the banner view is passed to onAdLoaded. After that, the impression-tracking URL is
 * fired on the thread pool if one is set, and onAdOpened follows.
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

import app.net.PlainHttpTask;

/**
 * Receives the banner image. Success reports onAdLoaded; a failed load, or one cleared before
 * the image arrives, reports noConnection.
 */
class ImageLoadTarget extends CustomTarget<Bitmap> {
    final AdResponseHandler responseHandler;
    final View view;
    final ImageView imageView;

    ImageLoadTarget(AdResponseHandler responseHandler, View view, ImageView imageView) {
        this.responseHandler = responseHandler;
        this.view = view;
        this.imageView = imageView;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
        // Once the ad has loaded, a later clear only resets the image and reports nothing.
        if (!responseHandler.adapter.adLoaded && responseHandler.listener != null) {
            responseHandler.listener.onAdFailedToLoad(ErrorCode.noConnection());
        }
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        super.onLoadFailed(placeholder);
        if (responseHandler.listener != null) {
            responseHandler.listener.onAdFailedToLoad(ErrorCode.noConnection());
        }
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition glideAnimation) {
        // Without a listener nothing can be reported; a null view is reported as noFill rather
        // than as loaded.
        if (responseHandler.listener == null || view == null) {
            if (responseHandler.listener != null) {
                responseHandler.listener.onAdFailedToLoad(ErrorCode.noFill());
            }
            return;
        }
        // Report the ad only once
        if (responseHandler.adapter.adLoaded) {
            return;
        }
        responseHandler.adapter.adLoaded = true;
        // The bitmap is set before onAdLoaded so the view handed over already shows the image.
        imageView.setImageBitmap(resource);
        responseHandler.listener.onAdLoaded(view, responseHandler.adapter.adUnitId, responseHandler.adapter.bclk, responseHandler.adapter.btime, responseHandler.adapter.icnt, responseHandler.adapter.ccnt);

        // Tracking fires after onAdLoaded, and only when AdResponseHandler found a custom08 value.
        if (!responseHandler.adapter.impressionTrackingUrl.equals("")) {
            PlainHttpTask plainHttpTask = new PlainHttpTask(responseHandler.adapter.impressionTrackingUrl, 1, new ImpressionTrackCallback(this));
            plainHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
        responseHandler.listener.onAdOpened(responseHandler.adapter.adUnitId);
    }
}

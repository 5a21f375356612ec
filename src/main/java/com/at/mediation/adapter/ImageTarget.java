/*
 * A Glide target that finishes the load started by ApiCallback. On success it reports onAdLoaded.
 * On the first success for an adapter it also sends the impression URL in the background, reports
 * onAdOpened and shows the bitmap. A failed load is reported as noConnection. A cleared load is
 * reported only while no impression has been sent, because the adapter's impressionSent flag
 * decides both cases.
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

import connection.ConnectionCallback;

class ImageTarget extends CustomTarget {

    final String impressionUrl;
    final ImageView imageView;
    final View view;
    final ApiCallback apiCallback;

    ImageTarget(ApiCallback apiCallback, View view, String impressionUrl, ImageView imageView){
        this.apiCallback = apiCallback;
        this.view = view;
        this.impressionUrl = impressionUrl;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast holds because the request was built with asBitmap().
        Bitmap bitmap = (Bitmap)resource;
        // Overload resolution picks the Bitmap version below, so this does not recurse.
        onResourceReady(bitmap, transition);
    }

    public void onResourceReady(Bitmap bitmap, Transition transition) {

        // A missing listener makes both branches silent, because the else branch checks for it
        // again.
        if( apiCallback.listener != null && view != null ) {

            apiCallback.listener.onAdLoaded(view, apiCallback.adapter.adSlotId, apiCallback.adapter.bclk, apiCallback.adapter.btime, apiCallback.adapter.icnt, apiCallback.adapter.ccnt);

            // Report the impression only once
            if (!apiCallback.adapter.impressionSent) {
                // The impression request's result and errors are ignored; the callbacks are empty.
                PlainHttpTask httpTask = new PlainHttpTask(impressionUrl, 1, new ConnectionCallback() {

                    @Override
                    public void UrlConnectionResult(String result, int status_code) {
                    }
                    @Override
                    public void ConnectionError() {
                    }
                });
                httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                apiCallback.listener.onAdOpened(apiCallback.adapter.adSlotId);

                // The bitmap is set only on the first success; once impressionSent is true, later
                // successes only report onAdLoaded.
                imageView.setImageBitmap(bitmap);


                apiCallback.adapter.impressionSent = true;
            }

        }
        else{
            if( apiCallback.listener != null )
                apiCallback.listener.onAdFailedToLoad(ErrorCode.noFill());
        }

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // A load cleared before the image was shown is also reported as noConnection.
        imageView.setImageDrawable(placeholder);
        // After an impression has been sent, clearing the load is silent; before that it counts as
        // a failed load.
        if( !apiCallback.adapter.impressionSent && apiCallback.listener != null )
            apiCallback.listener.onAdFailedToLoad( ErrorCode.noConnection() );

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Reported on every failed load, whatever the impression state.
        if( apiCallback.listener != null )
            apiCallback.listener.onAdFailedToLoad( ErrorCode.noConnection() );
    }

}

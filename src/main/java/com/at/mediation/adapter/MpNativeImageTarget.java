/*
 * Glide target for a native ad's main image when the item type is "MP". When the bitmap arrives it
 * reports the container as loaded; then, once per adapter through the impressionSent flag, it
 * fires the impression trackers, reports opened and shows the image. A failed load, or a missing
 * container, reports no fill instead.
 */
package com.at.mediation.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.at.mediation.base.ErrorCode;
import com.bumptech.glide.request.target.CustomTarget;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bumptech.glide.request.transition.Transition;

import app.net.Logger;
import app.net.UserAgentHttpTask;

class MpNativeImageTarget extends CustomTarget {
    final View container;
    /**
     * The eventtrackers array from the native response; the url of each entry is requested once,
     * on the first impression.
     */
    final JSONArray impressionTrackers;
    final ImageView mainImage;
    final AdResponseCallback responseCallback;

    MpNativeImageTarget(AdResponseCallback responseCallback, View container, JSONArray impressionTrackers, ImageView mainImage) {
        this.responseCallback = responseCallback;
        this.container = container;
        this.impressionTrackers = impressionTrackers;
        this.mainImage = mainImage;
    }

    /**
     * A load cleared before the image was shown counts as a failure and reports no fill.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Swapping in the placeholder means the view no longer holds the cleared bitmap, which
        // Glide may reuse.
        mainImage.setImageDrawable(placeholder);
        if (!responseCallback.adapter.impressionSent && responseCallback.listener != null) {
            responseCallback.listener.onAdFailedToLoad(ErrorCode.noFill());
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (responseCallback.listener != null) {
            responseCallback.listener.onAdFailedToLoad(ErrorCode.noFill());
        }
    }

    @Override
    public void onResourceReady(Object o, Transition transition) {
        // Glide calls the raw CustomTarget signature; the cast holds because the load was made
        // with asBitmap.
        this.onResourceReady((Bitmap)o, transition);
    }

    public void onResourceReady(Bitmap bitmap, Transition transform) {
        if (responseCallback.listener != null && container != null) {
            // onAdLoaded is sent on every ready bitmap, while the block below runs only once per
            // adapter.
            responseCallback.listener.onAdLoaded(container, responseCallback.adapter.getAdName(), responseCallback.adapter.bclk, responseCallback.adapter.btime, responseCallback.adapter.icnt, responseCallback.adapter.ccnt);
            if (!responseCallback.adapter.impressionSent) {
                if (impressionTrackers != null && impressionTrackers.length() > 0) {
                    for (int i = 0; i < impressionTrackers.length(); i++) {
                        // A bad tracker entry is skipped, and the remaining entries are still
                        // sent.
                        try {
                            JSONObject impObj = impressionTrackers.getJSONObject(i);
                            String url = impObj.getString("url");
                            Logger.log("e", responseCallback.adapter.getTag(), "impression url : " + url);

                            UserAgentHttpTask confirmTask = new UserAgentHttpTask(url, responseCallback.userAgent, 1, new MpImpressionCallback(MpNativeImageTarget.this));
                            confirmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                responseCallback.listener.onAdOpened(responseCallback.adapter.getAdName());
                mainImage.setImageBitmap(bitmap);
                // Set last, so a later ready bitmap neither resends trackers nor replaces the
                // image.
                responseCallback.adapter.impressionSent = true;
            }
        } else {
            if (responseCallback.listener != null) {
                responseCallback.listener.onAdFailedToLoad(ErrorCode.noFill());
            }
        }
    }
}

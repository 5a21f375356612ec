/*
 * Glide target for a native ad's main image for every item type except "MP", requested at 320 by
 * 320 px. It works like MpNativeImageTarget: a ready bitmap reports the container as loaded, and
 * the first impression per adapter fires the trackers, reports opened and shows the image. It also
 * tracks whether a bitmap ever arrived and whether this target set it, so a clear after success
 * neither reports no fill nor touches a view it never filled.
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

class NativeImageTarget extends CustomTarget {
    final View container;
    final ImageView mainImage;
    final AdResponseCallback responseCallback;
    final JSONArray impressionTrackers;
    /**
     * Set first in onResourceReady, so a clear after any success does not report no fill.
     */
    private boolean resourceReceived;
    /**
     * True only while mainImage shows this target's bitmap, so a clear replaces only what this
     * target set.
     */
    private boolean imageShown;

    NativeImageTarget(AdResponseCallback responseCallback, View container, JSONArray impressionTrackers, ImageView mainImage) {
        this.responseCallback = responseCallback;
        this.container = container;
        this.impressionTrackers = impressionTrackers;
        this.mainImage = mainImage;
    }

    /**
     * A load cleared before any image arrived counts as a failure and reports no fill; a cleared
     * image is removed from the view.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Skipped when the bitmap was never shown, e.g. when impressionSent was already true on
        // arrival.
        if (imageShown) {
            mainImage.setImageDrawable(placeholder);
            imageShown = false;
        }
        if (!resourceReceived && responseCallback.listener != null) {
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
    public void onResourceReady(Object bitmap1, Transition transition) {
        // The cast holds because the load was made with asBitmap.
        this.onResourceReady((Bitmap)bitmap1, transition);
    }

    public void onResourceReady(Bitmap bitmap, Transition transform) {
        resourceReceived = true;
        if (responseCallback.listener != null && container != null) {
            // Sent on every ready bitmap; only the guarded block below is limited to one run per
            // adapter.
            responseCallback.listener.onAdLoaded(container, responseCallback.adapter.getAdName(), responseCallback.adapter.bclk, responseCallback.adapter.btime, responseCallback.adapter.icnt, responseCallback.adapter.ccnt);
            if (!responseCallback.adapter.impressionSent) {
                if (impressionTrackers != null && impressionTrackers.length() > 0) {
                    for (int i = 0; i < impressionTrackers.length(); i++) {
                        // A bad tracker entry is logged and skipped without stopping the rest.
                        try {
                            JSONObject impObj = impressionTrackers.getJSONObject(i);
                            String url = impObj.getString("url");
                            Logger.log("e", responseCallback.adapter.getTag(), "impression url : " + url);

                            UserAgentHttpTask confirmTask = new UserAgentHttpTask(url, responseCallback.userAgent, 1, new ImpressionCallback(NativeImageTarget.this));
                            confirmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                responseCallback.listener.onAdOpened(responseCallback.adapter.getAdName());
                mainImage.setImageBitmap(bitmap);
                imageShown = true;

                // Shared through the adapter, so a second image target for the same adapter would
                // not fire trackers again.
                responseCallback.adapter.impressionSent = true;
            }
        } else {
            // Reached when the listener or container is null; nothing is reported if the listener
            // is null.
            if (responseCallback.listener != null) {
                responseCallback.listener.onAdFailedToLoad(ErrorCode.noFill());
            }
        }
    }
}

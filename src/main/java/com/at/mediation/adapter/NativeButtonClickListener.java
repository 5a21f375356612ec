/*
 * Handles taps on the native ad's call-to-action button. The first tap on either this button or
 * the container fires every click tracker, opens the link URL through an ACTION_VIEW PendingIntent
 * and reports onAdClicked. Later taps do nothing, because both listeners share the adapter's
 * clicked flag.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import org.json.JSONArray;

import app.net.Logger;
import app.net.UserAgentHttpTask;

class NativeButtonClickListener implements View.OnClickListener {
    final JSONArray clickTrackers;
    final String clickUrl;
    final AdResponseCallback responseCallback;

    NativeButtonClickListener(AdResponseCallback responseCallback, JSONArray clickTrackers, String clickUrl) {
        this.responseCallback = responseCallback;
        this.clickTrackers = clickTrackers;
        this.clickUrl = clickUrl;
    }

    @Override
    public void onClick(View v) {
        // Guards the whole body; clicked is set at the end even when the intent could not be sent.
        if (!responseCallback.adapter.isClicked()) {
            if (clickTrackers != null && clickTrackers.length() > 0) {
                for (int i = 0; i < clickTrackers.length(); i++) {
                    try {
                        // clicktrackers entries are plain URL strings, unlike eventtrackers, whose
                        // entries are objects with a url field.
                        String url = clickTrackers.getString(i);
                        Logger.log("e", responseCallback.adapter.getTag(), "click url : " + url);

                        // Each tracker runs as its own request on the thread pool, and its reply
                        // goes to ButtonUrlCallback.
                        UserAgentHttpTask confirmTask = new UserAgentHttpTask(url, responseCallback.userAgent, 1, new ButtonUrlCallback(NativeButtonClickListener.this));
                        confirmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            try {
                // A failed parse or send, e.g. no app for the URI, is swallowed, and the click is
                // still reported below.
                Uri uri = Uri.parse(clickUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                PendingIntent pendingIntent = null;
                // API 23 and up get FLAG_IMMUTABLE; request code 409 is the same as in
                // NativeContainerClickListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getActivity(responseCallback.context, 409, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(responseCallback.context, 409, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                pendingIntent.send();
            } catch (Exception ignore) {}

            if (responseCallback.listener != null) {
                responseCallback.listener.onAdClicked(responseCallback.adapter.getAdName(), responseCallback.adapter.bclk, responseCallback.adapter.btime, responseCallback.adapter.icnt, responseCallback.adapter.ccnt);
            }
            responseCallback.adapter.setClicked(true);
        }
    }
}

/*
 * Handles taps on the native ad's container view. Apart from the tracker callback class, the logic
 * matches NativeButtonClickListener: the first tap on either view fires the click trackers, opens
 * the link URL and reports onAdClicked, and the shared clicked flag makes later taps on either
 * view no-ops.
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

class NativeContainerClickListener implements View.OnClickListener {
    final JSONArray clickTrackers;
    final String clickUrl;
    final AdResponseCallback responseCallback;

    NativeContainerClickListener(AdResponseCallback responseCallback, JSONArray clickTrackers, String clickUrl) {
        this.responseCallback = responseCallback;
        this.clickTrackers = clickTrackers;
        this.clickUrl = clickUrl;
    }

    @Override
    public void onClick(View v) {
        // Checked once per tap, so a tap after the button was pressed does nothing.
        if (!responseCallback.adapter.isClicked()) {
            if (clickTrackers != null && clickTrackers.length() > 0) {
                for (int i = 0; i < clickTrackers.length(); i++) {
                    try {
                        // getString reads each entry as a plain URL string; an entry that cannot
                        // be read is logged and skipped.
                        String url = clickTrackers.getString(i);
                        Logger.log("e", responseCallback.adapter.getTag(), "click url : " + url);

                        // Replies go to ClickUrlCallback, which does nothing with them.
                        UserAgentHttpTask confirmTask = new UserAgentHttpTask(url, responseCallback.userAgent, 1, new ClickUrlCallback(NativeContainerClickListener.this));
                        confirmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            try {
                // Failures in building or sending the intent are swallowed, so the click is still
                // reported and clicked is still set.
                Uri uri = Uri.parse(clickUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                PendingIntent pendingIntent = null;
                // API 23 and up get FLAG_IMMUTABLE, older versions FLAG_UPDATE_CURRENT; request
                // code 409 matches the button listener.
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

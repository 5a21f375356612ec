/*
 * Handles a tap on the banner body. The first tap on an adapter fires the click-tracking request,
 * if there is one, on the thread pool, opens the landing URL through a PendingIntent and reports
 * onAdClicked. Later taps do nothing once adClicked is set.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import app.net.PlainHttpTask;

class BannerClickListener implements View.OnClickListener {
    final AdResponseHandler responseHandler;
    final String url;

    BannerClickListener(AdResponseHandler responseHandler, String url) {
        this.responseHandler = responseHandler;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (!responseHandler.adapter.adClicked) {
            try {
                if (!responseHandler.adapter.clickTrackingUrl.equals("")) {
                    PlainHttpTask plainHttpTask = new PlainHttpTask(responseHandler.adapter.clickTrackingUrl, 1, new ClickTrackCallback(this));
                    plainHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }

                final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // FLAG_IMMUTABLE exists from API 23, so older releases fall back to
                    // FLAG_UPDATE_CURRENT.
                    pendingIntent = PendingIntent.getActivity(responseHandler.context, 419, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(responseHandler.context, 419, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                pendingIntent.send();
            } catch (Exception ignored) {
            }
            // Reported outside the try, so the click is counted even when tracking or opening the
            // URL throws. The adapter's adUnitId, bclk, btime, icnt and ccnt values are passed as
            // they stand.
            if (responseHandler.listener != null) {
                responseHandler.listener.onAdClicked(responseHandler.adapter.adUnitId, responseHandler.adapter.bclk, responseHandler.adapter.btime, responseHandler.adapter.icnt, responseHandler.adapter.ccnt);
            }
            // Set after reporting so the taps that follow are ignored.
            responseHandler.adapter.adClicked = true;
        }
    }
}

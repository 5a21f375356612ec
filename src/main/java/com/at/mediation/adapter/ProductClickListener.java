/*
 * Handles a click on the whole banner. It fires the tertiaryUrl tracking request when one is set,
 * opens the click URL through a PendingIntent, and reports onAdClicked with the owner's adId and
 * counters. The owner's clicked flag is set after the first handled click, and this listener
 * ignores every later click while the flag stays true. The flag is shared by all
 * ProductClickListener instances of the same adapter.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.at.mediation.base.CustomEventBannerListener;

import app.net.PlainHttpTask;

class ProductClickListener implements View.OnClickListener {

    final ConnectionResponseListener responseListener;
    final String url;

    ProductClickListener(ConnectionResponseListener responseListener, String url) {
        this.responseListener = responseListener;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if(!responseListener.owner.clicked){
            try {
                if(!responseListener.owner.tertiaryUrl.equals("")){
                    PlainHttpTask plainHttpTask = new PlainHttpTask(responseListener.owner.tertiaryUrl, 1, new ClickTrackingCallback(this));
                    plainHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                PendingIntent pendingIntent = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent =  PendingIntent.getActivity(responseListener.context, 0x1a3, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent =  PendingIntent.getActivity(responseListener.context, 0x1a3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                pendingIntent.send();
            } catch (Exception e) {}
            CustomEventBannerListener listener = responseListener.listener;
            if(listener != null) {
                listener.onAdClicked(MobWithBannerAdapter.getAdId(responseListener.owner), responseListener.owner.bclk, responseListener.owner.btime,
                        responseListener.owner.icnt, responseListener.owner.ccnt);
            }
            responseListener.owner.clicked = true;
        }
    }
}

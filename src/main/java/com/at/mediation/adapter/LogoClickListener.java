/*
 * Opens the logo URL with a view intent when the small logo in any layout other than height-100
 * nonproduct is clicked. A PendingIntent is used, immutable on API 23 and later. Send failures are
 * only printed. The owner's clickInProgress flag is set either way and blocks logo clicks on both
 * logo listeners. LogoClickResetTask clears the flag 1000 ms later, so repeated taps within that
 * second are ignored.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;

class LogoClickListener implements View.OnClickListener {

    final ConnectionResponseListener responseListener;
    final String url;

    LogoClickListener(ConnectionResponseListener responseListener, String url) {
        this.responseListener = responseListener;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if(!responseListener.owner.clickInProgress){
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                PendingIntent pendingIntent = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent =  PendingIntent.getActivity(responseListener.context, 0x1a3, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent =  PendingIntent.getActivity(responseListener.context, 0x1a3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
            responseListener.owner.clickInProgress = true;

            new Handler().postDelayed(new LogoClickResetTask(this), 1000);
        }
    }
}

/*
 * Opens the logo URL with a view intent when the small logo in the height-100 nonproduct layout is
 * clicked. The intent is sent through a PendingIntent that is immutable on API 23 and later and
 * uses FLAG_UPDATE_CURRENT before that. If sending fails, the error is only printed and the flag
 * is still set. The owner's clickInProgress flag, shared with LogoClickListener, ignores further
 * logo clicks until it is cleared. ClickResetTask is posted for 1000 ms after the click.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final ConnectionResponseListener responseListener;
    final String url;

    ImageClickListener(ConnectionResponseListener responseListener, String url) {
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

            new Handler().postDelayed(new ClickResetTask(this), 1000);
        }
    }
}

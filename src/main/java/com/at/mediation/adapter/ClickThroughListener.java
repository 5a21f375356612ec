/*
 * Opens the ad's click URL when the banner is tapped and reports the click to the listener,
 * passing the adapter's slot id and its bclk, btime, icnt and ccnt values. The adapter's
 * clickedThrough flag allows one launch and one report; it stays set until the adapter's onDestroy
 * clears it.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

class ClickThroughListener implements View.OnClickListener{

    final String url;
    final ApiCallback apiCallback;

    ClickThroughListener(ApiCallback apiCallback,String url){
        this.apiCallback = apiCallback;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if( !apiCallback.adapter.clickedThrough ){

            try {

                // If parsing or sending fails, the exception is swallowed and the click is still
                // reported below.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                PendingIntent pendingIntent;
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
                    // The request code and flags match ClickOpenListener, with FLAG_IMMUTABLE used
                    // only from API 23.
                    pendingIntent = PendingIntent.getActivity(apiCallback.context, 419, intent, PendingIntent.FLAG_IMMUTABLE);
                }else{
                    pendingIntent = PendingIntent.getActivity(apiCallback.context, 419, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                pendingIntent.send();
            }catch(Exception e){

            }


            // The click is reported whether or not the intent was sent.
            if( apiCallback.listener != null )
                apiCallback.listener.onAdClicked(apiCallback.adapter.adSlotId, apiCallback.adapter.bclk, apiCallback.adapter.btime, apiCallback.adapter.icnt, apiCallback.adapter.ccnt);
            apiCallback.adapter.clickedThrough = true;
        }
    }
}

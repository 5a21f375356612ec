/*
 * Handles taps on the banner's inner area by opening a fixed web page, with the stored advertising
 * id as a query value, through a pending activity intent. The adapter's clicked flag debounces the
 * taps: it is set after each attempt and cleared again one second later by a handler.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import co.draviria.kr.util.Applications;

class ClickOpenListener implements View.OnClickListener{

    final ApiCallback apiCallback;

    ClickOpenListener(ApiCallback apiCallback){
        this.apiCallback = apiCallback;
    }

    @Override
    public void onClick(View view) {

        if( !apiCallback.adapter.clicked ){

            try {

                // The advertising id comes from the app preferences and defaults to an empty
                // string.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mman.kr/Service/opt/opt_bridge?aid=" + Applications.preference.getValue("advertiseId", "")));
                PendingIntent pendingIntent;
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    // FLAG_IMMUTABLE is used from API 23, where it exists. Older versions fall
                    // back to FLAG_UPDATE_CURRENT.
                    pendingIntent = PendingIntent.getActivity(apiCallback.context, 419, intent, PendingIntent.FLAG_IMMUTABLE);
                }else{
                    pendingIntent = PendingIntent.getActivity(apiCallback.context, 419, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // Any exception from building or sending the intent is swallowed, so the flag
                // below is set even when the launch fails.
                pendingIntent.send();

            }catch(Exception e){

            }

            // Taps in the next 1000 ms are ignored. The handler is created on the thread running
            // onClick, which is the UI thread for view clicks.
            apiCallback.adapter.clicked = true;

            // Allow another click after one second
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    apiCallback.adapter.clicked = false;
                }
            }, 1000);
        }
    }
}

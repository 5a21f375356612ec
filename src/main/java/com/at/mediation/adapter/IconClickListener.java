/*
 * Opens the logo link when the banner's icon is tapped, then locks icon taps on the shared
 * adapter. A ClickResetTask posted to a Handler clears clickLocked 1000 ms later.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;

class IconClickListener implements View.OnClickListener {
    final AdResponseHandler responseHandler;
    final String url;

    IconClickListener(AdResponseHandler responseHandler, String url) {
        this.responseHandler = responseHandler;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // While clickLocked is set, taps are ignored. The lock is set even when opening the URL
        // throws, so a failing tap still blocks further taps for the pause.
        if (!responseHandler.adapter.clickLocked) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                PendingIntent pendingIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getActivity(responseHandler.context, 419, intent,
                            PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(responseHandler.context, 419, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ignore further icon clicks for a second
            responseHandler.adapter.clickLocked = true;
            // new Handler() binds to the current thread's looper; click callbacks run on the main
            // thread, so the reset runs there too.
            Handler h = new Handler();
            ClickResetTask clickResetTask = new ClickResetTask(this);
            h.postDelayed(clickResetTask, 1000);
        }
    }
}

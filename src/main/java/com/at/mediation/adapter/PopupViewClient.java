/*
 * Hands every URL a popup WebView tries to open to the system as an ACTION_VIEW PendingIntent,
 * using the context, listener and adapter held by the PopupChromeClient given at construction. The
 * first such navigation is reported through the listener as an ad click, and the adapter's shared
 * clicked flag is set. While that flag stays set, neither this client nor the banner's own client
 * reports another click.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PopupViewClient extends WebViewClient {
	final PopupChromeClient chromeClient;

	PopupViewClient(PopupChromeClient chromeClient){
		super();
		this.chromeClient = chromeClient;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (view != null && url != null) {
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));

				PendingIntent pendingIntent = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					pendingIntent = PendingIntent.getActivity(chromeClient.context, 1504, intent,PendingIntent.FLAG_IMMUTABLE);
				} else {
					pendingIntent = PendingIntent.getActivity(chromeClient.context, 1504, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				}

				pendingIntent.send();

				if (chromeClient.listener != null && !QuizWebviewAdapter.isClicked(chromeClient.adapter)) {
					chromeClient.listener.onAdClicked(QuizWebviewAdapter.getAdUnit(chromeClient.adapter), chromeClient.adapter.bclk, chromeClient.adapter.btime, chromeClient.adapter.icnt, chromeClient.adapter.ccnt);
					QuizWebviewAdapter.setClicked(chromeClient.adapter, true);
				}
			} catch (Exception e) {
			}
			// This returns true even when sending the intent threw, so the popup never loads the
			// URL itself; false only when the view or URL is null.
			return true;
		}
		return false;
	}
}

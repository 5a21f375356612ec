/*
 * Shows a banner ad as a web page in a WebView configured from the JSON server parameter,
 * reporting results through CustomEventBannerListener. requestBannerAd runs gates in order: URL
 * and height config, refresh interval, frequency counter, then a per-period request cap. Each
 * failing gate reports a failure and returns before any WebView exists. After the gates it builds
 * the WebView, starts loading, and its WebViewClient reports one load-or-fail outcome and at most
 * one click using the pageLoaded and clicked flags. The static accessors let PopupViewClient read
 * adUnit and share the clicked flag; the lifecycle overrides forward to the WebView, and onDestroy
 * releases it.
 */
package com.at.mediation.adapter;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.Logger;

public class QuizWebviewAdapter extends AdParser implements CustomEventBanner {
	private final String tag = QuizWebviewAdapter.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance; it is the refresh baseline when the parameter has
	 * no "slot".
	 */
	private static long lastRequestTime;
	private String slotKey = "";
	private long lastSlotTime = 0;
	private long refreshInterval = 0;
	private String frequencyKey = "";
	private String frequencySlot = "";
	private int frequencyCount = 0;
	private long frequencyShown = 0;
	private String frequencyReset = "";
	private String requestSlot = "";
	private long requestLimit = 0;
	private String requestDateFormat = "";
	private String url = "";
	private String adUnit = "";
	private WebView webView;
	/**
	 * Set by whichever of onPageFinished or a main-URL error fires first, so the listener gets a
	 * single loaded or failed outcome per request.
	 */
	private boolean pageLoaded = false;
	/**
	 * Set by either WebView client after the first reported click, so later navigations are not
	 * reported again.
	 */
	private boolean clicked = false;
	private int bannerHeight;

	static String getTag(QuizWebviewAdapter adapter) {
		return adapter.tag;
	}

	static String getAdUnit(QuizWebviewAdapter adapter) {
		return adapter.adUnit;
	}

	static boolean isClicked(QuizWebviewAdapter adapter) {
		return adapter.clicked;
	}

	static void setClicked(QuizWebviewAdapter adapter, boolean clicked) {
		adapter.clicked = clicked;
	}

	/**
	 * Uses system display density and truncates, e.g. 480 dp at density 2.75 gives 1320 px.
	 */
	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		int px = (int) (dp * (displayMetrics.density));
		return px;
	}

	@Override
	public void onDestroy() {
		try {
			if (webView != null) {
				if (webView != null && webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
					((ViewGroup) webView.getParent()).removeView(webView);
				}
				// The view is detached from its parent first, then stopped, paused and destroyed;
				// nulling it makes later onPause/onResume calls skip it.
				webView.stopLoading();
				webView.onPause();
				webView.destroy();
				webView = null;
			}
		} catch (Exception e) {
			Logger.log("e", tag, Log.getStackTraceString(e));
		}
	}

	@Override
	public void onPause() {
		Logger.log("e", tag, "onPause");
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		Logger.log("e", tag, "onResume");
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	public void requestBannerAd(final Context context, final CustomEventBannerListener listener, final String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, Bundle serverExtras) {
		try {
			JSONObject param = new JSONObject(serverParameter);

			try {
				if (param.has("url")) {
					String uid = Applications.preference.getValue("userId", "");
					// An empty stored user id is only fatal when the URL needs the {uid}
					// placeholder.
					if (uid.equals("") && param.getString("url").contains("{uid}")) {
						listener.onAdFailedToLoad(ErrorCode.configration());
						return;
					}
					url = param.getString("url").replace("{uid}", uid);
				}
				if (param.has("h")) {
					bannerHeight = param.getInt("h");
				} else {
					bannerHeight = 480;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onAdFailedToLoad(ErrorCode.configration());
				return;
			}

			try {
				if (param.has("an")) {
					adUnit = param.getString("an");
				}

				// Failures here are ignored, so a bad "an" or parse field does not stop the
				// request.
				parser(param);
			} catch (Exception e) {

			}


			// The request fails only when there is no URL and no "h"; either one alone lets it
			// continue.
			if (url.equals("") && !param.has("h")) {
				listener.onAdFailedToLoad(ErrorCode.configration());
				return;
			}

			try {
				if (param.has("rms"))
					refreshInterval = param.getLong("rms");
			} catch (JSONException e) {
				e.printStackTrace();
				refreshInterval = 0;
			}

			long now = System.currentTimeMillis();
			if (param.has("slot")) {
				String slotId = param.getString("slot");
				slotKey = slotId + adUnit;
				lastSlotTime = Applications.atPreference.getValue(slotKey, 0L);
			} else {
				lastSlotTime = lastRequestTime;
			}
			// Example: with rms 60000 and a last request 20000 ms ago, 20000 < 60000, so this
			// reports no fill. slotKey stays empty without "slot", so only the static time is
			// updated below.
			if (now - lastSlotTime < refreshInterval) {
				if (listener != null) {
					listener.onAdFailedToLoad(ErrorCode.noFill());
				}
				return;
			}
			// The time is stored before the frequency and request-cap gates, so a request they
			// reject still restarts the refresh window.
			lastRequestTime = now;
			if (!slotKey.equals("")) {
				Applications.atPreference.putLong(slotKey, now);
			}

			try {
				if (param.has("fqslot")) {
					frequencySlot = param.getString("fqslot");
				}
				if (param.has("fqcnt")) {
					frequencyCount = param.getInt("fqcnt");
				}
				if (param.has("fqrvs")) {
					frequencyReset = param.getString("fqrvs");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				frequencyCount = 0;
			}

			if (!frequencySlot.equals("")) {
				frequencyKey = "FQ_" + frequencySlot + adUnit;
				frequencyShown = Applications.atPreference.getValue(frequencyKey, 0L);

				// With "Y", the counter counts skipped requests. For fqcnt 2, stored 0 skips (1),
				// then skips (2), then shows, and it is reset to 0 after loading starts. Otherwise
				// it counts shown ads: for fqcnt 2 it shows twice, then on the third request
				// resets to 0 and skips.
				if (frequencyReset.equals("Y")) {
					if (frequencyShown < frequencyCount) {
						frequencyShown++;
						Applications.atPreference.putLong(frequencyKey, frequencyShown);
						if (listener != null) {
							listener.onAdFailedToLoad(ErrorCode.noFill());
						}
						return;
					}
				} else {
					if (frequencyShown >= frequencyCount) {
						Applications.atPreference.putLong(frequencyKey, 0);
						if (listener != null) {
							listener.onAdFailedToLoad(ErrorCode.noFill());
						}
						return;
					}
				}
			}

			try {
				if (param.has("req_slot")) {
					requestSlot = param.getString("req_slot");
				}
				if (param.has("req_cnt")) {
					requestLimit = param.getLong("req_cnt");
				}
				if (param.has("req_format")) {
					requestDateFormat = param.getString("req_format");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				requestSlot = "";
				requestLimit = 0;
				requestDateFormat = "";
			}

			// The cap is per period, with the period set by the date pattern. The stored
			// "R_"+formatted date changing restarts the count, e.g. with "yyyyMMdd" and req_cnt 3
			// the fourth request on the same day fails. A bad pattern throws and is reported as no
			// fill.
			if (!requestSlot.equals("")) {
				try {
					String rqKey = "RQ_" + requestSlot + adUnit;
					String rqDateKey = "RQD_" + requestSlot + adUnit;
					Date date = new Date(System.currentTimeMillis());
					String requestDateTime = "R_" + new SimpleDateFormat(requestDateFormat).format(date);
					String newDate = Applications.atPreference.getValue(rqDateKey, "");
					long requestCount = Applications.atPreference.getValue(rqKey, 0L);
					if (!requestDateTime.equals(newDate)) {
						Applications.atPreference.putString(rqDateKey, requestDateTime);
						requestCount = 0;
					}
					if (requestCount >= requestLimit) {
						if (listener != null) {
							listener.onAdFailedToLoad(ErrorCode.noFill());
						}
						return;
					}
					// The count is taken before the WebView is created, so it includes requests
					// whose page later fails.
					Applications.atPreference.putLong(rqKey, requestCount + 1);
				} catch (Exception e) {
					if (listener != null) {
						listener.onAdFailedToLoad(ErrorCode.noFill());
					}
					return;
				}
			}

			webView = new WebView(context);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setSupportMultipleWindows(true);

			Map<String, String> header = new HashMap<String, String>();
			header.put("X-Requested-With", "");
			// The Referer is the URL with its last path segment dropped, e.g. "/quiz/page" becomes
			// "/quiz/"; X-Requested-With is sent empty.
			header.put("Referer", url.replaceAll("/[^/]+$", "/"));

			final QuizWebviewAdapter adapter = this;

			// popup windows opened by the page are handed to a separate client
			webView.setWebChromeClient(new PopupChromeClient(adapter, context, listener));

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Same external-open and click logic as PopupViewClient, except that an
					// exception here falls through to false so the WebView loads the URL itself.
					if (view != null && url != null) {
						try {
							final Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));

							PendingIntent pendingIntent = null;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								pendingIntent = PendingIntent.getActivity(context, 1504, intent,
										PendingIntent.FLAG_IMMUTABLE);
							} else {
								pendingIntent = PendingIntent.getActivity(context, 1504, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
							}

							pendingIntent.send();

							if (listener != null && !QuizWebviewAdapter.this.clicked) {
								listener.onAdClicked(adUnit, bclk, btime, icnt, ccnt);
								QuizWebviewAdapter.this.clicked = true;
							}

							return true;
						} catch (Exception e) {
						}
					}
					return false;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					Logger.log("e", tag, "onPageFinished");
					// Only the first finish counts; if onDestroy already cleared webView, an
					// internal error is reported instead of a load.
					if (pageLoaded == false) {
						if (webView == null) {
							pageLoaded = true;
							listener.onAdFailedToLoad(ErrorCode.internal());
						} else {
							Logger.log("e", tag, "onNativeAdLoaded");
							pageLoaded = true;

							listener.onAdLoaded(webView, adUnit, bclk, btime, icnt, ccnt);
							listener.onAdOpened(adUnit);
						}
					}
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					if (pageLoaded == false) {
						// Only an error on the ad URL itself fails the request; subresource errors
						// are just logged.
						if (failingUrl.equals(QuizWebviewAdapter.this.url)) {
							pageLoaded = true;
							listener.onAdFailedToLoad(ErrorCode.noFill());
						}
					}

					Logger.log("e", tag, "OnAdFailed ori : " + errorCode + " " + description + " " + failingUrl);
				}

				@TargetApi(Build.VERSION_CODES.M)
				@Override
				public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
					super.onReceivedHttpError(view, request, errorResponse);

					if (pageLoaded == false) {
						if (errorResponse.getStatusCode() >= 400) {
							// Here url is the adapter's field, since this callback has no url
							// parameter; status 400 or above on the ad page means no fill.
							if (request.getUrl().toString().equals(url)) {
								pageLoaded = true;
								listener.onAdFailedToLoad(ErrorCode.noFill());
								Logger.log("e", tag, "onReceivedHttpError " + errorResponse.getStatusCode() + " " + request.getUrl().toString());
							}
						}
					}
				}

				@TargetApi(Build.VERSION_CODES.M)
				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					if (pageLoaded == false) {
						if (request != null) {
							if (request.getUrl().toString().equals(url)) {
								pageLoaded = true;
								listener.onAdFailedToLoad(ErrorCode.noFill());
							}
						}
					}

					if (request != null) {
						Logger.log("e", tag, "OnAdFailed " + error.getDescription().toString() + " " + request.getUrl().toString());
					}
				}
			});

			// Height comes from "h" in dp (default 480), width fills the parent.
			ViewGroup.LayoutParams params = webView.getLayoutParams();
			if (params != null) {
				params.height = dpToPx(bannerHeight);
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(bannerHeight));
			}

			webView.setLayoutParams(params);

            webView.setBackgroundColor(Color.TRANSPARENT);
			webView.loadUrl(this.url, header);

			// Once loading has started, "Y" mode clears the skip counter, otherwise the shown
			// count goes up by one.
			if (!frequencySlot.equals("")) {
				if (frequencyReset.equals("Y")) {
					Applications.atPreference.putLong(frequencyKey, 0);
				} else {
					frequencyShown++;
					Applications.atPreference.putLong(frequencyKey, frequencyShown);
				}
			}

			if (listener != null) {
				listener.onAdRequest(adUnit);
			}
		} catch (Exception e) {
			// Any unexpected failure, including a bad JSON parameter, is reported as an internal
			// error.
			if (listener != null) {
				listener.onAdFailedToLoad(ErrorCode.internal());
			}
			Logger.log("e", tag, "Exception : " + Log.getStackTraceString(e));
		}
	}
}

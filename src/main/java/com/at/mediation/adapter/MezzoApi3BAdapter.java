/*
 * Banner adapter that reads a JSON server parameter and applies refresh, frequency and daily
 * request limits. It then posts a JSON bid request describing the device, app and ad slot from a
 * background thread. A successful bid's markup is handed back to the main looper, where showWebAd
 * renders it in a WebView, fires load and viewability trackers once and reports onAdLoaded; clicks
 * are handled by ClickTrackingWebViewClient through the shared clickSent flag. An optional timeout
 * on the main looper reports a network error and sets timedOut so that a late response is dropped.
 * Failures reach the listener through failAdRequest or direct onAdFailedToLoad calls.
 */
package com.at.mediation.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.AppUtil;
import app.net.Logger;
import app.net.PlainHttpTask;

public class MezzoApi3BAdapter
        extends AdParser
        implements CustomEventBanner
{
	private final String className = MezzoApi3BAdapter.class.getSimpleName();

	private final String logTag = MezzoApi3BAdapter.class.getSimpleName();

	private String mediaId = "", sectionId = "", publisherId = "";

	private CustomEventBannerListener listener;


	private View bannerView;

	/**
	 * Static, so it is shared by every instance of this adapter: when the server parameter has no
	 * slot, the refresh interval is measured from the most recent request made by any instance.
	 */
	private static long lastRequestTime = 0;

	/**
	 * Preferences key built from the slot parameter plus adName; when set, the last request time
	 * is persisted under it so the refresh check also holds across restarts of the process.
	 */
	private String slotKey = "";

	private long slotLastRequestTime = 0;

	private Context context;

	private int adHeight, adWidth;

	private WebView webView;
	/**
	 * Minimum gap in milliseconds between requests, read from rms; it stays 1000 when rms is
	 * absent and is reset to 1000 when it cannot be read.
	 */
	private long refreshIntervalMs = 1000;

	/**
	 * Frequency-cap state read from fqslot, fqcnt and fqrvs; the count is persisted under
	 * frequencyKey and updated in requestBannerAd.
	 */
	private String frequencyKey = "";

	private String frequencySlot = "";
	private int frequencyCap = 0;
	private long frequencyCount = 0;
	private String frequencyReset = "";
	/**
	 * Daily-style request cap read from req_slot, req_cnt and req_format; the formatted date
	 * decides when the persisted count restarts.
	 */
	private String requestSlot = "";
	private long requestCap = 0;
	private String requestDateFormat = "";

	private String adName = "";
	static String getAdName(MezzoApi3BAdapter adapter)
	{
		return adapter.adName;
	}

	/**
	 * clickSent is read and set by ClickTrackingWebViewClient; impressionSent makes showWebAd fire
	 * load trackers only once per adapter instance.
	 */
	boolean adLoaded = false;
	boolean clickSent = false;
	boolean impressionSent = false;
	/**
	 * timeoutEnabled is set only when ms parses as a long; timedOut is set by timeoutRunnable and
	 * makes showWebAd return without rendering.
	 */
	private boolean timeoutEnabled = false;
	private boolean timedOut = false;
	private long timeoutMillis = 0;
	private String blockVideoFlag = "";
	/**
	 * Bound to the Looper of the thread that constructs the adapter; it schedules the delayed
	 * viewability impression, and onDestroy clears its queue so that a pending impression is
	 * dropped.
	 */
	private Handler handler = new Handler();

	private void notifyNoConnection()
	{
		// Reads the field once into a local, so the null check and the call use the same reference
		// even if onDestroy clears the field in between.
		CustomEventBannerListener current = this.listener;
		if (current != null) {
			current.onAdFailedToLoad(ErrorCode.noConnection());
		}
	}
	/**
	 * Must run on the main looper because it creates and configures a WebView, and requestAd posts
	 * it there; an adType of 10 is reported as a failed request without rendering anything.
	 */
	private void showWebAd(int adType, Context context, CustomEventBannerListener listener, JSONArray arr, String html, JSONObject viewabilityTracker)
	{
		// A response that arrives after the timeout fired is discarded, since the listener has
		// already been told the request failed.
		if (timedOut) return;
		try
		{
			if (adType == 10)
			{
				failAdRequest();
			}
			else
			{
				bannerView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.new_cp_default, null);
				webView = bannerView.findViewById(ViewIds.cp_webview);
				// Both the container and the WebView get the full parent width and a fixed height
				// of 480 dp converted to pixels.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, AppUtil.dpToPx(480));
				bannerView.setLayoutParams(lp);
				webView.setLayoutParams(lp);

				webView.setBackgroundColor(16777216);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setVerticalScrollBarEnabled(true);
				webView.setScrollBarStyle(33554432);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					webView.setOverScrollMode(2);
				}
				// The click client receives this adapter and the same tracker array, so click
				// tracking and the load trackers below read one eventtrackers list.
				webView.setWebViewClient(new ClickTrackingWebViewClient(this, context, listener, arr));
				webView.setWebChromeClient(new WebChromeClient());
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBlockNetworkLoads(false);
				webView.getSettings().setDefaultTextEncodingName("utf-8");

				// Remote WebView debugging is turned on only when the host app is built debuggable
				// and the platform is API 19 or later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
					WebView.setWebContentsDebuggingEnabled(true);
				}
				// The markup may contain backslash-u escape text for the less-than, greater-than
				// and ampersand characters; these are turned back into the real characters before
				// loading, so escaped tags render as tags.
				String html_2 = html.replace("\\u003c", "<").replace("\\u003e", ">").replace("\\u0026", "&");
				Logger.log("e", this.logTag, html_2);

				webView.loadDataWithBaseURL(null, html_2, "text/html", "utf-8", null);
				// The timeout is cancelled once the markup is handed to the WebView, so it cannot
				// report a failure after the ad is shown.
				cancelTimeout();
				// Load trackers fire only on the first render for this adapter; impressionSent
				// stays true afterwards, since onDestroy does not clear it.
				if (impressionSent==false) {
					if ((arr != null) && (arr.length() > 0)) {
						for (int i = 0; i < arr.length(); i++) {
							try {
								JSONObject eventTracker = (JSONObject)arr.get(i);
								if (eventTracker.has("event")) {
									int event = eventTracker.getInt("event");
									// Trackers with event 1 are fired here;
									// ClickTrackingWebViewClient fires the ones with event 6.
									if (event == 1)
									{
										if (eventTracker.has("url")) {
											String trackingURL = eventTracker.getString("url");
											PlainHttpTask task = new PlainHttpTask(trackingURL, 1, new NoopConnectionListener(this));

											task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });

										}
									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

					}

					// The viewability tracker needs both fields; its impression URL is requested
					// after time milliseconds, so time 1000 fires it one second after rendering
					// unless onDestroy clears the handler first.
					if((viewabilityTracker != null) && (viewabilityTracker.has("impression")) && (viewabilityTracker.has("time"))) {
						try {
							String trackingURL = viewabilityTracker.getString("impression");
							int time = viewabilityTracker.getInt("time");

							handler.postDelayed(new ImpressionTrackerTask(this, trackingURL), time);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					impressionSent = true;
				}
				if (listener != null)
				{
					Logger.log("e", this.logTag, "WVNativeAd onNativeAdLoaded");
					// Reports the loaded banner with the adapter's bclk, btime, icnt and ccnt
					// values, then reports onAdOpened right after it.
					listener.onAdLoaded(this.bannerView,this.adName,bclk,btime,icnt,ccnt);

					listener.onAdOpened(this.adName);
				}

			}
		}
		catch (Exception e)
		{
			// Any exception while inflating, configuring or loading the view is reported through
			// failAdRequest.
			e.printStackTrace();
			failAdRequest();
		}
	}


	/**
	 * Runs on the background thread started by requestBannerAd, because it does blocking network
	 * I/O: first an IP lookup, then the bid POST. The response is parsed here, but rendering is
	 * posted to the main looper.
	 */
	private void requestAd(Context context, String userAgent,CustomEventBannerListener listener)
	{
		String externalIp = "";
		try
		{
			// The device's public IP is fetched first from a public echo service; if that fails,
			// the ip field is sent empty and the request continues.
			URL whatismyip = new URL("http://checkip.amazonaws.com/");
			try (BufferedReader in = new BufferedReader(new InputStreamReader(whatismyip.openStream())))
			{
				externalIp = in.readLine();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			String osVersion = "";
			try
			{
				// The OS release string is URL-encoded before it goes into the device object; on
				// failure it stays empty.
				osVersion = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
			} catch (Exception e) {}

			// Publisher, media and section ids go in the query string; requestBannerAd has already
			// refused the call if any of them is empty.
			String AD_URL = "https://ssp.mman.kr/ssp.mezzo/?pub="
					+ this.publisherId + "&media=" + this.mediaId
					+ "&section=" + this.sectionId + "&used_type=api";


			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);




			JSONObject json = new JSONObject();
			JSONObject device = new JSONObject();
			// The advertising id comes from a stored preference and defaults to empty.
			device.put("adid", Applications.preference.getValue("advertiseId", ""));

			device.put("sid", "");
			device.put("puid", "");
			device.put("os_type", "3");
			device.put("os_name", "Android");
			device.put("manufacturer", Build.MANUFACTURER);
			device.put("model", Build.MODEL);
			device.put("os_ver", osVersion);
			String networkType = "";
			try {
				networkType = getNetworkType(context);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			device.put("network_type", networkType);

			TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			String carrierName = manager.getNetworkOperatorName();
			device.put("carrier", carrierName);
			device.put("w", metrics.widthPixels);
			device.put("h", metrics.heightPixels);
			device.put("densty", metrics.densityDpi);
			device.put("orientation", "1");
			device.put("language", Locale.getDefault().getLanguage());
			String networkOperator = manager.getNetworkOperator();

			String mnc = "";
			String mcc = "";
			// The operator code splits into its first three characters and the rest, so "123456"
			// gives mcc "123" and mnc "456"; shorter or null values leave both empty.
			if ((networkOperator != null) &&
					(networkOperator.length() >= 5))
			{
				mcc = networkOperator.substring(0, 3);
				mnc = networkOperator.substring(3);
			}

			device.put("mcc", mcc);
			device.put("mnc", mnc);
			device.put("ua", userAgent);
			device.put("ip", externalIp);

			String countryCode = Locale.getDefault().getCountry();
			// The locale's two-letter country becomes a three-letter code, or empty when the table
			// has no entry for it.
			String alpha3Country = getCountryCode(countryCode);
			JSONObject geo = new JSONObject();
			geo.put("country", alpha3Country);

			JSONObject app = new JSONObject();
			String packageName = context.getPackageName();
			app.put("id", packageName);


			app.put("ver", "1.04.21");
			app.put("name", context.getResources().getString(StringIds.app_name));
			String strUrl = "https://play.google.com/store/apps/details?id="+packageName;
			app.put("store_url", strUrl);

			JSONObject ad = new JSONObject();
			ad.put("section", this.sectionId);
			// Width and height come from w and h in the server parameter, and are 640 by 960 by
			// default.
			ad.put("w", this.adWidth);
			ad.put("h", this.adHeight);
			ad.put("assets", "");
			ad.put("minduration", "");
			ad.put("maxduration", "");

			int birth = 0;
			try
			{
				birth = Integer.parseInt(Applications.preference.getValue("birth", "0"));
			} catch (Exception e) {}
			// Calendar field 1 is YEAR, so age is the current year minus the stored birth year.
			int age = Calendar.getInstance().get(1) - birth;

			// Ages 1 to 12 give "0", ages 13 and over give "1", and zero or negative ages give
			// "-1"; a missing or unparsable birth leaves birth at 0, so age equals the current
			// year and the level is "1".
			String age_level = "0";
			if (age > 0)
			{
				if (age < 13) {
					age_level = "0";
				} else {
					age_level = "1";
				}
			}
			else {
				age_level = "-1";
			}
			JSONObject user = new JSONObject();
			user.put("age_level", age_level);

			json.put("device", device);
			json.put("geo", geo);
			json.put("app", app);
			json.put("ad", ad);
			json.put("user", user);
			json.put("ext", new JSONObject());




			new StringBuilder().append("request / ").append(context.getPackageName()).append(" / ").append(this.publisherId).append(" ").append(this.mediaId).append(" ").append(this.sectionId).append(" ").append(json.toString()).toString();

			URL url = new URL(AD_URL);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setDoOutput(true);

			try
			{
			// The body is written before getResponseCode, which completes the request and waits
			// for the status.
			try (OutputStream os = conn.getOutputStream())
			{
				os.write(json.toString().getBytes("UTF-8"));
				os.flush();
			}
			int responseCode = conn.getResponseCode();
			Logger.log("e", this.logTag, "responseCode : " + responseCode);
			// Only status 200 is parsed; any other status fails the request.
			if (responseCode == 200)
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

				String inputLine = "";

				StringBuffer res = new StringBuffer();
				while ((inputLine = in.readLine()) != null) {
					res.append(inputLine);
				}
				in.close();

				JSONObject temp = new JSONObject(res.toString());

				// Uses the first bid of the first seatbid; a response without them throws and is
				// reported through the outer catch.
				JSONObject result = temp.getJSONArray("seatbid").getJSONObject(0).getJSONArray("bid").getJSONObject(0);
				JSONObject tempExt = result.getJSONObject("ext");
				// Event trackers and the viewability object are optional and become null when
				// absent.
				JSONArray tracker = tempExt.has("eventtrackers") ? tempExt.getJSONArray("eventtrackers") : null;

				JSONObject viewabilityTracker = tempExt.has("viewability") ? tempExt.getJSONObject("viewability") : null;
				try
				{
					int ad_type = tempExt.getInt("ad_type");

					// When blockVideoFlag from f is "Y", a bid with ad_type 4 is refused; a
					// missing or unreadable ad_type is only logged and does not block the ad.
					if ((ad_type == 4) && (this.blockVideoFlag.equals("Y"))) {
						failAdRequest();
						return;
					}
				}
				catch (Exception localException1) {
					localException1.printStackTrace();
				}
				// product_attr is required and is passed to showWebAd as the ad type.
				int adType = tempExt.getInt("product_attr");
				// fails the request when the bid has no product number
				tempExt.getInt("product_no");


				String html = result.getString("adm");

				// Rendering is posted to the main looper because a WebView must be created and
				// used on the main thread; the lambda captures the parsed locals.
				new Handler(Looper.getMainLooper()).post(() -> showWebAd(adType, context, listener, tracker, html, viewabilityTracker));

				conn.disconnect();
			}
			else {
				failAdRequest();
			}
			}
			finally
			{
				// The finally block disconnects on every path through the try, including the early
				// return and any exception.
				conn.disconnect();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			failAdRequest();
		}
	}

	/**
	 * Main-looper handler for the timeout, so timeoutRunnable and the cancel calls from showWebAd
	 * and failAdRequest all run on one thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Marks the request as timed out and reports a network error; a bid that arrives afterwards is
	 * dropped by showWebAd.
	 */
	Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			timedOut = true;
			CustomEventBannerListener l = listener;

			if (l != null)
			{
				listener.onAdFailedToLoad(ErrorCode.networkError());
			}
		}
	};
	/**
	 * Removes any pending timeout; the null checks rebuild the handler and runnable only if they
	 * were cleared, and a rebuilt handler takes the calling thread's Looper.
	 */
	private void cancelTimeout() {
		if (mainHandler == null) {
			mainHandler = new Handler();
		}
		if (timeoutRunnable == null) {
			timeoutRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					timedOut = true;
					if (listener != null)
					{
						listener.onAdFailedToLoad(ErrorCode.networkError());
					}
				}
			};
		}
		mainHandler.removeCallbacks(timeoutRunnable);
	}
	/**
	 * Cancels first, so at most one timeout is pending for this adapter, then schedules the new
	 * one.
	 */
	private void startTimeout(long timeoutMillis) {
		cancelTimeout();
		mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
	}

	/**
	 * Can be called from the background request thread, so it moves to the main looper before
	 * cancelling the timeout and reporting noConnection.
	 */
	public void failAdRequest()
	{


		new Handler(Looper.getMainLooper()).post(() -> {
			cancelTimeout();
			notifyNoConnection();
		});
	}

	/**
	 * Maps an ISO 3166 alpha-2 country code to alpha-3 using a table rebuilt on each call, so "KR"
	 * returns "KOR"; unknown, lowercase or null input returns an empty string.
	 */
	public String getCountryCode(String alpha2)
	{
		Map<String, String> iso_2to3 = new HashMap<>();
		iso_2to3.put("AF", "AFG");
		iso_2to3.put("AX", "ALA");
		iso_2to3.put("AL", "ALB");
		iso_2to3.put("DZ", "DZA");
		iso_2to3.put("AS", "ASM");
		iso_2to3.put("AD", "AND");
		iso_2to3.put("AO", "AGO");
		iso_2to3.put("AI", "AIA");
		iso_2to3.put("AQ", "ATA");
		iso_2to3.put("AG", "ATG");
		iso_2to3.put("AR", "ARG");
		iso_2to3.put("AM", "ARM");
		iso_2to3.put("AW", "ABW");
		iso_2to3.put("AU", "AUS");
		iso_2to3.put("AT", "AUT");
		iso_2to3.put("AZ", "AZE");
		iso_2to3.put("BS", "BHS");
		iso_2to3.put("BH", "BHR");
		iso_2to3.put("BD", "BGD");
		iso_2to3.put("BB", "BRB");
		iso_2to3.put("BY", "BLR");
		iso_2to3.put("BE", "BEL");
		iso_2to3.put("BZ", "BLZ");
		iso_2to3.put("BJ", "BEN");
		iso_2to3.put("BM", "BMU");
		iso_2to3.put("BT", "BTN");
		iso_2to3.put("BO", "BOL");
		iso_2to3.put("BA", "BIH");
		iso_2to3.put("BW", "BWA");
		iso_2to3.put("BV", "BVT");
		iso_2to3.put("BR", "BRA");
		iso_2to3.put("VG", "VGB");
		iso_2to3.put("IO", "IOT");
		iso_2to3.put("BN", "BRN");
		iso_2to3.put("BG", "BGR");
		iso_2to3.put("BF", "BFA");
		iso_2to3.put("BI", "BDI");
		iso_2to3.put("KH", "KHM");
		iso_2to3.put("CM", "CMR");
		iso_2to3.put("CA", "CAN");
		iso_2to3.put("CV", "CPV");
		iso_2to3.put("KY", "CYM");
		iso_2to3.put("CF", "CAF");
		iso_2to3.put("TD", "TCD");
		iso_2to3.put("CL", "CHL");
		iso_2to3.put("CN", "CHN");
		iso_2to3.put("HK", "HKG");
		iso_2to3.put("MO", "MAC");
		iso_2to3.put("CX", "CXR");
		iso_2to3.put("CC", "CCK");
		iso_2to3.put("CO", "COL");
		iso_2to3.put("KM", "COM");
		iso_2to3.put("CG", "COG");
		iso_2to3.put("CD", "COD");
		iso_2to3.put("CK", "COK");
		iso_2to3.put("CR", "CRI");
		iso_2to3.put("CI", "CIV");
		iso_2to3.put("HR", "HRV");
		iso_2to3.put("CU", "CUB");
		iso_2to3.put("CY", "CYP");
		iso_2to3.put("CZ", "CZE");
		iso_2to3.put("DK", "DNK");
		iso_2to3.put("DJ", "DJI");
		iso_2to3.put("DM", "DMA");
		iso_2to3.put("DO", "DOM");
		iso_2to3.put("EC", "ECU");
		iso_2to3.put("EG", "EGY");
		iso_2to3.put("SV", "SLV");
		iso_2to3.put("GQ", "GNQ");
		iso_2to3.put("ER", "ERI");
		iso_2to3.put("EE", "EST");
		iso_2to3.put("ET", "ETH");
		iso_2to3.put("FK", "FLK");
		iso_2to3.put("FO", "FRO");
		iso_2to3.put("FJ", "FJI");
		iso_2to3.put("FI", "FIN");
		iso_2to3.put("FR", "FRA");
		iso_2to3.put("GF", "GUF");
		iso_2to3.put("PF", "PYF");
		iso_2to3.put("TF", "ATF");
		iso_2to3.put("GA", "GAB");
		iso_2to3.put("GM", "GMB");
		iso_2to3.put("GE", "GEO");
		iso_2to3.put("DE", "DEU");
		iso_2to3.put("GH", "GHA");
		iso_2to3.put("GI", "GIB");
		iso_2to3.put("GR", "GRC");
		iso_2to3.put("GL", "GRL");
		iso_2to3.put("GD", "GRD");
		iso_2to3.put("GP", "GLP");
		iso_2to3.put("GU", "GUM");
		iso_2to3.put("GT", "GTM");
		iso_2to3.put("GG", "GGY");
		iso_2to3.put("GN", "GIN");
		iso_2to3.put("GW", "GNB");
		iso_2to3.put("GY", "GUY");
		iso_2to3.put("HT", "HTI");
		iso_2to3.put("HM", "HMD");
		iso_2to3.put("VA", "VAT");
		iso_2to3.put("HN", "HND");
		iso_2to3.put("HU", "HUN");
		iso_2to3.put("IS", "ISL");
		iso_2to3.put("IN", "IND");
		iso_2to3.put("ID", "IDN");
		iso_2to3.put("IR", "IRN");
		iso_2to3.put("IQ", "IRQ");
		iso_2to3.put("IE", "IRL");
		iso_2to3.put("IM", "IMN");
		iso_2to3.put("IL", "ISR");
		iso_2to3.put("IT", "ITA");
		iso_2to3.put("JM", "JAM");
		iso_2to3.put("JP", "JPN");
		iso_2to3.put("JE", "JEY");
		iso_2to3.put("JO", "JOR");
		iso_2to3.put("KZ", "KAZ");
		iso_2to3.put("KE", "KEN");
		iso_2to3.put("KI", "KIR");
		iso_2to3.put("KP", "PRK");
		iso_2to3.put("KR", "KOR");
		iso_2to3.put("KW", "KWT");
		iso_2to3.put("KG", "KGZ");
		iso_2to3.put("LA", "LAO");
		iso_2to3.put("LV", "LVA");
		iso_2to3.put("LB", "LBN");
		iso_2to3.put("LS", "LSO");
		iso_2to3.put("LR", "LBR");
		iso_2to3.put("LY", "LBY");
		iso_2to3.put("LI", "LIE");
		iso_2to3.put("LT", "LTU");
		iso_2to3.put("LU", "LUX");
		iso_2to3.put("MK", "MKD");
		iso_2to3.put("MG", "MDG");
		iso_2to3.put("MW", "MWI");
		iso_2to3.put("MY", "MYS");
		iso_2to3.put("MV", "MDV");
		iso_2to3.put("ML", "MLI");
		iso_2to3.put("MT", "MLT");
		iso_2to3.put("MH", "MHL");
		iso_2to3.put("MQ", "MTQ");
		iso_2to3.put("MR", "MRT");
		iso_2to3.put("MU", "MUS");
		iso_2to3.put("YT", "MYT");
		iso_2to3.put("MX", "MEX");
		iso_2to3.put("FM", "FSM");
		iso_2to3.put("MD", "MDA");
		iso_2to3.put("MC", "MCO");
		iso_2to3.put("MN", "MNG");
		iso_2to3.put("ME", "MNE");
		iso_2to3.put("MS", "MSR");
		iso_2to3.put("MA", "MAR");
		iso_2to3.put("MZ", "MOZ");
		iso_2to3.put("MM", "MMR");
		iso_2to3.put("NA", "NAM");
		iso_2to3.put("NR", "NRU");
		iso_2to3.put("NP", "NPL");
		iso_2to3.put("NL", "NLD");
		iso_2to3.put("AN", "ANT");
		iso_2to3.put("NC", "NCL");
		iso_2to3.put("NZ", "NZL");
		iso_2to3.put("NI", "NIC");
		iso_2to3.put("NE", "NER");
		iso_2to3.put("NG", "NGA");
		iso_2to3.put("NU", "NIU");
		iso_2to3.put("NF", "NFK");
		iso_2to3.put("MP", "MNP");
		iso_2to3.put("NO", "NOR");
		iso_2to3.put("OM", "OMN");
		iso_2to3.put("PK", "PAK");
		iso_2to3.put("PW", "PLW");
		iso_2to3.put("PS", "PSE");
		iso_2to3.put("PA", "PAN");
		iso_2to3.put("PG", "PNG");
		iso_2to3.put("PY", "PRY");
		iso_2to3.put("PE", "PER");
		iso_2to3.put("PH", "PHL");
		iso_2to3.put("PN", "PCN");
		iso_2to3.put("PL", "POL");
		iso_2to3.put("PT", "PRT");
		iso_2to3.put("PR", "PRI");
		iso_2to3.put("QA", "QAT");
		iso_2to3.put("RE", "REU");
		iso_2to3.put("RO", "ROU");
		iso_2to3.put("RU", "RUS");
		iso_2to3.put("RW", "RWA");
		iso_2to3.put("BL", "BLM");
		iso_2to3.put("SH", "SHN");
		iso_2to3.put("KN", "KNA");
		iso_2to3.put("LC", "LCA");
		iso_2to3.put("MF", "MAF");
		iso_2to3.put("PM", "SPM");
		iso_2to3.put("VC", "VCT");
		iso_2to3.put("WS", "WSM");
		iso_2to3.put("SM", "SMR");
		iso_2to3.put("ST", "STP");
		iso_2to3.put("SA", "SAU");
		iso_2to3.put("SN", "SEN");
		iso_2to3.put("RS", "SRB");
		iso_2to3.put("SC", "SYC");
		iso_2to3.put("SL", "SLE");
		iso_2to3.put("SG", "SGP");
		iso_2to3.put("SK", "SVK");
		iso_2to3.put("SI", "SVN");
		iso_2to3.put("SB", "SLB");
		iso_2to3.put("SO", "SOM");
		iso_2to3.put("ZA", "ZAF");
		iso_2to3.put("GS", "SGS");
		iso_2to3.put("SS", "SSD");
		iso_2to3.put("ES", "ESP");
		iso_2to3.put("LK", "LKA");
		iso_2to3.put("SD", "SDN");
		iso_2to3.put("SR", "SUR");
		iso_2to3.put("SJ", "SJM");
		iso_2to3.put("SZ", "SWZ");
		iso_2to3.put("SE", "SWE");
		iso_2to3.put("CH", "CHE");
		iso_2to3.put("SY", "SYR");
		iso_2to3.put("TW", "TWN");
		iso_2to3.put("TJ", "TJK");
		iso_2to3.put("TZ", "TZA");
		iso_2to3.put("TH", "THA");
		iso_2to3.put("TL", "TLS");
		iso_2to3.put("TG", "TGO");
		iso_2to3.put("TK", "TKL");
		iso_2to3.put("TO", "TON");
		iso_2to3.put("TT", "TTO");
		iso_2to3.put("TN", "TUN");
		iso_2to3.put("TR", "TUR");
		iso_2to3.put("TM", "TKM");
		iso_2to3.put("TC", "TCA");
		iso_2to3.put("TV", "TUV");
		iso_2to3.put("UG", "UGA");
		iso_2to3.put("UA", "UKR");
		iso_2to3.put("AE", "ARE");
		iso_2to3.put("GB", "GBR");
		iso_2to3.put("US", "USA");
		iso_2to3.put("UM", "UMI");
		iso_2to3.put("UY", "URY");
		iso_2to3.put("UZ", "UZB");
		iso_2to3.put("VU", "VUT");
		iso_2to3.put("VE", "VEN");
		iso_2to3.put("VN", "VNM");
		iso_2to3.put("VI", "VIR");
		iso_2to3.put("WF", "WLF");
		iso_2to3.put("EH", "ESH");
		iso_2to3.put("YE", "YEM");
		iso_2to3.put("ZM", "ZMB");
		iso_2to3.put("ZW", "ZWE");
		// getOrDefault is available only from API 24; the older branch gives the same result with
		// a null check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			return iso_2to3.getOrDefault(alpha2, "");
		}
		return iso_2to3.get(alpha2) != null ? (String)iso_2to3.get(alpha2) : "";
	}

	/**
	 * Returns "2" for Wi-Fi, a code per mobile generation on cellular, "0" when disconnected or
	 * when the mobile subtype is not listed, and an empty string for other connection types or on
	 * any exception.
	 */
	public String getNetworkType(Context context)
	{
		String networkType = "";
		try
		{
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			String result = "0";
			if ((networkInfo != null) && (networkInfo.isConnected()))
			{
				int type = networkInfo.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					return "2";
				}
				if (type != ConnectivityManager.TYPE_MOBILE) {
					return networkType;
				}
				TelephonyManager manager1 = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

				// Each group of subtypes shares one code; for example, LTE and IWLAN both give
				// "13" and NR gives "20".
				switch (manager1.getNetworkType())
				{
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_IDEN:
					case TelephonyManager.NETWORK_TYPE_CDMA:
						result = "4";
						break;

					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						result = "3";
						break;

					case TelephonyManager.NETWORK_TYPE_LTE:
					case TelephonyManager.NETWORK_TYPE_IWLAN:
						result = "13";
						break;

					case TelephonyManager.NETWORK_TYPE_NR:
						result = "20";
						break;

					default:
						break;
				}


			}
			networkType = result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return networkType;
	}

	/**
	 * Clears the load and click state and drops the listener field; notifyNoConnection and the
	 * timeout read that field and so report nothing afterwards, while showWebAd uses the listener
	 * passed to it. Removing all handler messages cancels a pending viewability impression.
	 */
	@Override
	public void onDestroy()
	{
		new StringBuilder().append("onDestroy / ").append(this.context.getPackageName()).append(" / ").append(this.publisherId).append(" ").append(this.mediaId).append(" ").append(this.sectionId).append("").toString();
		this.adLoaded = false;
		this.clickSent = false;
		this.listener = null;
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onPause()
	{
		new StringBuilder().append("onPause / ").append(this.context.getPackageName()).append(" / ").append(this.publisherId).append(" ").append(this.mediaId).append(" ").append(this.sectionId).append("").toString();
		Logger.log("e", this.logTag, "onPause");
	}

	@Override
	public void onResume()
	{
		new StringBuilder().append("onResume / ").append(this.context.getPackageName()).append(" / ").append(this.publisherId).append(" ").append(this.mediaId).append(" ").append(this.sectionId).append("").toString();
		Logger.log("e", this.logTag, "onResume");
	}

	/**
	 * Parses serverParameter as JSON, checks the ids and then the refresh, frequency and daily
	 * limits in that order, starts requestAd on a new thread and arms the timeout. Each refusal
	 * reports onAdFailedToLoad and returns before any network use. It creates a WebView for the
	 * user agent, so it must be called on the main thread.
	 */
	@Override
	public void requestBannerAd(final Context context, final CustomEventBannerListener listener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle customEventExtra)
	{
		try
		{
			this.listener = listener;

			this.context = context;
			JSONObject param = null;
			try
			{
				// Invalid JSON reports a configuration error at once; p, m, s and f are optional
				// here, and the ids are checked further down.
				param = new JSONObject(serverParameter);

				if (param.has("p")) {
					this.publisherId = param.getString("p");
				}
				if (param.has("m")) {
					this.mediaId = param.getString("m");
				}
				if (param.has("s")) {
					this.sectionId = param.getString("s");
				}
				if (param.has("f")) {
					this.blockVideoFlag = param.getString("f");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				listener.onAdFailedToLoad(ErrorCode.configration());

				return;
			}


			if (param.has("h")) {
				this.adHeight = param.getInt("h");
			} else {
				this.adHeight = 960;
			}
			if (param.has("w")) {
				this.adWidth = param.getInt("w");
			} else {
				this.adWidth = 640;
			}

			try
			{
				if (param.has("an")) {
					this.adName = param.getString("an");
				}

				// Exceptions from parser and from reading an are swallowed, so the request
				// continues with whatever was set before the failure.
				parser(param);

			}
			catch (Exception localException1) {}

			if ((this.publisherId.equals("")) || (this.mediaId.equals("")) || (this.sectionId.equals("")))
			{
				listener.onAdFailedToLoad(ErrorCode.configration());


				return;
			}

			this.timeoutEnabled = false;
			this.timedOut = false;
			try
			{
				if (param.has("ms")) {
					// ms is read as a string and parsed; a non-numeric value leaves the timeout
					// off.
					this.timeoutMillis = Long.parseLong(param.getString("ms"));
					this.timeoutEnabled = true;
				}
			}
			catch (Exception localException2) {
				this.timeoutEnabled = false;
			}
			try
			{
				if (param.has("rms")) {
					this.refreshIntervalMs = param.getLong("rms");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				this.refreshIntervalMs = 1000L;
			}
			long nowTime = System.currentTimeMillis();
			// With a slot, the last request time is read from preferences under slot plus adName;
			// without one, the static time shared by all instances is used.
			if (param.has("slot"))
			{
				this.slotKey = (param.getString("slot") + this.adName);
				this.slotLastRequestTime = Applications.atPreference.getValue(this.slotKey, 0L);
			}
			else
			{
				this.slotLastRequestTime = lastRequestTime;
			}

			long diffTime = nowTime - this.slotLastRequestTime;
			// For example, with rms 1000 a call made 600 ms after the previous one gives a
			// diffTime of 600 and is refused with noFill.
			if (diffTime < this.refreshIntervalMs)
			{
				if (listener != null) {
					listener.onAdFailedToLoad(ErrorCode.noFill());
				}

				return;
			}

			// Both the static time and the slot's stored time are updated before the frequency and
			// daily checks, so a call refused by those checks still restarts the refresh interval.
			lastRequestTime = nowTime;
			if (!this.slotKey.equals("")) {
				Applications.atPreference.putLong(this.slotKey, nowTime);
			}

			try
			{
				if (param.has("fqslot")) {
					this.frequencySlot = param.getString("fqslot");
				}
				if (param.has("fqcnt")) {
					this.frequencyCap = param.getInt("fqcnt");
				}
				if (param.has("fqrvs")) {
					this.frequencyReset = param.getString("fqrvs");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				this.frequencyCap = 0;
			}
			// Frequency capping applies only when fqslot is set; the count is stored under FQ_
			// plus the slot plus adName.
			if (!this.frequencySlot.equals(""))
			{
				this.frequencyKey = ("FQ_" + this.frequencySlot + this.adName);
				this.frequencyCount = Applications.atPreference.getValue(this.frequencyKey, 0L);

				if (this.frequencyReset.equals("Y"))
				{
					// reversed mode: skip requests until the counter reaches the cap
					if (this.frequencyCount < this.frequencyCap)
					{
						// With fqcnt 2, the first two calls raise the count to 1 and 2 and are
						// refused; the third passes, and the count is reset to 0 after its request
						// starts.
						this.frequencyCount += 1;
						Applications.atPreference.putLong(this.frequencyKey, this.frequencyCount);


						if (listener != null) {
							listener.onAdFailedToLoad(ErrorCode.noFill());
						}

						return;
					}
				}
				else if (this.frequencyCount >= this.frequencyCap)
				{
					// In normal mode calls pass while the count is below the cap, and the count is
					// raised after each request starts; with fqcnt 3, three calls pass, and the
					// fourth is refused and resets the count to 0. With fqcnt 0 or absent, every
					// call is refused.
					Applications.atPreference.putLong(this.frequencyKey, 0L);

					if (listener != null) {
						listener.onAdFailedToLoad(ErrorCode.noFill());
					}

					return;
				}
			}
			try
			{
				if (param.has("req_slot")) {
					this.requestSlot = param.getString("req_slot");
				}
				if (param.has("req_cnt")) {
					this.requestCap = param.getLong("req_cnt");
				}
				if (param.has("req_format")) {
					this.requestDateFormat = param.getString("req_format");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				this.requestSlot = "";
				this.requestCap = 0L;
				this.requestDateFormat = "";
			}
			// The cap counts requests per period string formatted with req_format, and the count
			// restarts at 0 when the stored date string differs; with req_cnt 5 and a day-level
			// format, the sixth call in a day is refused and the next day's first call passes with
			// a count of 1.
			if (!this.requestSlot.equals("")) {
				try
				{
					String savedCapCountKey = "RQ_" + this.requestSlot + this.adName;
					String savedCapDateKey = "RQD_" + this.requestSlot + this.adName;

					Date resultdate = new Date(System.currentTimeMillis());
					// An invalid req_format throws here, and the catch below treats that as a
					// refusal.
					SimpleDateFormat sdf = new SimpleDateFormat(this.requestDateFormat);
					String todayDate = "R_" + sdf.format(resultdate);


					String savedDate = Applications.atPreference.getValue(savedCapDateKey, "");
					long saveCnt = Applications.atPreference.getValue(savedCapCountKey, 0L);

					if (!todayDate.equals(savedDate))
					{
						Applications.atPreference.putString(savedCapDateKey, todayDate);

						saveCnt = 0;
					}
					if (saveCnt >= this.requestCap)
					{

						if (listener != null) {
							listener.onAdFailedToLoad(ErrorCode.noFill());
						}

						return;
					}
					// The count is raised before the request is sent, so a request that later
					// fails still counts against the cap.
					Applications.atPreference.putLong(savedCapCountKey, saveCnt + 1L);
				}
				catch (Exception localException3) {
					if (listener != null) {
						listener.onAdFailedToLoad(ErrorCode.noFill());
					}

					return;
				}
			}
			String userAgent = "";
			try {
				// A throwaway WebView supplies the default user agent string and is destroyed at
				// once; if that fails, the agent is sent empty.
				WebView view = new WebView(context);
				userAgent = view.getSettings().getUserAgentString();
				view.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			final String ua = userAgent;

			// The bid request runs on its own thread, and everything after this line runs at once
			// without waiting for the response.
			new Thread(() -> requestAd(context, ua, listener)).start();

			// Frequency counters are updated only after the request thread has started: reversed
			// mode resets the count to 0, and normal mode adds one.
			if (!this.frequencySlot.equals("")) {
				if (this.frequencyReset.equals("Y"))
				{
					Applications.atPreference.putLong(this.frequencyKey, 0L);
				}
				else {
					this.frequencyCount += 1;
					Applications.atPreference.putLong(this.frequencyKey, this.frequencyCount);
				}
			}
			if (listener != null) {
				// onAdRequest is reported after the request has started and before any result.
				listener.onAdRequest(this.adName);
			}
			if (this.timeoutEnabled) {
				// The timeout is armed only when ms was read; a rendered ad or a failure cancels
				// it through showWebAd or failAdRequest.
				startTimeout(this.timeoutMillis);
			}

		}
		catch (Exception e)
		{
			if (listener != null) {
				// Any exception not handled above is reported as an internal error.
				listener.onAdFailedToLoad(ErrorCode.internal());
			}
		}
	}



}

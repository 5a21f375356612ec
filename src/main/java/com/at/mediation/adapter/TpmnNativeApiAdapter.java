/*
 * Mediation adapter that reads JSON server parameters, runs a refresh-interval check, a frequency
 * cap and a per-period request cap (all stored in preferences), then requests a native ad over
 * HTTP and builds a view from the reply. requestBannerAd runs these checks in order, and each
 * failed check reports to the listener and returns before the network call. AdRequestCallback
 * receives the response, cancels the timeout armed by startTimeout, and reports onAdLoaded only
 * when the main image bitmap is ready. The adapter's clicked and impressed flags are shared with
 * the callback and its click listener, so trackers fire at most once per adapter instance.
 */
package com.at.mediation.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdParser;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.CustomEventBanner;
import com.at.mediation.base.CustomEventBannerListener;
import com.at.mediation.base.ErrorCode;
import com.at.mediation.base.MediationAdRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

import app.net.Logger;
import app.net.PlainHttpTask;
import app.net.UserAgentHttpTask;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import connection.ConnectionCallback;

import com.bumptech.glide.request.transition.Transition;

/**
 * TPMN 네이티브 광고 어댑터
 *
 * 서버 파라미터(pi, ii)로 광고를 요청하고, 응답 JSON 으로 광고 View 를 만들어 onAdLoaded 로 전달한다.
 * 노출 트래커는 광고 이미지가 로드될 때, 클릭 트래커는 광고가 클릭될 때 호출한다.
 */
public class TpmnNativeApiAdapter extends AdParser implements CustomEventBanner{
	private final String tag = TpmnNativeApiAdapter.class.getSimpleName();
	/**
	 * Static, so it is shared by every adapter instance; it is the interval reference only when
	 * the parameters carry no "slot".
	 */
	private static  long lastRequestTime;					//최종 호출된 request 의 시간
	private String publisherId = "";								//publisher id
	private String itemId = "";									//item id
	private String slotKey = "";								//slot preference key
	private long lastSlotTime = 0;								//slot preference time
	/**
	 * Minimum gap in ms between two requests for the same slot; default 1000, replaced by "rms".
	 */
	private long refreshIntervalMs = 1000;
	private String frequencyKey = "";
	private String frequencySlot = "";
	private int frequencyCap = 0;
	private long frequencyCount = 0;
	private String frequencyReset = "";
	private String requestSlot = "";
	private long requestCap = 0;
	private String requestFormat = "";
	private String adUnit = "";
    /**
     * Read and set by ClickTrackerListener; onDestroy resets it.
     */
    boolean clicked = false;									//만약 클릭되었다면 연속 클릭은 무시
	/**
	 * Set after the first bitmap arrives and never reset, so later loads on this instance fire no
	 * impression trackers.
	 */
	boolean impressed = false;									//노출이 되었다면 중복 처리하지 않음
	private boolean hasTimeout = false;
	/**
	 * Set only by timeoutRunnable; AdRequestCallback checks it to drop a response that arrives
	 * after failure was already reported.
	 */
	private boolean timedOut = false;

	private CustomEventBannerListener listener;
	
	private long timeoutMs = 0;
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Posted on the main looper; it reports a network error and marks timedOut so a late response
	 * is ignored.
	 */
	Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			timedOut = true;
			if (listener != null) {
				listener.onAdFailedToLoad(ErrorCode.networkError());
			}
		}
	};

	/**
	 * Recreates the handler (bound to the calling thread's looper) and the runnable if they were
	 * cleared, then removes any pending timeout.
	 */
	private void cancelTimeout() {
		if (handler == null) {
			handler = new Handler();
		}
		if(timeoutRunnable == null){
			timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onAdFailedToLoad(ErrorCode.networkError());
					}
				}
			};
		}
		handler.removeCallbacks(timeoutRunnable);
	}

	private void startTimeout(long ms) {
		// Cancelling first keeps at most one pending copy of timeoutRunnable.
		cancelTimeout();
		// postDelayed 는 ms 후에 runnable 실행
		handler.postDelayed(timeoutRunnable, ms);
	}

	/**
	 * 광고 Destroy
	 */
    @Override
    public void onDestroy() {
		clicked = false;
		// Silences timeoutRunnable, but AdRequestCallback keeps the listener it was given at
		// request time.
		listener = null;
    }

    /**
	 * 광고 Pause
	 */
    @Override
    public void onPause() {
    	Logger.log("e", tag, "onPause");
    }

    /**
	 * 광고 Resume
	 */
    @Override
    public void onResume() {
    	Logger.log("e", tag, "onResume");
    }
    
    /**
	 * 광고 요청
	 */
	@Override
	public void requestBannerAd(Context context, CustomEventBannerListener listener,
			String serverParameter, AdSize size, MediationAdRequest adRequest, Bundle mainBundle) {
		try{
			// Stored on the instance so timeoutRunnable can report to it.
			this.listener = listener;

                    JSONObject json = null;
                    // A serverParameter that is not valid JSON ends the request with a
                    // configuration error.
                    try {
                        json = new JSONObject(serverParameter);

                        if (json.has("pi")) {
                            publisherId = json.getString("pi");
                        }

						if (json.has("ii")) {
                            itemId = json.getString("ii");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
						if(listener != null)listener.onAdFailedToLoad(ErrorCode.configration());
                        return;
                    }

			// Errors from "an" or parser are swallowed; adUnit keeps any earlier value.
			try{
				if (json.has("an")) {
					adUnit = json.getString("an");
				}

				parser(json);
			}catch(Exception e){}

			// Both "pi" and "ii" are required; either missing gives a configuration error.
			if(publisherId.equals("") || itemId.equals("")){
				if(listener != null)listener.onAdFailedToLoad(ErrorCode.configration());
				return;
			}

			try{
				//타임아웃은 파라미터에 있을 때만 작동하게 한다.
				hasTimeout = false;
				// Reset per request so a timeout from a previous request does not block this one.
				timedOut = false;
				if(json.has("ms")){
					// "ms" is parsed from a string; a non-numeric value leaves hasTimeout false
					// and no timeout is armed.
					timeoutMs = Long.parseLong(json.getString("ms"));
					hasTimeout = true;
				}
			}catch(Exception e){
				hasTimeout = false;
			}

			try{
				if (json.has("rms")) {
					refreshIntervalMs = json.getLong("rms");
				}
			}catch (JSONException e) {
				e.printStackTrace();
				// A non-long "rms" falls back to 1000 ms.
				refreshIntervalMs = 1000;
			}

			// Example: slot "top" with adUnit "A" gives key "topA"; stored time 10000, now 10500
			// and rms 1000 gives 500 < 1000, so noFill. Only a passing request updates
			// lastRequestTime.
			long currentMs = System.currentTimeMillis();
			if(json.has("slot")) {
				slotKey = json.getString("slot") + adUnit;
				lastSlotTime = Applications.atPreference.getValue(slotKey, (long) 0);
			}else{
				lastSlotTime = lastRequestTime;
			}

			if(currentMs - lastSlotTime < refreshIntervalMs){
				if(listener != null)listener.onAdFailedToLoad(ErrorCode.noFill());
				return;
				}else{
				lastRequestTime = currentMs;
			}
						
			//광고 콜 인터벌을 체크하기 위한 에드 콜 리쿼스트 시간 저장
			if(!slotKey.equals("")){
				Applications.atPreference.putLong(slotKey, currentMs);
			}
						
			try{
				if (json.has("fqslot")) {
					frequencySlot = json.getString("fqslot");
				}
				if (json.has("fqcnt")) {
					frequencyCap = json.getInt("fqcnt");
				}
				if (json.has("fqrvs")) {
					frequencyReset = json.getString("fqrvs");
				}
			}catch (JSONException e) {
				e.printStackTrace();
				frequencyCap = 0;
			}
						
			// Counter key is "FQ_" + fqslot + adUnit. With fqrvs "Y" the first fqcnt requests are
			// skipped while counting up, and the next one proceeds and resets the count (cap 2:
			// skip, skip, serve). Otherwise each served request adds one and reaching the cap
			// skips once and resets (cap 2: serve, serve, skip). A cap of 0 without "Y" skips
			// every request.
			if(!frequencySlot.equals("")){
				frequencyKey = "FQ_" + frequencySlot + adUnit;
				
				frequencyCount = Applications.atPreference.getValue(frequencyKey, (long) 0);
				if(frequencyReset.equals("Y")){
					if(frequencyCount < frequencyCap){
						frequencyCount++;
						Applications.atPreference.putLong(frequencyKey, frequencyCount);
						if(listener != null)listener.onAdFailedToLoad(ErrorCode.noFill());
						return;
						}
				}else{
					if(frequencyCount >= frequencyCap){
						Applications.atPreference.putLong(frequencyKey, 0);
							
						if(listener != null)listener.onAdFailedToLoad(ErrorCode.noFill());
						return;
						}
				}
				}

			try{
				if (json.has("req_slot")) {
					requestSlot = json.getString("req_slot");
				}
				if (json.has("req_cnt")) {
					requestCap = json.getLong("req_cnt");
				}
				if (json.has("req_format")) {
					requestFormat = json.getString("req_format");
				}
			}catch (JSONException e) {
				e.printStackTrace();
				requestSlot = "";
				requestCap = 0;
				requestFormat = "";
			}

			// Caps requests per period, where the period is whatever req_format renders. For
			// example, pattern "yyyyMMdd" with req_cnt 3 lets three requests through per day and
			// gives noFill on the fourth. An invalid pattern throws and also gives noFill.
			if(!requestSlot.equals("")){
				try{//slot에 대하여 exception이 발생하면 request를 수행하지 않는다.
					String countKey = "RQ_"+requestSlot+adUnit;
					// Local shadowing the slotKey field; this key stores the last period string,
					// not a time.
					String slotKey = "RQD_"+requestSlot+adUnit;
					long count = 0;

					String date = "R_"+new SimpleDateFormat(requestFormat).format(new Date(System.currentTimeMillis()));
					String prevDate = Applications.atPreference.getValue(slotKey, "");
					count = Applications.atPreference.getValue(countKey, (long)0);

					// A new period resets the count in memory; it is stored only when this request
					// proceeds.
					if(!date.equals(prevDate)){//갱신해야하고
						Applications.atPreference.putString(slotKey, date);
						count = 0;
					}

					if(count >= requestCap){
						if(listener != null)listener.onAdFailedToLoad(ErrorCode.noFill());
						return;
					}else{//request를 수행한다.
						count++;
						Applications.atPreference.putLong(countKey, count);
					}
				}catch (Exception e) {
					if(listener != null)listener.onAdFailedToLoad(ErrorCode.noFill());
					return;
				}
			}

			String userAgent = "";
			// The user agent comes from a throwaway WebView; any failure sends an empty user
			// agent.
			try{
				WebView wv = new WebView(context);
				userAgent = wv.getSettings().getUserAgentString();
				wv.destroy();
			}catch(Exception e){}
			// The query carries pi, ii and the advertising id stored in preferences; the reply is
			// handled by AdRequestCallback.
			new UserAgentHttpTask("https://ad.tpmn.co.kr/adnative.tpmn?pi=" + publisherId + "&ii=" + itemId + "&os=android&udid=" + Applications.preference.getValue("advertiseId", "")
					, userAgent, 1, new AdRequestCallback(this, context, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
						
			// Frequency state is updated only after the request is dispatched, completing the
			// counting described above.
			if(!frequencySlot.equals("")){
				if(frequencyReset.equals("Y")){
					Applications.atPreference.putLong(frequencyKey, 0);
				}else{
					frequencyCount++;
					Applications.atPreference.putLong(frequencyKey, frequencyCount);
				}
			}

			if(listener != null)listener.onAdRequest(adUnit);

			//Handlar
			if(hasTimeout){
				startTimeout(timeoutMs);
			}
		}catch(Exception e){
			// Any other exception, for example from preference access, reports an internal error.
			if(listener != null)listener.onAdFailedToLoad(ErrorCode.internal());
			}
		}
	
	
	//광고 콜백
	static class AdRequestCallback implements ConnectionCallback{
		final TpmnNativeApiAdapter adapter;
		final Context context;
		final CustomEventBannerListener listener;

		AdRequestCallback(TpmnNativeApiAdapter adapter, Context context, CustomEventBannerListener listener){
			this.adapter = adapter;
			this.context = context;
			this.listener = listener;
		}
		
		@Override
		public void UrlConnectionResult(String stream, int status) {
			// The timeout is cancelled first; if it already fired, failure was reported, so the
			// response is dropped.
			adapter.cancelTimeout();
			if(adapter.timedOut) return;

			try {
				// Every key read with getString or getJSONArray is required; a missing one throws
				// and reports noConnection below. The privacy keys are optional.
				JSONObject json = new JSONObject(stream);
				final String icon = json.getString("icon");
				final String image = json.getString("image");
				final String title = json.getString("title");
				final String sponsor = json.getString("sponsor");
				final String description = json.getString("description");
				final String ctaText = json.getString("ctatext");
				final String link = json.getString("link");
				final JSONArray impressionTrackers = json.getJSONArray("imptrackers");
				final JSONArray clickTrackers = json.getJSONArray("clicktrackers");
				String privacy = null;
				String privacyIcon = null;
				if(json.has("privacy")){
					privacy = json.getString("privacy");
				}
				if(json.has("privacyicon")){
					privacyIcon = json.getString("privacyicon");
				}

				// Only title, image and link must be non-empty; an empty icon or text still
				// renders.
				if(title.isEmpty() || image.isEmpty() || link.isEmpty()){
					if(listener != null)listener.onAdFailedToLoad(ErrorCode.noFill());
					return;
				}

				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = inflater.inflate(LayoutRes.new_draviria_ad, null);

				// The privacy icon is shown only when both the privacy URL and the icon URL are
				// non-empty; tapping it opens the privacy URL.
				try{
					if(privacy != null){
						if(!privacy.equals("") && privacyIcon != null && !privacyIcon.equals("")) {
							ImageView iconOptView = view.findViewById(ViewIds.iv_icon_opt);
							iconOptView.setVisibility(View.VISIBLE);
							Glide.with(context).asBitmap().override(22).load(privacyIcon).into(iconOptView);
							view.findViewById(ViewIds.iv_icon_opt).setOnClickListener(new ClickThroughListener(privacy));
						}
					}
				}catch(Exception e){}

				//icon
				Glide.with(view.findViewById(ViewIds.iv_ad_icon)).asBitmap().override(40).load(icon).into((ImageView) view.findViewById(ViewIds.iv_ad_icon));

				//title
				((TextView)view.findViewById(ViewIds.tv_ad_title)).setText(title);

				//description
				((TextView)view.findViewById(ViewIds.tv_ad_sub_title)).setText(description);

				//cta
				((TextView)view.findViewById(ViewIds.tv_call_action)).setText(ctaText);

				//sponsor
				((TextView)view.findViewById(ViewIds.tv_infomation)).setText(sponsor);

				//info
				view.findViewById(ViewIds.iv_infomation).setVisibility(View.GONE);

				// A tap anywhere on the ad view fires click trackers and opens the landing link.
				view.setOnClickListener(new ClickTrackerListener(clickTrackers, link));

				//image
				ImageView adImageView = view.findViewById(ViewIds.iv_ad_image_full);
				final ImageView imageView = adImageView;
				// onAdLoaded waits until the main image bitmap is ready. A failed load, or one
				// cleared before the bitmap arrives, reports noFill instead.
				Glide.with(adImageView).asBitmap().override(320).load(image).into(new CustomTarget<Bitmap>() {
					// Tells a clear after success apart from a clear before the bitmap arrived.
					boolean loaded = false;

					@Override
					public void onLoadCleared(Drawable placeholder) {
						imageView.setImageDrawable(placeholder);
						if(!loaded && listener != null)listener.onAdFailedToLoad(ErrorCode.noFill());
					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						if(listener != null)listener.onAdFailedToLoad(ErrorCode.noFill());
					}

					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						loaded = true;
						if(listener != null){
							if(view != null){
								// onAdLoaded is sent on each ready bitmap, but trackers,
								// onAdOpened and the bitmap itself are applied only while the
								// adapter is not yet impressed.
								listener.onAdLoaded(view, adapter.adUnit, ((AdParser) adapter).bclk, ((AdParser) adapter).btime, ((AdParser) adapter).icnt, ((AdParser) adapter).ccnt);

								if(!adapter.impressed) {
									if(impressionTrackers != null && impressionTrackers.length() > 0) {
										for(int i=0; i<impressionTrackers.length(); i++) {
											try {
												String url = impressionTrackers.getString(i);
												Logger.log("e", adapter.tag, "impression url : " + url);
												// Fire-and-forget; ImpressionCallback ignores both
												// result and error.
												new PlainHttpTask(url, 1, new ImpressionCallback()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
									listener.onAdOpened(adapter.adUnit);
									imageView.setImageBitmap(resource);
									adapter.impressed = true;
								}
							}else{
								listener.onAdFailedToLoad(ErrorCode.noFill());
							}
						}
					}

					class ImpressionCallback implements ConnectionCallback{
						@Override
						public void UrlConnectionResult(String stream, int status) {}
						@Override
						public void ConnectionError() {}
					}
				});

			} catch (JSONException e) {
				Logger.log("e", adapter.tag, Log.getStackTraceString(e));
				// Also reached when a required key is missing, not only for malformed JSON.
				if(listener != null)listener.onAdFailedToLoad(ErrorCode.noConnection());
			}
		}

		@Override
		public void ConnectionError() {
			// A network failure cancels the timeout and reports noFill.
			adapter.cancelTimeout();

			if(listener != null)listener.onAdFailedToLoad(ErrorCode.noFill());
			Logger.log("e", adapter.tag, "ConnectionError ");
		}

		/**
		 * Opens the privacy URL through an activity PendingIntent with request code 409; any
		 * failure is swallowed.
		 */
		class ClickThroughListener implements View.OnClickListener{
			
			String url;
			
			ClickThroughListener(String url){
				this.url = url;
			}
			
			public void onClick(View v){
				try {
					PendingIntent pit = null;
					int id = 409;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// FLAG_IMMUTABLE exists only from API 23 (M), hence the version split.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						pit = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					}else{
						pit = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					}
					pit.send();
				} catch (Exception e) {
				}
			}
			
		}
		
		/**
		 * The first tap fires every click tracker, opens the landing URL, reports onAdClicked and
		 * then sets clicked; later taps do nothing until onDestroy resets the flag.
		 */
		class ClickTrackerListener implements View.OnClickListener{

			JSONArray clickTrackers;
			String landingUrl;
			
			ClickTrackerListener(JSONArray clickTrackers,String landingUrl){
				this.clickTrackers = clickTrackers;
				this.landingUrl = landingUrl;
			}
			
			public void onClick(View v){
				if(!adapter.clicked){
					if(clickTrackers != null && clickTrackers.length() > 0){
						for(int i=0; i<clickTrackers.length(); i++){
							try {
								String url = clickTrackers.getString(i);
								Logger.log("e", adapter.tag, "click url : " + url);
								new PlainHttpTask(url, 1, new ClickTracker()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					try{
						PendingIntent pit = null;
						int id = 409;
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(landingUrl));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// Unlike ClickThroughListener, API 23+ uses FLAG_IMMUTABLE alone
							// without FLAG_UPDATE_CURRENT.
							pit = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
						}else{
							pit = PendingIntent.getActivity(context, id,intent, PendingIntent.FLAG_UPDATE_CURRENT);
						}
						pit.send();
					}catch(Exception e){
					}
					
					if(listener != null) listener.onAdClicked(adapter.adUnit, ((AdParser) adapter).bclk, ((AdParser) adapter).btime, ((AdParser) adapter).icnt, ((AdParser) adapter).ccnt);
					adapter.clicked = true;
				}
			}

			/**
			 * No-op callback; click tracker responses and errors are ignored.
			 */
			class ClickTracker implements ConnectionCallback{
				@Override
				public void UrlConnectionResult(String stream, int status) {}
				@Override
				public void ConnectionError() {}
			}
		}
	}
}

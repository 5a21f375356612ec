/*
 * Acts as the app's Application class and as a holder of process-wide static state and helpers.
 * onCreate stores the instance and application context, opens the local database, builds three
 * preference helpers, and sets up Firebase analytics and crash reporting, the ad benefit feed, the
 * Kakao SDK and the RxJava error handler. The static helpers that read preference (alarms, device
 * hash, topics, version, analytics) need onCreate to have run first. Screens register themselves
 * through setRefreshActivity, and the request methods forward point, gift, event and info requests
 * to that screen according to its type. A shared set of boolean flags marks which screens should
 * reload.
 */
package co.draviria.kr.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import co.draviria.kr.activity.EventActivity;
import co.draviria.kr.activity.MainActivity;
import co.draviria.kr.activity.MissionActivity;
import co.draviria.kr.service.NotiService;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kakao.sdk.common.KakaoSdk;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;
import java.util.Calendar;
import java.util.HashMap;

import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.database.LocalDatabase;
import app.net.AppPrefs;
import net.CryptoHelper;
import app.net.EncryptedPrefs;
import app.net.Logger;
import app.net.PrefHelper;
import app.dialog.CashPopDialog;
import app.dialog.QuestionFeedToolbarHolder;

public class Applications extends MultiDexApplication  {

	/**
	 * Set in onCreate and fetched again by analyticsEvent on every call.
	 */
	private static FirebaseAnalytics analytics;

	public static final int NOTIFICATION_1=100;
	public static boolean isPopup = false;
	public static boolean isStart = false;

	public static boolean isOfferWall = false;
	public  static boolean isReward = false;

	public static NotiService draviriaRunner;
	public static String adno = "";

	public static boolean isEventCache = false;

	public static boolean isPointUpdate = false;
	public static final String TAG = "Applications";
	public static PrefHelper preference;
	public static EncryptedPrefs ePreference;
	public static AppPrefs atPreference;
	public static LocalDatabase dbHelper;
	/**
	 * Created empty in onCreate, so it is null before that.
	 */
	public static HashMap noticeMap;
	/**
	 * Reload markers shared across screens; applicationDestroy sets most of them back to their
	 * start values.
	 */
	public static boolean isSettingNOticeRefresh=true;
	public static boolean isSettingRefresh=true;
	public static boolean isStoreRefresh=true;
	public static boolean isMissionRefresh=false;
	public static boolean isHomeRefresh = true;
	public static boolean isEventMyInfoRefresh = true;
	public static boolean isCashPopRefresh = true;
	public static boolean isHistoryRefresh = false;
	public static boolean isGiftBoxGo = false;
	public static boolean isGiftBoxRe = false;
	public static boolean isGuideShow = false;
	public static boolean isGuideStart = false;

	public static boolean isPermission = false;

	public static View popView;

	/**
	 * Set in onCreate; volatile so a thread calling getGlobalApplicationContext sees the
	 * assignment.
	 */
	private static volatile Applications instance = null;
	public static Context context;

	/**
	 * The screen the static request methods forward to, held statically until setRefreshActivity
	 * replaces it (null is accepted).
	 */
	public static Activity refreshActivity;
	public static Service refreshService;

	FirebaseCrashlytics crashlytics;

	/**
	 * Returns a fixed key that getImei puts in front of the identifier before hashing.
	 */
	public static String getHkey()
	{
		return "local-dev-hkey16";
	}
	/**
	 * Joins two fixed literals into one key string.
	 */
	public static String getSkey()
	{
		return "local-dev-skey-1" + "local-dev-skey-2";
	}

	/**
	 * Returns the same country code whatever context is passed.
	 */
	public static String getCountry(Context context)
	{
		return "KR";
	}

	/**
	 * Sets the home, event info, cash pop, store, setting and notice flags back to true and clears
	 * the offer wall, start and popup flags. isMissionRefresh, isHistoryRefresh and the gift box,
	 * guide, reward and permission flags keep their values.
	 */
	public static void applicationDestroy()
	{
		isHomeRefresh = true;
		isEventMyInfoRefresh = true;
		isCashPopRefresh = true;
		isStoreRefresh = true;
		isSettingRefresh=true;
		isSettingNOticeRefresh=true;
		isOfferWall = false;
		isStart = false;
		isPopup = false;
	}

	/**
	 * Forwards the arguments unchanged only when the registered screen is a MainActivity. Any
	 * other type, or null, does nothing apart from logging, and exceptions thrown by the screen
	 * are caught and printed.
	 */
	public static void reqeustPoint(int type, int point, int v, int id, String txt)
	{
		Logger.log("e","applications","requestPoint");
		try {
			if(refreshActivity != null) {
				Logger.log("e","applications","refreshActivity != null");
				if (refreshActivity instanceof MainActivity) {
					((MainActivity) refreshActivity).requestPoint(type,point,v,id,txt);
				}
			} else {
				Logger.log("e","applications","refreshActivity == null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same dispatch rule as reqeustPoint, calling pointSetting on a registered MainActivity.
	 */
	public static void reqeustPointSetting()
	{
		Logger.log("e","applications","reqeustPointSetting");
		try {
			if(refreshActivity != null) {
				Logger.log("e","applications","refreshActivity != null");
				if (refreshActivity instanceof MainActivity) {
					((MainActivity) refreshActivity).pointSetting();
				}
			} else {
				Logger.log("e","applications","refreshActivity == null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks a registered MainActivity for the gift; otherwise does nothing, and no log is written.
	 */
	public static void rewardGift()
	{
		try {
			if(refreshActivity != null) {
				if (refreshActivity instanceof  MainActivity) {
					((MainActivity)refreshActivity).requestGift();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only an EventActivity receives this request, with true passed to requestEvent.
	 */
	public static void requestEventList()
	{
		try {
			if(refreshActivity != null) {
				if (refreshActivity instanceof  EventActivity) {
					((EventActivity)refreshActivity).requestEvent(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each of the three screen types has its own requestMyInfo, so the cast is chosen by
	 * instanceof in the order MainActivity, MissionActivity, EventActivity.
	 */
	public static void requestInfo()
	{
		try {
			if(refreshActivity != null) {
				if (refreshActivity instanceof  MainActivity) {
					((MainActivity)refreshActivity).requestMyInfo();
				} else if (refreshActivity instanceof  MissionActivity) {
					((MissionActivity)refreshActivity).requestMyInfo();
				} else if (refreshActivity instanceof  EventActivity) {
					((EventActivity)refreshActivity).requestMyInfo();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Global RxJava error handler installed in onCreate; errors reach it when no subscriber could
	 * take them.
	 */
	private static void handleRxError(Throwable err) {

		new StringBuilder().append("setErrorHandler").append(err.getCause());
		// Errors wrapped in UndeliverableException are judged by their cause. A null cause matches
		// none of the checks below and falls through to the end.
		Throwable throwable = err instanceof UndeliverableException ? err.getCause() : err;
		// Network failures (SocketException is itself an IOException) and interrupts are dropped
		// silently.
		if ((throwable instanceof IOException) || (throwable instanceof SocketException)) {
			return;
		}
		if (throwable instanceof InterruptedException) {
			return;
		}
		// These exception types are handed to the current thread's uncaught handler instead of
		// being swallowed; on Android the default handler ends the process.
		if ((throwable instanceof NullPointerException) || (throwable instanceof IllegalArgumentException)) {
			Thread.currentThread().getUncaughtExceptionHandler()
					.uncaughtException(Thread.currentThread(), throwable);
			return;
		}
		if (throwable instanceof IllegalStateException) {
			Thread.currentThread().getUncaughtExceptionHandler()
					.uncaughtException(Thread.currentThread(), throwable);
			return;
		}
		// Any other error type ends here without being rethrown.
		new StringBuilder().append("Undeliverable exception received, not sure what to do").append(err.getCause());
	}

	/**
	 * Cancels the daily point alarm by rebuilding a PendingIntent that matches the one
	 * startPointAlarm registers: the same receiver class, action and request code 0. If any of
	 * these changed in only one method, the cancel would no longer match.
	 */
	public static void cancelPointAlarm(Context context)
	{
		try {

			Logger.log("e", "alarm", "cancelPointAlarm");
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent pointIntent = new Intent(context, NotiReceiver.class);
			pointIntent.setAction("co.draviria.kr.POINT_NOTI");

			PendingIntent sender = null;
			// FLAG_IMMUTABLE is added from API 23, where the flag exists; earlier versions get
			// FLAG_UPDATE_CURRENT alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				sender = PendingIntent.getBroadcast(context, 0, pointIntent,
						(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			} else {
				sender = PendingIntent.getBroadcast(context, 0, pointIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}

			alarmManager.cancel(sender);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Schedules a repeating broadcast to NotiReceiver at noon plus a per-user minute, starting
	 * `days` days from today, then records p_alarm_on. A missing or non-numeric userId makes
	 * parseInt throw, which is caught, so no alarm is set and the flag is not written. A null
	 * preference (onCreate not yet run) ends the same way.
	 */
	public static void startPointAlarm(Context context, int days)
	{
		try {

			Logger.log("e", "alarm", "setDPointAlarm");

			int tNum = 6;
			int uId = Integer.parseInt(preference.getValue("userId", ""));
			// Spreads users over six ten-minute slots after noon: userId 20 gives 20 % 6 = 2, so
			// the alarm fires at 12:20. A negative userId gives a negative remainder, no case
			// matches, and the minute stays at the current clock minute.
			int topic = (uId % tNum);
			Logger.log("e", "uid",  ""+uId);
			Logger.log("e", "topic",  ""+topic);

			Intent pointIntent = new Intent(context, NotiReceiver.class);
			pointIntent.setAction("co.draviria.kr.POINT_NOTI");

			PendingIntent sender = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				sender = PendingIntent.getBroadcast(context, 0, pointIntent,
						(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

			} else {
				sender = PendingIntent.getBroadcast(context, 0, pointIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}

			// Starts from now and overwrites the time fields, so days = 0 targets today's slot
			// even if that time has passed, and days = 1 targets tomorrow's.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 12);
			switch (topic)
			{
				case 0 :
					calendar.set(Calendar.MINUTE, 0);
					break;
				case 1 :
					calendar.set(Calendar.MINUTE, 10);
					break;
				case 2 :
					calendar.set(Calendar.MINUTE, 20);
					break;
				case 3 :
					calendar.set(Calendar.MINUTE, 30);
					break;
				case 4 :
					calendar.set(Calendar.MINUTE, 40);
					break;
				case 5 :
					calendar.set(Calendar.MINUTE, 50);
					break;
			}

			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// DATE arithmetic rolls over month and year ends; for example, adding 1 to the 31st
			// gives the 1st of the next month.
			calendar.add(Calendar.DATE, days);
			Logger.log("e", "alarm", calendar.get(Calendar.YEAR) + "년 " + (calendar.get(Calendar.MONTH) + 1) + "월 " + calendar.get(Calendar.DATE) + "일 ");

			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// RTC does not wake a sleeping device. The interval is one day in milliseconds (24 ×
			// 60 × 60 × 1000), and scheduling the same PendingIntent again replaces any earlier
			// alarm for it.
			am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 86400000L, sender);

			preference.put("p_alarm_on", true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the forwarding target used by the request methods. The reference is kept
	 * statically, so the Activity stays reachable until another call replaces it.
	 */
	public static void setRefreshActivity(Activity activity) throws Exception
	{
		refreshActivity = activity;
	}

	/**
	 * Stores the given version under rb_ver; needs onCreate to have created preference.
	 */
	public static void setVersion(String ver)
	{
		preference.put("rb_ver", ver);
	}

	/**
	 * Returns the instance stored in onCreate and throws IllegalStateException when called before
	 * that.
	 */
	public static Applications getGlobalApplicationContext() {
		if(instance == null)
			throw new IllegalStateException("this application does not inherit getGlobalApplicationContext");
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files before onCreate, so classes outside the main dex can
		// load on older platforms.
		MultiDex.install(this);
	}

	/**
	 * Always returns false, whatever the device state.
	 */
	public boolean isAccessibilityPermissions() {
		return false;
	}

	/**
	 * Always returns false and ignores its argument.
	 */
	public boolean isAccessibilitySettingsOn(Context mContext) {
		return false;
	}

	/**
	 * Reports whether the usage-stats app op is allowed for this app's uid. Any other mode,
	 * including MODE_DEFAULT, gives false.
	 */
	@TargetApi(21)
	public boolean isAccessibilityEnable() {
		AppOpsManager appOpsManager =  (AppOpsManager)getSystemService(APP_OPS_SERVICE);
		int mode =  appOpsManager.checkOpNoThrow("android:get_usage_stats",
				android.os.Process.myUid(), getPackageName());

		if(mode == AppOpsManager.MODE_ALLOWED)
		{
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * From API 23 this asks Settings.canDrawOverlays. Below that it falls back to the system alert
	 * window app op, treating only MODE_ALLOWED as enabled.
	 */
	@TargetApi(23)
	public boolean isSystemAlertEnable()
	{

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			return Settings.canDrawOverlays(getApplicationContext());
		}
		else
		{
			AppOpsManager appOpsManager =  (AppOpsManager)getSystemService(APP_OPS_SERVICE);
			int mode =  appOpsManager.checkOp("android:system_alert_window",
					android.os.Process.myUid(), getPackageName());

			if(mode == AppOpsManager.MODE_ALLOWED)
			{
				return true;
			}
			else {
				return false;
			}
		}
	}

	/**
	 * Order matters: the instance and context are set first, and preference must exist before any
	 * static helper that reads it runs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		dbHelper = new LocalDatabase(getApplicationContext());
		// Opened here, during startup, before the static dbHelper is used elsewhere.
		dbHelper.open();
		preference = new PrefHelper(this.getApplicationContext());
		ePreference = new EncryptedPrefs(this.getApplicationContext());
		atPreference = new AppPrefs(this.getApplicationContext());

		analytics = FirebaseAnalytics.getInstance(this.getApplicationContext());

		FirebaseApp.initializeApp(context);

		crashlytics = FirebaseCrashlytics.getInstance();

		noticeMap = new HashMap<>();

		// The feed's unit id comes from a string resource. The question toolbar holder is used, no
		// header adapter is set and the profile banner is turned off.
		FeedConfig feedConfig2 = new FeedConfig.Builder(
				getResources().getString(StringIds.code_benefit_feed2))
				.feedToolbarHolderClass(QuestionFeedToolbarHolder.class)
				.feedHeaderViewAdapterClass(null)
				.profileBannerEnabled(false).build();

		BuzzAdBenefitConfig benefitConfig2 = new BuzzAdBenefitConfig.Builder(context)
				.setDefaultFeedConfig(feedConfig2)
				.build();

		// This feed config becomes the SDK's default, so feeds opened without their own config use
		// it.
		BuzzAdBenefit.init(this, benefitConfig2);

		KakaoSdk.init(this.getApplicationContext(), "YOUR_KAKAO_APP_KEY");

		// Installed last; RxJava errors raised earlier in startup get the library's default
		// handling.
		RxJavaPlugins.setErrorHandler(Applications::handleRxError);
	}

	/**
	 * Sends a broadcast with only an action and no target component, so delivery depends on which
	 * receivers are registered for that action. Failures are printed and ignored.
	 */
	public static void setUpdateNoti(Context context)
	{
		try {
			Intent intent = new Intent();
			intent.setAction("co.draviria.kr.service.UPDATE");

			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an MD5 hash of the fixed key plus an identifier. On API 29+ with a stored
	 * advertiseId, that id is used; otherwise the telephony device id is used, or an empty string
	 * when it is null. Any exception, such as a missing permission or a null preference, leaves
	 * the empty string as the result.
	 */
	public static String getImei(Context context) {
		String imei = "";
		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !preference.getValue("advertiseId","").equals("")) {
				imei = CryptoHelper.MD5(getHkey() + preference.getValue("advertiseId","") );
			} else {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String dId = "";
				if (tm.getDeviceId() != null) {
					dId = tm.getDeviceId();
				}
				imei = CryptoHelper.MD5(getHkey() + dId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	/**
	 * Builds a push topic name from a prefix and userId modulo 7: userId 20 gives CAY_QUIZ_6 for
	 * type 2 and ALL_PUSH_6 for any other type. An empty or non-numeric userId throws
	 * NumberFormatException to the caller, since nothing here catches it.
	 */
	public static String getTopicId(int type)
	{
		int tNum = 7;
		String topic = "ALL_PUSH_";
		if(type == 2) {
			topic = "CAY_QUIZ_";
		}
		int uId = Integer.parseInt(preference.getValue("userId", ""));
		return topic+(uId % tNum);
	}

	/**
	 * True when the app is exempt from battery optimizations; isIgnoringBatteryOptimizations
	 * exists from API 23.
	 */
	public static boolean isBattery(Context context) {

		PowerManager powerManager = (PowerManager) context.getSystemService(Activity.POWER_SERVICE);

		return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
	}

	/**
	 * Configures and shows the caller's dialog only when the app is not yet exempt; otherwise
	 * nothing happens.
	 */
	public static void goBattery(Context context, Activity activity, CashPopDialog dialog) {

		if(!isBattery(context) ) {

			// The picture fills the width and keeps its aspect ratio through adjustViewBounds.
			ImageView imageView = new ImageView(context);
			imageView.setAdjustViewBounds(true);
			imageView.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.img_battery_type_a) );

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity =Gravity.CENTER;
			imageView.setLayoutParams(params);


			dialog.setCpTitle(context.getResources().getString(StringIds.battery_title));
			dialog.setCpDesc(context.getResources().getString(StringIds.battery_desc1));
			dialog.setCpView2(imageView);
			dialog.setCpDOkButton(context.getResources().getString(StringIds.battery_btn), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					String packageName = context.getPackageName();
					Intent intent = new Intent();

					// Checks again at click time. If the app is already exempt, it opens the
					// general optimization list; otherwise it requests the exemption for this
					// package through a package: URI.
					PowerManager powerManager = (PowerManager) context.getSystemService(Activity.POWER_SERVICE);
					if(powerManager.isIgnoringBatteryOptimizations(packageName))
						intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
					else {
						intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
						intent.setData(Uri.parse("package:" + packageName));
					}
					activity.startActivity(intent);
				}
			});
			dialog.setCpDCancelButton(context.getResources().getString(StringIds.close), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			dialog.show();

		}
	}

	/**
	 * Returns whether the phone reports network roaming and logs the result.
	 */
	public static boolean isLoming(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		boolean isLoming = telephonyManager.isNetworkRoaming();

		Logger.log("e","isLoming", "" + isLoming);
		return isLoming;
	}

	/**
	 * Logs a Firebase event whose bundle holds the stored userId, the caller's text, a fixed
	 * version label and the SDK level. It needs the static context and preference, so onCreate
	 * must have run.
	 */
	public static void analyticsEvent(String eventName, String etc)
	{
		analytics = FirebaseAnalytics.getInstance(context);
		Bundle bundle = new Bundle();
		bundle.putString( "UID", preference.getValue("userId","") );
		bundle.putString( "ETC", etc );
		bundle.putString( "VER", "1.04.21" );
		bundle.putString( "OSV", String.valueOf(Build.VERSION.SDK_INT) );
		analytics.logEvent(eventName, bundle);
	}
}

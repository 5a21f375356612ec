/*
 * Shows a two-column list of reward missions (offer wall entries, server-supplied house offers,
 * quiz tiles and a list banner) and handles taps, point exchange and the balance display. On
 * resume, refresh reuses the list reply stored in adCache while it is fresh, or else requests it
 * again. onTaskComplete decrypts each reply sent through requestAsyncTask and dispatches on its
 * "a" action code; for the list it writes adCache before setAdList rebuilds displayList from that
 * cache. setAdList turns offers into house items and orders them with the walls by the server's
 * orderNo values through setMissionList and setHousList. It then pads half-width cells with
 * spacers and inserts the banner. Taps go through setRowClick, which either asks the server with
 * "ace" before a wall SDK opens or runs the install or click flow of a house offer; shared state
 * sits in this activity's lists and maps and in the static Applications preferences and flags.
 */
package co.draviria.kr.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.draviria.kr.R;
import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed;
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.nativead.BuzzAdNative;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdsRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.mitetix.nstation.ui.activity.NStationActivity;
import com.pincrux.offerwall.PincruxOfferwall;
import com.tnkfactory.ad.TnkAdConfig;
import com.tnkfactory.ad.TnkOfferwall;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kr.co.cyvevia.sdk.offerwall.core.PointClickAd;
import kr.co.cyvevia.sdk.offerwall.core.events.PackageReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.MissionAdapter;
import cache.CacheEntry;
import cache.CacheFile;
import cache.CacheManager;
import app.db.ActionParam;
import app.db.AdHolder;
import app.db.MissionItem;
import app.db.PlaceholderItem;
import app.db.QuizItem;
import app.db.SpacerItem;
import app.dialog.BenefitNativePager;
import app.dialog.CashPopDialog;
import app.dialog.CpiPopup;
import app.dialog.ErrorDialog;
import app.dialog.QuestionFeedToolbarHolder;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import app.dialog.NoticeDialog;
import app.dialog.PrizeDialog2;
import listener.ActivityListener;
import listener.AdStartListener;
import listener.EventController;
import listener.RecyclerItemTouchListener;
import listener.TaskListener;
import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;

/**
 * As TaskListener it receives AsyncHttpPost replies in onTaskComplete and onTaskError; as
 * ActivityListener it exposes stored point counters read from Applications.preference.
 */
public class MissionActivity extends AppCompatActivity implements View.OnClickListener, TaskListener, ActivityListener {
	private final String tag = getClass().toString();

	private TextView tvTitle;
	private Button btnBack;
	private Button btnInfo;
	private RelativeLayout layerGoldCoin;
	private TextView tvMyCash;
	private RecyclerView recyclerView;
	private MissionAdapter missionAdapter;

	private LoadingDialog loadingDialog;
	private NetworkErrorDialog networkErrorDialog;
	private CashPopDialog logoutDialog;
	private ErrorDialog errorDialog;
	private NoticeDialog noticeDialog;
	private PrizeDialog2 prizeDialog;

	// failed requests kept for resending
	private HashMap errorMap;
	/**
	 * Raw JSON objects from the reply's "offers" array; setAdList turns each one into an
	 * "ad_tcash" MissionItem.
	 */
	private ArrayList offerList;
	/**
	 * House offers that passed the install and expiry filter in setAdList, waiting to be moved
	 * into missionList by setMissionList or setHousList.
	 */
	private ArrayList houseList;
	private ArrayList nativeList;
	/**
	 * Offer wall entries built by addAdnetworkItem, plus a BenefitNativePager for the "benefit"
	 * code, drained into missionList in wall order.
	 */
	private ArrayList adnetworkList;
	// items shown by the adapter
	private ArrayList displayList;
	/**
	 * Items in their final order before spacers; setAdList copies them into displayList with
	 * padding added.
	 */
	private ArrayList missionList;
	/**
	 * The four wall maps are keyed by wall code and rebuilt together from the "walls" array: the
	 * cash text, the orderNo, the whole wall JSON (used for labels) and the adNo.
	 */
	private HashMap wallCashMap;
	private HashMap wallOrderMap;
	private HashMap wallMap;
	private HashMap wallAdNoMap;
	/**
	 * Section code to orderNo from the "missions" array; when it is not empty it decides the order
	 * of the "offer", "native" and "house" sections.
	 */
	private HashMap missionOrderMap;

	/**
	 * Set once a list reply or a reusable cache entry has been processed; onTaskComplete's catch
	 * sets it too.
	 */
	private boolean isAdLoaded = false;
	/**
	 * Holds the last list reply wrapped with its fetch time "t" in milliseconds and the app
	 * version "v"; requestAdvertise decides from these whether it can be reused.
	 */
	private CacheFile adCache;
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean isClickLocked = false;
	private boolean isPrizeShowing = false;

	private PincruxOfferwall pincruxOfferwall;
	private BenefitNativePager benefitNativePager;
	private BuzzAdFeed buzzAdFeed;

	private boolean isPincruxInit = false;
	private boolean isAdpopcornInit = false;
	private boolean isBenefitFeedInit = false;
	/**
	 * Debounce flag for offerWall: true for one second after a tap, so repeated taps open a wall
	 * at most once in that time.
	 */
	private boolean isOfferWallOpening = false;
	private boolean isPointClickInit = false;

	/**
	 * Holds the last "atmt_n" reply; getATM reuses it while its ud and app version still match.
	 */
	private CacheFile mediationCache;
	/**
	 * Keeps getATM to one "atmt_n" request at a time; setATM's finally or the request's
	 * onTaskError clears it.
	 */
	boolean isAtmRequesting = false;

	/**
	 * Native ads from the last successful load, kept so addAdnetworkItem can hand them to the
	 * adapter when the list is built after the ads arrive.
	 */
	private List benefitNativeAds;
	/**
	 * Registered on the application context the first time the pointclick wall opens; onDestroy
	 * unregisters it.
	 */
	private PackageReceiver packageReceiver;
	private TnkOfferwall tnkOfferwall;
	/**
	 * Banner shown in the list; after it first loads, listMrecHolder is the adapter item that
	 * wraps it and setAdList re-inserts it on each rebuild.
	 */
	private AdView listMrecView;
	private AdHolder listMrecHolder;


	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_tmission_new);
		Logger.log("e", tag, "onCreate");

		// The cache has to exist before refresh in onResume reads it through requestAdvertise.
		getFileCache();
		init();
		// Native ads load while the list loads; whichever finishes later hands them to the
		// adapter, through loadNativeAds or through addAdnetworkItem.
		loadNativeAds();
	}

	@Override
	public void onDestroy() {
		Logger.log("e", tag, "onDestroy");
		try {
			// Each dialog is dismissed only when it is showing, so no dialog window outlives the
			// activity.
			if (logoutDialog != null && logoutDialog.isShowing()) { logoutDialog.dismiss(); logoutDialog = null; }
			if (errorDialog != null && errorDialog.isShowing()) { errorDialog.dismiss(); errorDialog = null; }
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Marks the cash display data for reloading elsewhere; refresh sets this flag back to
		// false.
		Applications.isCashPopRefresh =		true;

		try {
			if (listMrecView != null) {
				listMrecView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		listMrecHolder = null;

		super.onDestroy();

		// The receiver was registered on the application context in offerWall, so it is
		// unregistered from that same context.
		if( packageReceiver != null ) {
			getApplicationContext().unregisterReceiver(packageReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try
		{
			// The banner is paused here and resumed in onResume, so it follows the activity's
			// visibility.
			if (listMrecView != null) {
				listMrecView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		Logger.log("e", tag, "onResume");
		super.onResume();
		// refresh shows the loading dialog and starts the list, info and pending-exchange work
		// before the version check below.
		refresh();

        // When AppUtil.versionChk allows it, asks for the latest version; an "nv" reply can open
        // the update popup, and a failed "nv" request is ignored by onTaskError.
        if( AppUtil.versionChk(this) ) {
            HashMap<String, Object>		aData = 		new HashMap<String, Object>();
            aData.put("a",				"nv");

            // Request times are Unix seconds; the same string goes into CryptoUtil.getParam and is
            // passed on as the task key.
            Long		time = 			System.currentTimeMillis() / 1000;
            String		param = 		CryptoUtil.getParam(this, aData, time.toString());
            requestAsyncTask(param,	"nv", time.toString());
        }

		try {
			// Registers this screen with Applications as the one to refresh; a failure is only
			// logged.
			Applications.setRefreshActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Checks the mediation cache on every return to the screen; getATM itself skips the
		// request while one is already running.
		getATM();

		try
		{
			if (listMrecView != null) {
				listMrecView.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(Object paramObject, String paramString) {
		// AsyncHttpPost hands the reply over as an Object; the cast routes it to the String
		// overload, which decrypts and dispatches it.
		onTaskComplete((String)paramObject,	paramString);
	}

	@Override
	public void onTaskError(String paramString1, String paramString2, String paramString3, String paramString4) {
		// paramString1, paramString2 and paramString4 are passed to showErrorNetwork as its param,
		// action and tkey.
		HideLoadingProgress();

		try {
			Logger.log("e", tag,	paramString2);

			// Failures of the version check ("nv") and of any action other than "a" and "ev" are
			// only logged; those two get the retry dialog, tagged with type "tcash".
			if(	!paramString2.equals("nv")	) {
				if(	paramString2.equals("a")	) {
					showErrorNetwork(paramString1, paramString2, "tcash", paramString4);
				} else if(	paramString2.equals("ev")	) {
					showErrorNetwork(paramString1, paramString2, "tcash", paramString4);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen, the info button opens support, and the gold coin
		// badge opens the history screen.
		int	id = 					v.getId();

		if(	id == R.id.btn_back	) {
			onBackPressed();
		} else if(	id == R.id.btn_info	) {
            AppUtil.showSupport(this, true);
		} else if(	id == R.id.layer_gold_coin	) {
			goHistory();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// The loading and network dialogs are dismissed and set to null only when showing, so
			// a later ShowLoadingProgress builds a fresh loading dialog.
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}

			if (networkErrorDialog != null) {
				if (networkErrorDialog.isShowing()) {
					networkErrorDialog.dismiss();
					networkErrorDialog = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		aBack();
	}

	public void ShowLoadingProgress() {
		try {
			if (loadingDialog == null) {
				loadingDialog =			new LoadingDialog(this);
			}

			// show() goes through runOnUiThread, which runs it at once on the main thread and
			// otherwise queues it there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						loadingDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void HideLoadingProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// loadingDialog can be null here, for example after onBackPressed; the
					// exception is caught and logged, so callers may call this several times per
					// rebuild, as setAdList does.
					loadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void aBack() {
		finish();
		// The slide animations run the opposite way to goHistory's, so leaving slides back out.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void goHistory() {
		Intent	iHistory = 		new Intent(this, HistoryActivity.class);
		startActivity(iHistory);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	// Load the Benefit native ads
	private void loadNativeAds() {
		// Each time the screen is created, last_tab is reset to -1 and first_tab to true.
		Applications.preference.put("last_tab",         -1                                                                              );
		Applications.preference.put("first_tab",        true                                                                            );

		// Benefit 유저정보 세팅
		UserProfile.Builder			builder =			new UserProfile.Builder(BuzzAdBenefit.getUserProfile());
		// The builder starts from the SDK's current profile, so only the user id, birth year and
		// gender below are replaced.
		builder.userId(Applications.preference.getValue("userId", ""));

		// A stored birth value that is not an integer is skipped, leaving the year that the
		// existing profile already has.
		if( !Applications.preference.getValue("birth", "").	equals("") ) {
			try {
				builder.birthYear(Integer.parseInt(Applications.preference.getValue("birth", "")));
			} catch (Exception e) {

			}
		}

		// Gender is stored as "1" for male and "2" for female; any other non-empty value leaves
		// the profile's gender as it was.
		if( !Applications.preference.getValue("gender", "").	equals("") ) {
			if(  Applications.preference.getValue("gender", "").	equals("1") ) {
				builder.gender(UserProfile.Gender.MALE);
			} else if(  Applications.preference.getValue("gender", "").	equals("2") ) {
				builder.gender(UserProfile.Gender.FEMALE);
			}
		}

		BuzzAdBenefit.setUserProfile(builder.build());

		// 네이티브 광고설정
		NativeAdsRequest		request11 =	new	NativeAdsRequest.Builder()
							.adCount(10)
							.build();
		// Asks for 10 native ads in one call, using the native unit code from the string
		// resources.
		new BuzzAdNative( getResources().getString(R.string.code_benefit_native) ).loadAds(request11, new BuzzAdNative.AdsLoadListener() {
			@Override
			public void onAdsLoaded(List<NativeAd> list) {
				try {
					// A null or empty result leaves benefitNativeAds and the adapter as they were.
					if( list != null && list.size() > 0 ) {
						Logger.log("e", tag, "onAdsLoaded " + list.size());

						benefitNativeAds = list;

						// The adapter is notified so an already built list picks up the ads; a
						// list built later gets them from benefitNativeAds through
						// addAdnetworkItem.
						if (missionAdapter != null) {
							missionAdapter.setBenefitNative(list);
							missionAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onLoadFailed(AdError e) {
				Logger.log("e", tag, "fail : " + e);

				// On failure the adapter is given null, while benefitNativeAds keeps any list
				// loaded earlier.
				if (missionAdapter != null) {
					missionAdapter.setBenefitNative(null);
					missionAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	// 광고&오퍼리스트 요청
	private void requestAdvertise() {
		Logger.log("d",		tag, "requestAdvertise");

		// isParam ends up true only when the cached reply can be reused; rst keeps the cached text
		// for the second parse below.
		boolean isParam = 	false;
		String rst		=	"";

		if(adCache.get("adCache")	!= null) {
			try {
				InputStream is = 			adCache.get("adCache").getInputStream();
				byte[] buf = new			byte[is.available()];
				is.read(buf);
				is.close();

				rst =	new					String(buf);
				Logger.log("e",				tag, rst);

				JSONObject	jo = 			new JSONObject(rst);
				Logger.log("e",				tag, "" + (System.currentTimeMillis() - Long.parseLong(jo.getString("t"))));
				Logger.log("e",				tag, "3600000");

				// the cached list stays valid for one hour
				isParam =	(System.currentTimeMillis() - Long.parseLong(jo.getString("t"))) < 3600000;
				// Example: t = 1000000 and a current time of 4500000 give an age of 3500000 ms,
				// under 3600000, so the entry can be reused; 4700000 would make it stale.
				Logger.log("e",				tag, "" + isParam);

				//for check walls size
				JSONObject	rst9 = 			new JSONObject(jo.getString("rst"));
				// A cached reply with an empty walls array is never reused, so the screen keeps
				// asking the server until a reply has at least one wall.
				JSONArray walls = 			new JSONArray(rst9.getString("walls"));

				if( walls.length() == 0 ) {
					isParam =				false;
				}

				try {
					// An entry written by another app version is not reused; a missing "v" key
					// throws here and also forces a fresh request.
					if( !jo.getString("v").equals(AppUtil.getVersion(this)) ) {
						isParam =			false;
					}
				} catch(Exception e) {
					isParam =				false;
				}
			} catch(Exception e) {
				e.printStackTrace();
				// Any failure to read or parse the entry falls back to a network request.
				isParam =					false;
			}

		} else {
			isParam =	false;
		}

		// Reuse path: builds the same maps and quiz items as the "a" reply handler in
		// onTaskComplete, then leaves the rest to setAdList.
		if( isParam )	{
			try {
				JSONObject		jo = 		new JSONObject(rst);
				JSONObject rst9 = 			new JSONObject(jo.getString("rst"));

				try {
					JSONArray offers =		new JSONArray(rst9.getString("offers"));
					// A missing or malformed offers array only leaves offerList empty; the walls
					// and sections below are still built.
					offerList.clear();
					for(int i = 0; i < offers.length(); i++) {
						offerList.add(offers.getJSONObject(i));
					}
				} catch( Exception e ) {
					e.printStackTrace();
				}

				isAdLoaded =	true;

				// All five maps are cleared first so walls or sections the server dropped do not
				// linger.
				wallCashMap.clear();
				wallOrderMap.clear();
				wallMap.clear();
				wallAdNoMap.clear();
				missionOrderMap.clear();

				JSONArray arr = new JSONArray(rst9.getString("missions"));
				for(int i = 0; i < arr.length(); i++) {
					// Entries are {code, orderNo}; a later entry with the same code overwrites the
					// earlier order.
					missionOrderMap.put(arr.getJSONObject(i).getString("code"), arr.getJSONObject(i).getInt("orderNo"));
				}

				missionOrderMap.get("native");

				JSONArray walls = 	new JSONArray(rst9.getString("walls"));

				// Each wall is indexed by its code; if two walls share a code, the later one wins
				// in all four maps.
				for(int i = 0; i < walls.length(); i++) {
					Logger.log("e",				"code", "" + walls.getJSONObject(i).getString("code"));
					wallCashMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i).getString("cash"));
					wallOrderMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i).getInt("orderNo"));
					wallMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i));
					wallAdNoMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i).getString("adNo"));
				}

				if( isAdLoaded ) {
					// displayList has to be cleared here because setAdList only appends to it;
					// missionList is cleared so the quiz items added next come first.
					displayList.clear();
					missionList.clear();
					houseList.clear();
					nativeList.clear();

					try {
						if( rst9.getString("quiz_yn").equals("Y") ) {
							// A header QuizItem with empty fields comes first; tapping it calls
							// goToQuiz with an empty id, which opens the quiz screen without
							// extras.
							missionList.add(new QuizItem("", "", "", "", 0));

							// Quizzes keep the server's order; a quiz missing a field ends the
							// loop and keeps the ones already added.
							JSONArray quizs = new JSONArray(rst9.getString("quizs"));
							for (int b = 0; b < quizs.length(); b++) {
								JSONObject aD = quizs.getJSONObject(b);
								missionList.add(new QuizItem(aD.getString("id"),
										aD.getString("start_time"),
										aD.getString("end_time"),
										aD.getString("image"),
										aD.getInt("prty")));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					setAdList();
				}
			} catch( Exception e ) {
				e.printStackTrace();
			}

		} else {
			// Network path: the "a" request sends the user id and device id; onTaskComplete caches
			// the reply and builds the list from it.
			HashMap<String, Object>		aData = 	new HashMap<String, Object>();
			aData.put("u",				Applications.preference.getValue("userId", ""));
			aData.put("a",				"a");
			aData.put("mei",			Applications.getImei(this));

			Long		time = 			System.currentTimeMillis() / 1000;
			String		param = 		CryptoUtil.getParam(this, aData, time.toString());
			requestAsyncTask(param,	"a", time.toString());
		}
	}

	private void setAdList() {
		Logger.log("d", tag, "setAdList");

        try {
            // The list work runs on the main thread because it changes the adapter's data and
            // notifies the adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean	isExist	 = 		                                    false;

                    try {
                        Logger.log("e", "setAdList", "setAdList");

                        HideLoadingProgress();

                        try {
                            // The list is read back from adCache instead of from the caller's
                            // data, so callers must have written or checked the cache first; the
                            // "a" handler writes it just before calling.
                            InputStream is = 			                        adCache.get("adCache").getInputStream();
                            byte[] buf = new			                        byte[is.available()];
                            is.read(buf);
                            is.close();

                            String rst =	new					                String(buf);
                            Logger.log("e",				                        tag, rst);

                            JSONObject	    jo = 			                    new JSONObject(rst);
                            JSONObject		rst9 =		                        new JSONObject(jo.getString("rst"));

                            JSONArray offers =                                  new JSONArray(rst9.getString("offers"));
                            offerList.clear();
                            for(int i = 0; i < offers.length(); i++) {
                                offerList.add(offers.getJSONObject(i));
                            }

                            isAdLoaded =	true;

                            // Rebuilding the maps here from the cached reply keeps them current
                            // even for the cpi reply path, which calls setAdList without
                            // rebuilding them itself.
                            wallCashMap.clear();
                            wallOrderMap.clear();
                            wallMap.clear();
                            wallAdNoMap.clear();
                            missionOrderMap.clear();

                            JSONArray arr = new JSONArray(rst9.getString("missions"));
                            for(int i = 0; i < arr.length(); i++) {
                                missionOrderMap.put(arr.getJSONObject(i).getString("code"), arr.getJSONObject(i).getInt("orderNo"));
                            }

                            JSONArray walls = 	new JSONArray(rst9.getString("walls"));

                            for(int i = 0; i < walls.length(); i++) {
                                Logger.log("e",				"code", "" + walls.getJSONObject(i).getString("code"));
                                wallCashMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i).getString("cash"));
                                wallOrderMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i).getInt("orderNo"));
                                wallMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i));
                                wallAdNoMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i).getString("adNo"));
                            }
                        } catch (Exception e) {
                            // A read or parse failure is logged, and the list is then built from
                            // whatever offerList and the maps hold at that point.
                            e.printStackTrace();
                        }

                        if( offerList.size() > 0 ) {
                            for (int i = 0; i < offerList.size(); i++) {
                                JSONObject bbb = (JSONObject) offerList.get(i);

                                // Each offer becomes an "ad_tcash" MissionItem; the run fields are
                                // only read when isRun is "Y".
                                MissionItem code = new MissionItem();
                                code.setViewType("ad_tcash");

                                try {
                                    code.setIsTitle(false);
                                    code.setAdNo(bbb.getString("id"));
                                    code.setAdType(bbb.getString("ad_type"));
                                    code.setActionType(bbb.getString("action_type"));
                                    code.setCpiType(bbb.getString("cpi_type"));
                                    code.setIsRun(bbb.getString("isRun"));

                                    if (code.getIsRun().equals("Y")) {
                                        code.setRunCnt(bbb.getString("runCnt"));
                                        code.setRunStep(bbb.getString("runStep"));
                                        code.setRunReward(bbb.getString("runReward"));
                                        code.setRunCoin(bbb.getString("runCoin"));
                                        code.setRunToday(bbb.getString("runToday"));
                                    }

                                    code.setIsPop(bbb.getString("isPop"));
                                    code.setIsDelayReward(bbb.getString("isDelayReward"));

                                    code.setName(bbb.getString("name"));
                                    code.setCash(bbb.getString("cash"));
                                    code.setCoin(bbb.getString("coin"));
                                    code.setTask(bbb.getString("task"));
                                    code.setAdtxt(bbb.getString("adtxt"));
                                    code.setPackage_name(bbb.getString("package"));
                                    code.setTargetLink(bbb.getString("targetLink"));
                                    code.setCode(bbb.getString("code"));
                                    code.setIdx(bbb.getInt("idx"));
                                    code.setIsAction(bbb.getString("isAction"));
                                    code.setExpire(bbb.getLong("expire"));

                                    if (bbb.getJSONArray("creatives").getJSONObject(0).getString("url").startsWith("http")) {
                                        code.setImage(bbb.getJSONArray("creatives").getJSONObject(0).getString("url"));
                                    } else {
                                        code.setImage("http://" + bbb.getJSONArray("creatives").getJSONObject(0).getString("url"));
                                    }
                                } catch (JSONException e) {
                                    // A missing key stops filling this item at that field, and the
                                    // partly filled item still goes through the filter below.
                                    e.printStackTrace();
                                }

                                Logger.log("e", "" + code.getPackage_name(), "" + Applications.dbHelper.chkCPIPackage(code.getPackage_name()));

                                // Offers whose action type is not "1" always pass. An install
                                // offer with isRun "N" is dropped only when its package is
                                // installed and chkCPIPackage returns true. With isRun "Y", &&
                                // binds before ||, so the offer passes when runStep is not "-1",
                                // or when runCnt differs from runStep and the package is not both
                                // installed and reported by chkCPIPackage. Example: runStep "-1",
                                // runCnt "3", installed and reported gives false || false, so the
                                // offer is dropped.
                                if ((!code.getActionType().equals("1")) || (code.getIsRun().equals("Y") ? (!code.getRunCnt().equals(code.getRunStep())) && (!(AppUtil.isPackageExist(MissionActivity.this, code.getPackage_name()) && Applications.dbHelper.chkCPIPackage(code.getPackage_name())) || !code.getRunStep().equals("-1")) : !(AppUtil.isPackageExist(MissionActivity.this, code.getPackage_name()) && Applications.dbHelper.chkCPIPackage(code.getPackage_name())))){
                                    long expire = code.getExpire();

                                    // expire is in seconds and is compared in milliseconds; an
                                    // expire of 1700000000 keeps the item while currentTimeMillis
                                    // is at most 1700000000000.
                                    if( System.currentTimeMillis() <= (expire * 1000) ) {
                                        houseList.add(code);
                                    }
                                }
                            }
                        }

                        if( !missionOrderMap.isEmpty() ) {
                            // With server section orders, sections come in the order
                            // AppUtil.sortByValue returns for their orderNo values; setMissionList
                            // acts on "offer", "native" and "house" and ignores other codes.
                            for (String key : (List<String>) AppUtil.sortByValue(missionOrderMap)) {
                                setMissionList(key);
                            }
                        } else {
                            // Without section orders a fixed order is used: all house offers, then
                            // the offer walls by wall orderNo, then the shuffled native items.
                            if (!houseList.isEmpty()) {
                                while (!houseList.isEmpty()) {
                                    missionList.add(houseList.get(0));
                                    houseList.remove(0);
                                }
                            }

                            for	(String	v : (List<String>) AppUtil.sortByValue(wallOrderMap)) { addAdnetworkItem(v); }

                            if(	!adnetworkList.isEmpty() )	{
                                while (!adnetworkList.isEmpty()) {
                                    missionList.add(adnetworkList.get(0));
                                    adnetworkList.remove(0);
                                }
                            }

                            if(	!nativeList.isEmpty() )	{
                                Collections.shuffle(nativeList);

                                while (!nativeList.isEmpty()) {
                                    missionList.add(nativeList.get(0));
                                    nativeList.remove(0);
                                }
                            }
                        }

                        isExist = 		                                        false;

                        // A PlaceholderItem always ends the list and goes through the padding pass
                        // like any other item.
                        missionList.add(new PlaceholderItem());

                        // half-width items (view types 1 and 3) are padded with spacers so that full-width items start a new row
                        int halfCount = 0;

                        // Example: view types [1, 1, 1, 2] bring halfCount to 3, so rest is 1 and
                        // one SpacerItem fills the fourth cell before the type-2 item starts a new
                        // row; [1, 1, 2] needs no spacer.
                        for(int i = 0; i < missionList.size(); i++) {
                            if(	missionAdapter.getItemViewType(missionList.get(i)) != 1 &&
                                    missionAdapter.getItemViewType(missionList.get(i)) != 3) {
                                int rest = halfCount % 2;

                                if( rest > 0 ) {
                                    for(int a = 0; a < 2 - rest; a++) {
                                        displayList.add(new SpacerItem(MissionActivity.this));
                                    }
                                }

                                displayList.add(missionList.get(i));
                                halfCount = 0;
                            } else {
                                halfCount++;
                                displayList.add(missionList.get(i));
                            }
                        }

                        // the list banner goes right after the leading offer wall items
                        int mrecPosition = 1;

                        // Only the first two items are checked. Two leading "ad_offer" items put
                        // the banner at 2; a non-MissionItem at 0, such as the quiz header, is
                        // skipped, so [quiz, offer] also gives 2; any other MissionItem at 0 stops
                        // the scan and keeps 1.
                        for(int a = 0; a < 2 && a < displayList.size(); a++) {
                            Object o =	displayList.get(a);

                            if( !(o instanceof MissionItem) ) {
                                continue;
                            }

                            if( ((MissionItem)o).getViewType().equals("ad_offer") ) {
                                if( a == 1 ) {
                                    mrecPosition = 2;
                                }
                            } else if( a == 0 ) {
                                break;
                            }
                        }

                        // With no banner yet, loadListMrec starts one and its onAdLoaded inserts
                        // the holder. A banner that has loaded is re-inserted, since displayList
                        // was just cleared. A banner still loading (view set, holder null) is left
                        // to its callback, which inserts at the position it was first given.
                        if( listMrecView == null ) {
                            if( listMrecHolder == null ) {
                                loadListMrec(mrecPosition);
                            }
                        } else if( listMrecHolder != null ) {
                            displayList.add(mrecPosition, listMrecHolder);
                        }

                        try {
                            missionAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        // the list is left as far as it was built
                        e.printStackTrace();

                        try {
                            missionAdapter.notifyDataSetChanged();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } finally {
                        // Runs even when building failed, so the loading dialog is hidden and any
                        // pending Applications.adno is consumed.
                        HideLoadingProgress();

                        Logger.log("e", tag, "adno + " + Applications.adno);

                        // Applications.adno names an ad to open once the list is shown; it is
                        // cleared before the search, so it is acted on at most once, even when no
                        // item matches.
                        if (!Applications.adno.equals("")) {
                            String adno	 = 	                                        Applications.adno;

                            Applications.adno  =                                    "";

                            int position = 		                                    0;

                            for (int i = 0; i < displayList.size(); i++) {
                                if (missionAdapter.getItem(i) instanceof MissionItem) {
                                    if (((MissionItem) missionAdapter.getItem(i)).getAdNo().equals(adno)) {
                                        isExist = true;
                                        position = i;
                                        break;
                                    }
                                }
                            }

                            Logger.log("e", tag, "adno + " + adno + " isExist + " + isExist);

                            if (isExist) {
                                // handleItemClick only acts on "ad_tcash" items, so a matching
                                // wall or quiz item is found but not opened.
                                handleItemClick(position);
                            }
                        }
                    }
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Runs right after the block is handed to runOnUiThread; on the main thread the block
            // has already finished by then.
            HideLoadingProgress();
        }
	}

	private void addAdnetworkItem(String v) {
		Logger.log("d", tag, "setAdnetwork");

		// task holds the wall code that offerWall switches on; the display name comes from the
		// string resource chosen by that code.
		MissionItem item = new MissionItem();
		item.setViewType("ad_offer");
		item.setTask(v);

		String s = "";

		// A code not listed below keeps an empty name but is still added as an entry.
		if(    v.	equals("adpopcorn")	) {
			s =						getResources().getString(R.string.offer_adpopcorn);
		} else if(	v.	equals("tnkad")	) {
			s =						getResources().getString(R.string.offer_tnk);
		} else if(	v.	equals("benefit_offer")	) {
			s =						getResources().getString(R.string.offer_buzzvill);
		} else if(	v.	equals("pincrux")	) {
			s =						getResources().getString(R.string.offer_pincrux);
		}else if( v.equals("mitetix")){
			s = getResources().getString(R.string.offer_mitetix);
		} else if(	v.	equals("benefit")	) {
			s =						getResources().getString(R.string.offer_benefit);
			benefitNativePager = new				BenefitNativePager(MissionActivity.this);
			adnetworkList.add(benefitNativePager);

			// Hands over native ads that loaded before the list was built; ads that load later
			// reach the adapter through loadNativeAds.
			if( benefitNativeAds != null && !benefitNativeAds.isEmpty() ) {
				missionAdapter.setBenefitNative(benefitNativeAds);
			}
		} else if(    v.	equals("pointclick")	) {
			s =						getResources().getString(R.string.offer_pointclick);
		}

		item.setName(s);
		// The cash text is the wall's raw "cash" string; a code with no wall entry gets null.
		item.setCash(														(String) wallCashMap.get(v));

		// add label
		try {
			// Label settings le, l, ltc and lbc come from the wall JSON; a missing wall or key
			// falls back to a disabled label with empty text and colours.
			JSONObject ao =													(JSONObject)wallMap.get(v);

			if( ao != null ) {
				item.setLabelEnable(ao.getString("le"   ));
				item.setLabel(ao.getString("l"   ));
				item.setTextColor(ao.getString("ltc"));
				item.setBackColor(ao.getString("lbc"));
			} else {
				item.setLabelEnable("N");
				item.setLabel("");
				item.setTextColor("");
				item.setBackColor("");
			}
		} catch( Exception e ) {
			e.printStackTrace();
			item.setLabelEnable("N");
			item.setLabel("");
			item.setTextColor("");
			item.setBackColor("");
		}

		// adNo ties the wall to Applications.noticeMap, which setRowClick checks for a notice to
		// show before opening the wall.
		item.setAdNo(														(String) wallAdNoMap.get(v));

    	if(!v.equals("benefit")) {
		    adnetworkList.add(								item);
        }
	}

	/**
	 * These ActivityListener getters read stored counters, with 0 when a key is absent.
	 */
	@Override
	public int getSPoint() { return Applications.preference.getValue("s_point", 0); }

	@Override
	public int getYPoint() {
		return Applications.preference.getValue("y_point", 0);
	}

	@Override
	public void pointSetting() {

	}

	@Override
	public int getPoint() {
		// Negative stored points read as 0, so -30 gives 0; exchangeBtnClick compares u_point with
		// this value.
		return Math.max(0, Applications.preference.getValue("t_point", 0));
	}

	@Override
	public int getDeletePoint() {
		// Same clamp at 0 as getPoint, applied to d_point.
		return Math.max(0, Applications.preference.getValue("d_point", 0));
	}


	public void Logout(){
		// Local sign-in data is cleared before the sign-in screen starts; finishAffinity then
		// closes every activity of this task.
		AppUtil.Logout(this);

		Intent	intent = new Intent(this, SignActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  |
				Intent.FLAG_ACTIVITY_CLEAR_TASK
		);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		ActivityCompat.finishAffinity(this);
	}

	@Override
	public int getSCount() { return Applications.preference.getValue("s_count", 0); }

	public void init() {
		Logger.log("d",					tag, "init");

		// The lists and maps are created before the adapter is given displayList; later code fills
		// that list in place and notifies the adapter.
		offerList =						new ArrayList<Object>();
		adnetworkList =					new ArrayList<Object>();
		displayList =					new ArrayList<Object>();
		missionList =					new ArrayList<Object>();
		houseList =						new ArrayList<Object>();
		nativeList =					new ArrayList<Object>();

		wallCashMap =					new HashMap<String, Object>();
		wallOrderMap =					new HashMap<String, Object>();
		wallMap = 						new HashMap<String, Object>();
		wallAdNoMap = 					new HashMap<String, Object>();
		missionOrderMap =				new HashMap<String, Object>();

		tvTitle =						findViewById(R.id.tv_title);
		btnBack =						findViewById(R.id.btn_back);
		btnBack.	setOnClickListener(this);
		btnInfo =						findViewById(R.id.btn_info);
		btnInfo.	setOnClickListener(this);

		layerGoldCoin =					findViewById(R.id.layer_gold_coin);
		layerGoldCoin.setOnClickListener(this);
		tvMyCash =						findViewById(R.id.tv_my_cash);
		// Shows the stored budget, formatted by AppUtil.setComma, until a server reply updates it
		// through setGoldCoin.
		tvMyCash.setText(AppUtil.setComma(Applications.ePreference.getNBudget()+"", true, false));

		recyclerView =					findViewById(R.id.recyclerView);
		missionAdapter =				new MissionAdapter(this, displayList);
		recyclerView.setAdapter(	missionAdapter	);
		// Two-column grid: getSpanSize returns 1 for view types 1 and 3 and min(2, type)
		// otherwise, so type 2 and higher fill a row; setAdList's spacer pass depends on this
		// split.
		GridLayoutManager	glm =				new GridLayoutManager(this, 2);
		glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if(  missionAdapter.getItemViewType(position) == 3) {
					return 1;
				}
				return Math.min(2, missionAdapter.getItemViewType(position));
			}
		});
		recyclerView.setLayoutManager(glm);

		recyclerView.addOnItemTouchListener( new RecyclerItemTouchListener(this, recyclerView, new RecyclerItemTouchListener.RecyclerItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// A tap on a position whose item is null refreshes the whole list instead of
				// handling a click.
				if(	missionAdapter.getItem(position) != null) {
					// AdView items are skipped, so taps on them are left to the ad view.
					if( !(missionAdapter.getItem(position) instanceof AdView) ) {
						setRowClick(view, position);
					}
				} else {
					try {
						missionAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onLongItemClick(View view, int position) {

			}
		}) );
	}

	// Resume Checker
	public void onResumeCheker()	{
		Logger.log("e", tag, "onResumeCheker");

		try {
			Intent		intent = 												getIntent();
			Logger.log("e",	tag,	"getIntent : " + intent.getAction());

			// An intent with the exchange action runs the exchange once with the stored
			// one_exchange_cnt; the intent is then replaced by one with no action, so later
			// resumes do not repeat it.
			if( intent.getAction() != null ) {
				if(	intent.getAction().equals("DRAVIRIA_KR_MISSION_EXCHANGE")	) {
					exchangeBtnClick(String.valueOf(Applications.preference.getValue("one_exchange_cnt", 0)));
					setIntent(new							Intent().setAction(null));
				}
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public void refresh() {
		Logger.log("d", tag, "refresh");
		// The dialog shown here is hidden by setAdList or by the reply handlers.
		ShowLoadingProgress();

		// After an offer wall (Applications.isOfferWall), the home screen is also marked for
		// refresh.
		if( Applications.isOfferWall ) {
			Applications.isHomeRefresh =	true;
		}

		requestAdvertise();
		Applications.isCashPopRefresh =  	false;

		// requestInfo clears Applications.isMissionRefresh, so the user info request is sent once
		// each time the flag is set.
		if( Applications.isMissionRefresh ) {
			requestInfo();
		}

		// Runs after the list request has started, so a pending exchange is handled while the list
		// loads.
		onResumeCheker();
	}

	// 광고 터치 처리
	private void handleItemClick(int position) {
		Logger.log("e", tag, "position : " + position);

		// Follows the same steps as the "ad_tcash" case in setRowClick and is used to open the ad
		// named by Applications.adno after setAdList; other item kinds found at the position do
		// nothing.
		if(	missionAdapter.getItem(position) instanceof	MissionItem	) {
			MissionItem item =							(MissionItem) missionAdapter.getItem(position);

			if(	!item.getIsTitle()	)	{
				if( item.getViewType().equals("ad_tcash") ) {
					try {
						Applications.preference.getValue("iemul", "N").equals("Y");

						if( !isClickLocked && !item.getActionType().equals("9") ) {
							// For action type "2", the offer's isAction is set to "N" in the
							// cached JSON and the cache is rewritten; "t" and "v" are kept, so the
							// entry's one-hour lifetime does not restart.
							if (item.getActionType().equals("2") && adCache.get("adCache") != null) {
								try {
									InputStream is = 			adCache.get("adCache").getInputStream();
									byte[] buf = new			byte[is.available()];
									is.read(buf);
									is.close();

									String rst =	new		String(buf);
									Logger.log("e",		tag, rst);

									JSONObject	jo = 			new JSONObject(rst);
									JSONObject rst9 = 			new JSONObject( jo.getString("rst") );
									JSONArray walls = 			new JSONArray( rst9.getString("offers") );

									for(int i = 0; i < walls.length(); i++) {
										if( walls.getJSONObject(i).getString("id").equals(item.getAdNo()) ) {
											walls.getJSONObject(i).put("isAction", "N");
											break;
										}
									}

									rst9.put("offers", 															walls);
									jo.put("rst", 														rst9);

									String newCacheRst = 			jo.toString();

									adCache.put("adCache", CacheEntry.create(newCacheRst));
									Logger.log("e",		"newCacheRst", "" + newCacheRst);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}

							boolean		openUrl =						false;

							// Action type "1" with cpi type "1" is the install flow; any other cpi
							// type just opens the link.
							if( 	item.getActionType().equals("1")	)	{
								if( item.getCpiType().equals("1") ) {
									// When chkCPIPackage returns false: an installed app gets a
									// CPI request at once, and for tasks "2" and "3" it is also
									// launched, with the link as a fallback if launching fails; an
									// app that is not installed gets a hint toast and the link
									// opens.
									if( !Applications.dbHelper.chkCPIPackage(item.getPackage_name()) ) {
										if( AppUtil.isPackageExist(this, item.getPackage_name()) ) {
											if( item.getTask().equals("2") || item.getTask().equals("3") ) {
												try {
													requestCPI(item);
													startActivity(getPackageManager().getLaunchIntentForPackage(item.getPackage_name()));
													Applications.isHomeRefresh =			true;
												} catch( Exception e ) {
													e.printStackTrace();
													openUrl = 												true;
												}
											} else {
												requestCPI(item);
												Applications.isHomeRefresh =		true;
											}
										} else {
											if( item.getTask().equals("2") || item.getTask().equals("3") ) {
												Toast				toast = 			Toast.makeText(this, getResources().getString(R.string.cpi_run_try), Toast.LENGTH_SHORT);
												toast.setGravity(					Gravity.BOTTOM, 0, 320);
												toast.show();
											} else {
												Toast				toast = 			Toast.makeText(this, getResources().getString(R.string.cpi_confirm_try), Toast.LENGTH_SHORT);
												toast.setGravity(					Gravity.BOTTOM, 0, 320);
												toast.show();
											}
											openUrl =							true;
										}
									} else {
										// When chkCPIPackage returns true: an offer not yet run
										// (isRun "N", or runStep "-1") first shows a CpiPopup.
										// Otherwise an installed app is launched after a CPI
										// request and a cache clear, and a missing app gets a
										// toast and the link.
										if( item.getIsRun().equals("N") || (item.getIsRun().equals("Y") && item.getRunStep().equals("-1")) ) {
											CpiPopup			ad =		new	CpiPopup(this);
											ad.open(item, new AdStartListener() {
												@Override
												public void start(MissionItem adItem) {
													try {
														if( item.getTask().equals("2") || item.getTask().equals("3") ) {
															Toast				toast = 			Toast.makeText(MissionActivity.this, getResources().getString(R.string.cpi_run_go		), Toast.LENGTH_SHORT);
															toast.setGravity(					Gravity.BOTTOM, 0, 320);
															toast.show();
														} else {
															Toast				toast = 			Toast.makeText(MissionActivity.this, getResources().getString(R.string.cpi_confirm_go		), Toast.LENGTH_SHORT);
															toast.setGravity(					Gravity.BOTTOM, 0, 320);
															toast.show();
														}
														Applications.dbHelper.insertCPIPackage(adItem.getPackage_name());
														ad.dismiss();

														String homepage = 				adItem.getTargetLink().replace("{userId}", "" + Applications.preference.getValue("userId", "")).replace("{af_sub4}", Applications.getImei(MissionActivity.this));
														Intent iHome = new			Intent(Intent.ACTION_VIEW, Uri.parse(homepage));
														startActivity(iHome);

														Applications.isHomeRefresh =								true;
													} catch( Exception e ) {
														e.printStackTrace();
													}
												}
											} );
										} else {
											if( AppUtil.isPackageExist(this, item.getPackage_name()) ) {
												try {
													requestCPI(item);
													// Clearing the adCache entry makes the next
													// requestAdvertise fetch from the server instead of
													// reusing the cache.
													if( CacheManager.getInstance().has("adCache") ) {
														CacheManager.getInstance().get("adCache").clear();
													}
												} catch( Exception e ) {
													e.printStackTrace();
												}

												try {
													startActivity(getPackageManager().getLaunchIntentForPackage(item.getPackage_name()));
													Applications.isHomeRefresh =			true;
												} catch ( Exception e ) {
													e.printStackTrace();
													openUrl = 		true;
												}
											} else {
												Toast		toast = 			Toast.makeText(this, getResources().getString(R.string.check_install)	, Toast.LENGTH_SHORT);
												toast.setGravity(					Gravity.BOTTOM, 0, 320);
												toast.show();
												openUrl =					true;
											}
										}
									}
								} else {
									openUrl =							true;
								}
							} else {
								// Other action types: isPop "Y" shows the CpiPopup first,
								// otherwise the link opens directly; isDelayReward "Y" sends a CPC
								// request before leaving.
								if( item.getIsPop().equals("Y") ) {
									CpiPopup			ad =		new	CpiPopup(this);
									ad.open(item, new AdStartListener() {
										@Override
										public void start(MissionItem adItem) {
											try {
												if( adItem.getIsDelayReward().equals("Y") ) {
													requestCPC(item);
												}

												Applications.dbHelper.insertCPIPackage(adItem.getPackage_name());
												ad.dismiss();

												String homepage = 				adItem.getTargetLink().replace("{userId}", "" + Applications.preference.getValue("userId", "")).replace("{af_sub4}", Applications.getImei(MissionActivity.this));
												Intent iHome = new			Intent(Intent.ACTION_VIEW, Uri.parse(homepage));
												startActivity(iHome);

												Applications.isHomeRefresh =								true;
											} catch( Exception e ) {
												e.printStackTrace();
											}
										}
									} );
								} else {
									if( item.getIsDelayReward().equals("Y") ) {
										requestCPC(item);
									}
									openUrl =		true;
								}
							}

							// The {userId} and {af_sub4} placeholders in the target link become
							// the stored user id and Applications.getImei; refresh then reloads
							// the list, from the cache while it is fresh.
							if( openUrl ) {
								String		homepage = 			item.getTargetLink().replace("{userId}", "" + Applications.preference.getValue("userId", "")).replace("{af_sub4}", Applications.getImei(this));

								Intent iHome = new			Intent(Intent.ACTION_VIEW, Uri.parse(homepage));
								startActivity(iHome);

								refresh();

								Applications.isHomeRefresh =			true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 오퍼, 광고 터치값 세팅
	private void setRowClick(View	v, int position) {
		Logger.log("e", tag, "position : " + position);

		if(	missionAdapter.getItem(position) instanceof	MissionItem	) {
			MissionItem item =							(MissionItem) missionAdapter.getItem(position);

			if(	!item.getIsTitle()	)	{
				String code	=	item.getViewType();
				switch( code ) {
					case "ad_offer" :
						// A wall with a notice in Applications.noticeMap shows that notice first
						// and opens the wall when it is dismissed; a notice without subject or
						// content opens the wall directly.
						if( Applications.noticeMap.get(item.getAdNo())	!= null)  {
							try {
								JSONObject aD = 				(JSONObject) Applications.noticeMap.get(item.getAdNo());
								String cp1 = aD.getString("subject");

								String cp0 = aD.getString("content");

								noticeDialog = 	new NoticeDialog(this);
								noticeDialog.setNpTitle(cp1);
								noticeDialog.setNpHtml(cp0);
								noticeDialog.setToday(false);
								noticeDialog.setCancelable(true);
								// The notice dialog is sized to the full display in pixels.
								DisplayMetrics			dm =		getResources().getDisplayMetrics();
								int				width =                                                 dm.widthPixels;
								int				height =                                                dm.heightPixels;
								noticeDialog.setSize(width, height);
								noticeDialog.show();

								noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialogInterface) {
										offerWall(item);
									}
								});
							} catch(Exception e) {
								e.printStackTrace();
								offerWall(item);
							}
						} else {
							offerWall(item);
						}
						break;
					case "ad_tcash" :
						try {
						Applications.preference.getValue("iemul", "N").equals("Y");

						// Offers with action type "9" ignore taps; otherwise the steps match
						// handleItemClick.
						if( !isClickLocked && !item.getActionType().equals("9") ) {
							// The cached offer's isAction is set to "N" and the cache rewritten
							// with its original time and version.
							if (item.getActionType().equals("2") && adCache.get("adCache") != null) {
								try {
									InputStream is = 			adCache.get("adCache").getInputStream();
									byte[] buf = new			byte[is.available()];
									is.read(buf);
									is.close();

									String rst =	new		String(buf);
									Logger.log("e",		tag, rst);

									JSONObject	jo = 			new JSONObject(rst);
									JSONObject rst9 = 			new JSONObject( jo.getString("rst") );
									JSONArray walls = 			new JSONArray( rst9.getString("offers") );

									for(int i = 0; i < walls.length(); i++) {
										if( walls.getJSONObject(i).getString("id").equals(item.getAdNo()) ) {
											walls.getJSONObject(i).put("isAction", "N");
											break;
										}
									}

									rst9.put("offers", 															walls);
									jo.put("rst", 														rst9);

									String newCacheRst = 			jo.toString();

									adCache.put("adCache", CacheEntry.create(newCacheRst));
									Logger.log("e",		"newCacheRst", "" + newCacheRst);
								} catch(Exception e) {
									e.printStackTrace();
								}
							}

							boolean		openUrl =						false;

							if( 	item.getActionType().equals("1")	)	{
								if( item.getCpiType().equals("1") ) {
									if( !Applications.dbHelper.chkCPIPackage(item.getPackage_name()) ) {
										if( AppUtil.isPackageExist(this, item.getPackage_name()) ) {
											if( item.getTask().equals("2") || item.getTask().equals("3") ) {
												try {
													requestCPI(item);
													startActivity(getPackageManager().getLaunchIntentForPackage(item.getPackage_name()));
													Applications.isHomeRefresh =			true;
												} catch( Exception e ) {
													e.printStackTrace();
													openUrl = 												true;
												}
											} else {
												requestCPI(item);
												Applications.isHomeRefresh =		true;
											}
										} else {
											if( item.getTask().equals("2") || item.getTask().equals("3") ) {
												Toast				toast = 			Toast.makeText(this, getResources().getString(R.string.cpi_run_try), Toast.LENGTH_SHORT);
												toast.setGravity(					Gravity.BOTTOM, 0, 320);
												toast.show();
											} else {
												Toast				toast = 			Toast.makeText(this, getResources().getString(R.string.cpi_confirm_try), Toast.LENGTH_SHORT);
												toast.setGravity(					Gravity.BOTTOM, 0, 320);
												toast.show();
											}
											openUrl =							true;
										}
									} else {
										// The popup's start callback records the package with
										// insertCPIPackage before opening the link; a later "cpi"
										// reply removes it again through deleteCPIPackage.
										if( item.getIsRun().equals("N") || (item.getIsRun().equals("Y") && item.getRunStep().equals("-1")) ) {
											CpiPopup			ad =		new	CpiPopup(this);
											ad.open(item, new AdStartListener() {
												@Override
												public void start(MissionItem adItem) {
													try {
														if( item.getTask().equals("2") || item.getTask().equals("3") ) {
															Toast				toast = 			Toast.makeText(MissionActivity.this, getResources().getString(R.string.cpi_run_go		), Toast.LENGTH_SHORT);
															toast.setGravity(					Gravity.BOTTOM, 0, 320);
															toast.show();
														} else {
															Toast				toast = 			Toast.makeText(MissionActivity.this, getResources().getString(R.string.cpi_confirm_go		), Toast.LENGTH_SHORT);
															toast.setGravity(					Gravity.BOTTOM, 0, 320);
															toast.show();
														}
														// The package is recorded before the browser starts,
														// so it is stored even if leaving the screen ends
														// the flow.
														Applications.dbHelper.insertCPIPackage(adItem.getPackage_name());
														ad.dismiss();

														String homepage = 				adItem.getTargetLink().replace("{userId}", "" + Applications.preference.getValue("userId", "")).replace("{af_sub4}", Applications.getImei(MissionActivity.this));
														Intent iHome = new			Intent(Intent.ACTION_VIEW, Uri.parse(homepage));
														startActivity(iHome);

														Applications.isHomeRefresh =								true;
													} catch( Exception e ) {
														e.printStackTrace();
													}
												}
											} );
										} else {
											if( AppUtil.isPackageExist(this, item.getPackage_name()) ) {
												try {
													requestCPI(item);
													if( CacheManager.getInstance().has("adCache") ) {
														CacheManager.getInstance().get("adCache").clear();
													}
												} catch( Exception e ) {
													e.printStackTrace();
												}

												try {
													startActivity(getPackageManager().getLaunchIntentForPackage(item.getPackage_name()));
													Applications.isHomeRefresh =			true;
												} catch ( Exception e ) {
													e.printStackTrace();
													openUrl = 		true;
												}
											} else {
												Toast		toast = 			Toast.makeText(this, getResources().getString(R.string.check_install)	, Toast.LENGTH_SHORT);
												toast.setGravity(					Gravity.BOTTOM, 0, 320);
												toast.show();
												openUrl =					true;
											}
										}
									}
								} else {
									openUrl =							true;
								}
							} else {
								if( item.getIsPop().equals("Y") ) {
									CpiPopup			ad =		new	CpiPopup(this);
									ad.open(item, new AdStartListener() {
										@Override
										public void start(MissionItem adItem) {
											try {
												if( adItem.getIsDelayReward().equals("Y") ) {
													requestCPC(item);
												}

												Applications.dbHelper.insertCPIPackage(adItem.getPackage_name());
												ad.dismiss();

												String homepage = 				adItem.getTargetLink().replace("{userId}", "" + Applications.preference.getValue("userId", "")).replace("{af_sub4}", Applications.getImei(MissionActivity.this));
												Intent iHome = new			Intent(Intent.ACTION_VIEW, Uri.parse(homepage));
												startActivity(iHome);

												Applications.isHomeRefresh =								true;
											} catch( Exception e ) {
												e.printStackTrace();
											}
										}
									} );
								} else {
									if( item.getIsDelayReward().equals("Y") ) {
										requestCPC(item);
									}
									openUrl =		true;
								}
							}

							if( openUrl ) {
								// Example: a target link ending in "?u={userId}", with user id 42,
								// becomes "?u=42" before it is opened.
								String		homepage = 			item.getTargetLink().replace("{userId}", "" + Applications.preference.getValue("userId", "")).replace("{af_sub4}", Applications.getImei(this));

								Intent iHome = new			Intent(Intent.ACTION_VIEW, Uri.parse(homepage));
								startActivity(iHome);

								refresh();

								Applications.isHomeRefresh =			true;
							}
						}
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					default :

                        break;
				}

			}
		} else if(	missionAdapter.getItem(position) instanceof	QuizItem	) {
			// Quiz tiles open the quiz screen with their id; the header tile's empty id opens it
			// without extras.
			QuizItem item = (QuizItem) missionAdapter.getItem(position);
            goToQuiz(item.id);
		}
	}

    public void goToQuiz(String id) {
        Intent	iQuizMain =                 new Intent(this, QuizMainActivity.class);
        // Only a specific quiz gets the id and the slot "MIS" as extras.
        if(!id.equals(""))                  {
            iQuizMain.putExtra("id",        id);
            iQuizMain.putExtra("slot",      "MIS");
        }
        startActivity(iQuizMain);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void requestCPC(MissionItem item) {

        // Reports a click on a delayed-reward offer ("cpc") with the user id, device id and ad
        // number; onTaskComplete has no branch for "cpc", so the reply is dropped.
        HashMap<String, Object> aData =                             new HashMap<String, Object>();
        aData.put("u",                                              Applications.preference.getValue("userId", ""));
        aData.put("a",                                              "cpc");
        // If Applications.getImei fails, an empty device id is sent so the request still goes out.
        try {
            aData.put("mei",                                        Applications.getImei(this));
        } catch( Exception e ) {
            e.printStackTrace();
            aData.put("mei",                                        "");
        }
        aData.put("an",                                             item.getAdNo());

        Long time =                                                 System.currentTimeMillis() / 1000;
        String param =                                              CryptoUtil.getParam(this, aData, time.toString());
        requestAsyncTask(param,                                     "cpc", time.toString());
    }

	public void requestCPI(MissionItem item) {

        // Asks for the install reward ("cpi") for a package and ad number; the reply's et status
        // decides whether the list is rebuilt from the cache or fetched again.
        HashMap<String, Object> aData =                             new HashMap<String, Object>();
        aData.put("u",                                              Applications.preference.getValue("userId", ""));
        aData.put("a",                                              "cpi");
        try {
            aData.put("mei",                                        Applications.getImei(this));
        } catch( Exception e ) {
            e.printStackTrace();
            aData.put("mei",                                        "");
        }
        aData.put("pn",                                             item.getPackage_name());
        aData.put("an",                                             item.getAdNo());


        Long time =                                                 System.currentTimeMillis() / 1000;
        String param =                                              CryptoUtil.getParam(this, aData, time.toString());
        requestAsyncTask(param,                                     "cpi", time.toString());
	}


	public void requestOfferWall(String	code) {
		// The wall SDK starts only when the "ace" reply arrives; the loading dialog covers the
		// round trip and the reply handler hides it.
		ShowLoadingProgress();

		HashMap<String, Object> aData = new HashMap<String, Object>();
		aData.put("u", Applications.preference.getValue("userId", ""));
		aData.put("a", "ace");
		aData.put("offercode", code);

		Long	time = 				System.currentTimeMillis() / 1000;
		String	param =			CryptoUtil.getParam(this, aData, time.toString());
		requestAsyncTask(param, "ace", time.toString());
	}

    private synchronized void requestInfo() {
        ShowLoadingProgress();

        // The flag is cleared before sending, so a failed request is not retried until something
        // sets isMissionRefresh again.
        Applications.isMissionRefresh =					false;

        HashMap<String, Object> aData = new HashMap<String, Object>();
        aData.put("u", Applications.preference.getValue("userId", ""));
        aData.put("d", Applications.preference.getValue("adId", ""));
        aData.put("adid", Applications.preference.getValue("advertiseId", ""));
        aData.put("dt", Applications.preference.getValue("device_token", ""));
        aData.put("pnm", Applications.preference.getValue("phoneNm", ""));
        aData.put("v", "" + AppUtil.getVersionCode(this));
        aData.put("a", "ni");

        Long time = System.currentTimeMillis() / 1000;
        String param = CryptoUtil.getParam(this, aData, time.toString());
        requestAsyncTask(param, "ni", time.toString());
    }

	public void requestMyInfo() {
		try {
			requestInfo();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public void requestAsyncTask(String param, String action, String tkey) {
		// Exchange ("rpu") requests add a random _z query value, so each URL is distinct, and they
		// use execute().
		if(	action.equals("rpu")	) {
			new AsyncHttpPost(this).execute("http://b.service.example/c.html?_z=" + Math.random(), param, action, tkey );
		} else {
			// Other actions run in parallel on the thread pool when Applications.getCountry
			// returns "KR" and Applications.isLoming returns false; otherwise AsyncTask.execute
			// runs them one at a time on the serial executor.
			if(	(Applications.getCountry(this).equals("KR")) && !Applications.isLoming(this) ) {
				new AsyncHttpPost(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://b.service.example/c.html", param, action, tkey );

			} else {
				new AsyncHttpPost(this).execute("http://b.service.example/c.html", param, action, tkey);

			}
		}
	}

	public void onTaskComplete(String	jstring, String	aType)	{
		try {
			// A reply that fails to decrypt is parsed as it arrived.
			jstring = CryptoUtil.decrypt(aType, jstring);
		} catch(Exception e) {
			e.printStackTrace();
		}

		final JSONObject jo;

		try {
			jo = new JSONObject(jstring);
			// Each reply carries an error code "e", empty on success, and the action "a" it
			// answers; if either key is missing, getString throws into the catch at the end.
			String error = jo.getString("e");
			String a = jo.getString("a");

			try {
				// rbv is stored from every reply; a reply without it stores an empty version.
				Applications.setVersion(jo.getString("rbv"));
			} catch (Exception e) {
				e.printStackTrace();
				Applications.setVersion("");
			}

			Logger.log("e", tag, "jo : " + jo);

			if (error != null && error.isEmpty() &&
					a != null && !a.isEmpty()) {

                // ni is the user info reply. b is the budget and uc the coin count; "reward" is
                // passed to setGoldCoin when b is above the stored budget or uc is above the
                // stored coin count, and an empty mode otherwise.
                if (a.equals("ni")) {
                    String b = jo.getString("b");
                    String uc = jo.getString("uc");

                    double nBudget = Applications.ePreference.getNBudget();
                    int coin = Applications.preference.getValue("coin", 0);

                    if (!(nBudget < Double.parseDouble(b)) && coin >= Integer.parseInt(uc)) {
                        setGoldCoin(Double.parseDouble(b), Integer.parseInt(uc), "");
                    } else {
                        setGoldCoin(Double.parseDouble(b), Integer.parseInt(uc), "reward");
                    }

                    // The settings in this block are read one after another; the first missing or
                    // non-numeric value skips every setting after it in the block, while those
                    // already saved stay.
                    try {
                        String tgo = jo.getString("tgo");
                        Applications.ePreference.put("time_pop_option", tgo);
                        String mxg = jo.getString("mxg");
                        Applications.preference.put("on_max_point", Integer.parseInt(mxg));
                        String prg = jo.getString("prg");
                        Applications.ePreference.put("time_per_gold", prg);
                        String tpga = jo.getString("tpga");
                        Applications.ePreference.put("time_pop_gotoapp", tpga);
                        String mpga = jo.getString("mpga");
                        Applications.ePreference.put("point_pop_gotoapp", mpga);
                        String bof = jo.getString("bof");
                        Applications.ePreference.put("point_pop_onoff", bof);
                        String pw = jo.getString("pw");
                        Applications.preference.put("s_percent", Integer.parseInt(pw));
                        String py = jo.getString("py");
                        Applications.preference.put("y_percent", Integer.parseInt(py));
                        String pf = jo.getString("pf");
                        Applications.preference.put("off_percent", Integer.parseInt(pf));
                        String mxf = jo.getString("mxf");
                        Applications.preference.put("off_max_point", Integer.parseInt(mxf));
                        String offpopyn = jo.getString("offpopyn");
                        Applications.preference.put("is_off_popup", offpopyn.equals("Y"));
                        String roffm = jo.getString("roffm");
                        Applications.preference.put("off_popup_cnt", Integer.parseInt(roffm));
                        String pwp = jo.getString("pwp");
                        Applications.preference.put("step_popup_cnt", Integer.parseInt(pwp));
                        String eu = jo.getString("eu");
                        Applications.preference.put("u_point", eu);
                        String pp = jo.getString("pp");
                        Applications.preference.put("point_pop", pp);
                        String np = jo.getString("np");
                        Applications.preference.put("t_point", Integer.parseInt(np));
                        String cp = jo.getString("cp");
                        Applications.preference.put("d_point", Integer.parseInt(cp));
                        String adms = jo.getString("adms");
                        Applications.preference.put("ad_delay", Integer.parseInt(adms));
                        String oex = jo.getString("oex");
                        Applications.preference.put("max_one_exchange", Integer.parseInt(oex));
                        String wl = jo.getString("wl");
                        Applications.preference.put("max_step", Integer.parseInt(wl));
                        String pcnt = jo.getString("pcnt");
                        Applications.preference.put("ad_click", Integer.parseInt(pcnt));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A change in the friend count n clears the InviteCashPop cache so its data is
                    // loaded again.
                    String friends = jo.getString("n");
                    if (!friends.equals(Applications.preference.getValue("friends", "0"))) {
                        CacheManager.initialize(this);
                        if (CacheManager.getInstance().has("InviteCashPop")) {
                            CacheManager.getInstance().get("InviteCashPop").clear();
                        }
                    }

                    String friendCash = jo.getString("p");
                    // redeemcode is the numeric user id written in base 36, so 12345 gives "9ix";
                    // a non-numeric id throws into the outer catch and skips the rest of this
                    // reply.
                    Applications.preference.put("redeemcode", Long.toString(Long.parseLong(Applications.preference.getValue("userId", "")), 36));
                    Applications.preference.put("friends", friends);
                    Applications.preference.put("friend_cash", friendCash);
                    Applications.preference.put("cpid", jo.getString("id"));
                    Applications.preference.put("birth", jo.getString("y"));
                    Applications.preference.put("location", jo.getString("l"));
                    Applications.preference.put("gender", jo.getString("g"));
                    Applications.preference.put("marriage", jo.getString("i"));
                    Applications.preference.put("friendcode", jo.getString("f"));
                    Applications.preference.put("review", jo.getString("r"));
                    Applications.preference.put("mission", jo.getString("h"));

                    // For o and m, "1" or an empty string means on and any other value means off;
                    // m also subscribes or unsubscribes the Firebase Messaging topic from
                    // Applications.getTopicId(1).
                    if (!jo.getString("o").equals("1") && !jo.getString("o").equals("")) {
                        Applications.preference.put("ad_pop", false);
                        Applications.ePreference.put("time_pop", "N");
                    } else {
                        Applications.preference.put("ad_pop", true);
                        Applications.ePreference.put("time_pop", "Y");
                    }

                    if (!jo.getString("m").equals("1") && !jo.getString("m").equals("")) {
                        Applications.preference.put("cash_pop_alarm", false);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(Applications.getTopicId(1));
                    } else {
                        Applications.preference.put("cash_pop_alarm", true);
                        FirebaseMessaging.getInstance().subscribeToTopic(Applications.getTopicId(1));
                    }

                    String fic = jo.getString("fic");
                    String frc = jo.getString("frc");
                    String rvc = jo.getString("rvc");
                    String jtc = jo.getString("jtc");
                    Applications.preference.put("invite_cash1", Integer.parseInt(fic));
                    Applications.preference.put("invite_cash2", Integer.parseInt(frc));
                    Applications.preference.put("review_cash", Integer.parseInt(rvc));
                    Applications.preference.put("join_cash", Integer.parseInt(jtc));

                    if (jo.getString("cex").equals("Y")) {
                        Applications.preference.put("cash_add", true);
                    } else {
                        Applications.preference.put("cash_add", false);
                    }

                    String ronyn = jo.getString("ronyn");
                    String ronm = jo.getString("ronm");
                    if (ronyn.equals("Y")) {
                        Applications.preference.put("is_coin_popup", true);
                    } else {
                        Applications.preference.put("is_coin_popup", false);
                    }
                    Applications.preference.put("cnt_coin_popup", Integer.parseInt(ronm));

                    if (jo.getString("ropoor").equals("Y")) {
                        Applications.ePreference.put("popup_option_type", "1");
                    } else {
                        Applications.ePreference.put("popup_option_type", "2");
                    }

                    // When the point alarm is on and the user switched it off on a stored yyyyMMdd
                    // date, the alarm restarts once more whole days have passed than p_alarm_time
                    // allows, with 2 as the default.
                    if (jo.getString("pmyn").equals("Y")) {
                        Applications.preference.put("p_alarm", true);

                        if (!Applications.preference.getValue("p_alarm_off_time", "").equals("")
                                && Applications.preference.getValue("p_alarm_on", false)) {
                            Calendar now = Calendar.getInstance();
                            now.setTime(new Date());
                            Date offDate = new SimpleDateFormat("yyyyMMdd").parse(Applications.preference.getValue("p_alarm_off_time", ""));
                            Calendar off = Calendar.getInstance();
                            off.setTime(offDate);

                            // days passed since the point alarm was turned off
                            if ((now.getTimeInMillis() - off.getTimeInMillis()) / 1000L / 86400L > Applications.preference.getValue("p_alarm_time", 2)) {
                                // Example: an off date three days back and p_alarm_time 2 give 3 >
                                // 2, so the alarm starts; two days give 2 and it does not. The
                                // comparison uses the p_alarm_time stored before this reply
                                // updates it below.
                                Applications.startPointAlarm(this, 1);
                            }
                        }
                    } else {
                        Applications.preference.put("p_alarm", false);
                        Applications.cancelPointAlarm(this);
                    }

                    Applications.preference.put("p_alarm_txt", jo.getString("pmt"));
                    Applications.preference.put("p_alarm_time", Integer.parseInt(jo.getString("pmc")));

                    // From here on each optional group sits in its own try block, so a missing key
                    // only skips its own group.
                    try {
                        if (jo.getString("ex_b_ad_yn").equals("Y")) {
                            Applications.preference.put("e_ex_ad_on", true);
                        } else {
                            Applications.preference.put("e_ex_ad_on", false);
                        }

                        if (jo.getString("ex_b_ad_c_yn").equals("Y")) {
                            Applications.preference.put("e_ex_ad_block_on", true);
                        } else {
                            Applications.preference.put("e_ex_ad_block_on", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String atmUd = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atmUd);
                    } catch (Exception e) {
                    }

                    try {
                        String popsyn = jo.getString("popsyn");
                        Applications.ePreference.put("popsyn", popsyn);
                    } catch (Exception e) {
                    }

                    try {
                        Applications.preference.put("super_point_type", jo.getString("ex_s_type"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (jo.getString("pgveyn").equals("Y")) {
                            Applications.preference.put("pg_error_ok", true);
                        } else {
                            Applications.preference.put("pg_error_ok", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String poptyn = jo.getString("poptyn");
                        Applications.preference.put("popup_on", poptyn);
                    } catch (Exception e) {
                    }

                    try {
                        String misyn = jo.getString("misyn");
                        Applications.preference.put("f_mission_show", misyn.equals("Y"));
                    } catch (Exception e) {
                    }

                    try {
                        String ncexYn = jo.getString("ncex_yn");
                        Applications.preference.put("e_on", ncexYn.equals("Y"));
                        String ncexSt = jo.getString("ncex_st");
                        Applications.preference.put("e_type", ncexSt);
                        String ncexAdYn = jo.getString("ncex_ad_yn");
                        Applications.preference.put("e_b_ad", ncexAdYn.equals("Y"));
                        String ncexClkYn = jo.getString("ncex_clk_yn");
                        Applications.preference.put("e_b_ad_block_on", ncexClkYn.equals("Y"));
                        String ncexPp = jo.getString("ncex_pp");
                        Applications.preference.put("e_popup_location", ncexPp);
                        String ncexBp = jo.getString("ncex_bp");
                        Applications.preference.put("e_btn_location", ncexBp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String ktv = jo.getString("ktv");
                        Applications.preference.put("ktv", ktv);
                    } catch (Exception e) {
                    }

                    try {
                        String poppload = jo.getString("poppload");
                        Applications.preference.put("poppload", poppload.equals("Y"));
                        String ploadPtime = jo.getString("pload_ptime");
                        Applications.preference.put("poppload_ms", "" + ploadPtime);
                    } catch (Exception e) {
                    }

                    try {
                        String prePop = jo.getString("pre_pop");
                        Applications.preference.put("pre_pop", prePop);
                        String preEx = jo.getString("pre_ex");
                        Applications.preference.put("pre_ex", preEx);
                        String preCex = jo.getString("pre_cex");
                        Applications.preference.put("pre_cex", preCex);
                        String preScreen = jo.getString("pre_screen");
                        Applications.preference.put("pre_screen", preScreen);
                    } catch (Exception e) {
                    }

                    try {
                        String offtimesetyn = jo.getString("offtimesetyn");
                        Applications.preference.put("offtimesetyn", offtimesetyn.equals("Y"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String alaramYn = jo.getString("alaram_yn");
                        Applications.preference.put("alarm_popup_yn", alaramYn.equals("Y"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        AppUtil.setQuizData(jo.getJSONArray("quizs"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Applications.preference.put("check_on", jo.getString("dc_yn").equals("Y"));

                        // Attendance is marked complete locally only when both dc_yn and dc_today
                        // are "Y" and it is not already marked.
                        if (jo.getString("dc_yn").equals("Y") && jo.getString("dc_today").equals("Y")
                                && !Applications.dbHelper.getAttendanceCheckComplete()) {
                            Applications.dbHelper.setAttendanceCheckComplete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        int hChg = jo.getInt("h_chg");
                        Applications.preference.put("e_pop_change_default", hChg);
                        int hFix = jo.getInt("h_fix");
                        Applications.preference.put("e_pop_fix_default", hFix);

                        int popChange = Applications.preference.getValue("e_pop_change", 0);
                        int popFix = Applications.preference.getValue("e_pop_fix", 0);

                        // Server defaults seed e_pop_change and e_pop_fix only while both user
                        // values are still 0, so values the user chose are kept.
                        if (popChange == 0 && popFix == 0) {
                            Applications.preference.put("e_pop_change", hChg);
                            Applications.preference.put("e_pop_fix", hFix);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // ni returns here and skips the atm_ud step at the end of the method; atm_ud
                    // was already stored above.
                    HideLoadingProgress();
                    return;
                } else if (a.equals("a")) {
                    // a is the list reply; a missing walls key throws into the outer catch before
                    // anything is cached.
                    if( jo.getString("walls") != null ) {
                        wallCashMap.clear();
                        wallOrderMap.clear();
                        wallMap.clear();
                        wallAdNoMap.clear();
                        missionOrderMap.clear();

                        JSONArray arr = new JSONArray(jo.getString("missions"));
                        for(int i = 0; i < arr.length(); i++) {
                            missionOrderMap.put(arr.getJSONObject(i).getString("code"), arr.getJSONObject(i).getInt("orderNo"));
                        }

                        JSONArray walls = 	new JSONArray(jo.getString("walls"));

                        for(int i = 0; i < walls.length(); i++) {
                            Logger.log("e",				"code", "" + walls.getJSONObject(i).getString("code"));
                            wallCashMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i).getString("cash"));
                            wallOrderMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i).getInt("orderNo"));
                            wallMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i));
                            wallAdNoMap.put(walls.getJSONObject(i).getString("code"), walls.getJSONObject(i).getString("adNo"));
                        }
                    }

                    missionOrderMap.get("native");

                    try {
                        JSONArray offers =                              new JSONArray(jo.getString("offers"));
                        offerList.clear();
                        for(int i = 0; i < offers.length(); i++) {
                            offerList.add(offers.getJSONObject(i));
                        }
                    } catch( Exception e ) {
                        e.printStackTrace();
                    }

                    isAdLoaded = true;

                    // The decrypted reply is wrapped with the fetch time in milliseconds and the
                    // app version and written to adCache before setAdList runs, because setAdList
                    // reads the list back from the cache.
                    JSONObject json = 			new JSONObject();
                    json.put("t", 				System.currentTimeMillis());
                    json.put("v", 				AppUtil.getVersion(this));
                    json.put("rst", 			jstring);

                    adCache.put("adCache", CacheEntry.create(json.toString()));

                    // isAdLoaded was just set, so this branch always runs: the lists are cleared,
                    // quiz items come first, and setAdList appends everything else.
                    if( isAdLoaded ) {
                        try {
                            displayList.clear();
                            missionList.clear();
                            houseList.clear();
                            nativeList.clear();

                            try {
                                if( jo.getString("quiz_yn").equals("Y") ) {
                                    missionList.add(new QuizItem("", "", "", "", 0));

                                    JSONArray quizs = new JSONArray(jo.getString("quizs"));
                                    for (int b = 0; b < quizs.length(); b++) {
                                        JSONObject aD = quizs.getJSONObject(b);
                                        missionList.add(new QuizItem(aD.getString("id"),
                                                aD.getString("start_time"),
                                                aD.getString("end_time"),
                                                aD.getString("image"),
                                                aD.getInt("prty")));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            setAdList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (a.equals("nv")) {
                    // nv is the version reply; v_n, v_p, v_c and the optional v_u are stored under
                    // the version_* keys, and a v_c above the installed version code (for example
                    // 121 against 120) shows the update popup.
                    String n = jo.getString("v_n");
                    String p = jo.getString("v_p");

                    int c = Integer.parseInt(jo.getString("v_c"));

                    Applications.ePreference.put("version_n", "" + n);
                    Applications.ePreference.put("version_p", "" + p);
                    Applications.ePreference.put("version_c", "" + c);

                    try {
                        String u = jo.getString("v_u");
                        Applications.ePreference.put("version_u", "" + u);
                    } catch (Exception e) {

                    }

                    if( AppUtil.getVersionCode(this) < c ) {
                        AppUtil.versionPopup(this);
                    }
                } else if (a.equals("cpi")) {
                    // cpi reply: et gives the outcome. "s" rebuilds the list from cache when
                    // deleteCPIPackage returns true and tk is "1". "d" or "k" shows the ended
                    // toast and fetches the list again when the package was deleted. "bt" is only
                    // logged.
                    String et = jo.getString("et");
                    String pn = jo.getString("pn");
                    jo.getString("b");
                    jo.getString("uc");
                    String tk = jo.getString("tk");
                    String ir = jo.getString("ir");
                    String rif = jo.getString("if");

                    if (et.equals("s")) {
                        if (Applications.dbHelper.deleteCPIPackage(pn) && tk.equals("1")) {
                            displayList.clear();
                            missionList.clear();
                            houseList.clear();
                            nativeList.clear();

                            setAdList();
                        }

                        Applications.preference.getValue("cash_pop_alarm", true);

                        // After a success, ir "Y" with if "N" only shows a toast, while if "Y"
                        // clears adCache and fetches the list from the server.
                        if (ir.equals("Y") && rif.equals("N")) {
                            Toast toast = Toast.makeText(this, getResources().getString(R.string.more_1m), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.BOTTOM, 0, 320);
                            toast.show();
                        } else if( rif.equals("Y") )	{
                            if (CacheManager.getInstance().has("adCache")) {
                                CacheManager.getInstance().get("adCache").clear();
                            }

                            requestAdvertise();
                        }
                    } else if (et.equals("d") || et.equals("k")) {
                        Toast toast = Toast.makeText(this, getResources().getString(R.string.cpi_end), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 320);
                        toast.show();

                        if (Applications.dbHelper.deleteCPIPackage(pn)) {
                            if (CacheManager.getInstance().has("adCache")) {
                                CacheManager.getInstance().get("adCache").clear();
                            }

                            requestAdvertise();
                        }
                    } else if (et.equals("bt")) {
                        Logger.log("e", "next", "next day");
                    }
                    // cpi returns before the atm_ud step at the end of the method.
                    return;
                } else if (a.equals("ace")) {
                    // ace: the server lets a wall open, and offercode picks which one. offerWall
                    // sets tnkOfferwall and pincruxOfferwall before sending the request, and
                    // adpopcorn opens only once its listener is installed.
                    String offercode = jo.getString("offercode");

                    if (!offercode.equals("")) {
                        if (offercode.equals("benefit_offer")) {
                            try {
                                initBenefitFeed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (offercode.equals("tnkad")) {
                            Logger.log("e", tag, "tnk server response");
                            tnkOfferwall.startOfferwallActivity(this);
                            Applications.isOfferWall = true;
                        } else if (offercode.equals("pincrux")) {
                            pincruxOfferwall.startPincruxOfferwallActivity(getBaseContext());
                        } else if (offercode.equals("adpopcorn") && isAdpopcornInit) {
                            Adpopcorn.openOfferwall(this);
                        }
                    }

                    HideLoadingProgress();
                } else if (a.equals("rpu")) {
                    // rpu is the exchange reply. rc is the prize text and ucnt the number of
                    // exchanges; a count above one uses lottery_win1, so ucnt "3" formats
                    // lottery_win1 with rc and 3, and otherwise lottery_win2 with rc alone.
                    HideLoadingProgress();

                    Logger.log("e", tag, "action_exchange_point");

                    String robj = jo.getString("rc");
                    jo.getString("rm");
                    String cext = jo.getString("cext");

                    String ucnt = jo.getString("ucnt");
                    String rtext = "";

                    if (Integer.parseInt(ucnt) > 1) {
                        rtext = getResources().getString(R.string.lottery_win1, robj, ucnt);
                    } else {
                        rtext = getResources().getString(R.string.lottery_win2, robj);
                    }

                    // When a one-time exchange was on, its count, the pushed s and y points and
                    // the flag itself are reset.
                    boolean is_one_exchange_on = Applications.preference.getValue("is_one_exchange_on", false);
                    Logger.log("e", tag, "one_exchange_cnt : " + Applications.preference.getValue("one_exchange_cnt", 0));
                    if (is_one_exchange_on) {
                        Applications.preference.put("one_exchange_cnt", 0);
                        Applications.preference.put("push_s_point", 0);
                        Applications.preference.put("push_y_point", 0);
                        Applications.preference.put("is_one_exchange_on", false);
                    }

                    Applications.setUpdateNoti(this);

                    // When PrizeDialog2 calls procList, it saves the new point settings, snapshots
                    // the current s, y, c and off points with today's date, and updates the
                    // balance; jo is final so the callback reads this reply.
                    prizeDialog = new PrizeDialog2(MissionActivity.this, new EventController() {
                        @Override
                        public void procList() {
                            try {
                                String pw = jo.getString("pw");
                                Applications.preference.put("s_percent", Integer.parseInt(pw));
                                String py = jo.getString("py");
                                Applications.preference.put("y_percent", Integer.parseInt(py));
                                String eu = jo.getString("eu");
                                Applications.preference.put("u_point", eu);
                                String pp = jo.getString("pp");
                                Applications.preference.put("point_pop", pp);

                                Applications.preference.put("s_chk_point", Applications.preference.getValue("s_point", 0));
                                Applications.preference.put("y_chk_point", Applications.preference.getValue("y_point", 0));
                                Applications.preference.put("c_chk_point", Applications.preference.getValue("c_point", 0));
                                Applications.preference.put("off_chk_point", Applications.preference.getValue("off_point", 0));
                                String timeStamp = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                Applications.preference.put("chk_date", timeStamp);
                                Applications.preference.put("s_b_count", Applications.preference.getValue("s_count", 0));

                                String np = jo.getString("np");
                                Applications.preference.put("t_point", Integer.parseInt(np));
                                String cp = jo.getString("cp");
                                Applications.preference.put("d_point", Integer.parseInt(cp));
                                String adms = jo.getString("adms");
                                Applications.preference.put("ad_delay", Integer.parseInt(adms));
                                String wl = jo.getString("wl");
                                Applications.preference.put("max_step", Integer.parseInt(wl));

                                String b = jo.getString("b");
                                String uc = jo.getString("uc");

                                double nBudget = Applications.ePreference.getNBudget();
                                int coin = Applications.preference.getValue("coin", 0);

                                // Same mode choice as the ni branch, but with "point_change" when
                                // b or uc is above the stored value.
                                if (!(nBudget < Double.parseDouble(b)) && coin >= Integer.parseInt(uc)) {
                                    setGoldCoin(Double.parseDouble(b), Integer.parseInt(uc), "");
                                } else {
                                    setGoldCoin(Double.parseDouble(b), Integer.parseInt(uc), "point_change");
                                }

                                Applications.setUpdateNoti(MissionActivity.this);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    prizeDialog.setRtext(rtext);
                    prizeDialog.setCext(cext);
                    prizeDialog.setCancelable(false);
                    String		slot =					getResources().getString(R.string.at_native_event);
                    prizeDialog.setSlot(slot);
                    prizeDialog.show();
                } else {
                    return;
                }
            } else {
                // Error replies: no_user signs out through a dialog that cannot be cancelled,
                // no_ad shows the ended toast, error_offer clears the cache and fetches again,
                // variable hides the loading dialog only for ace, and error_iemul shows the
                // server's title and message with a FAQ button.
                if (error != null && error.equals("no_user")) {
                    logoutDialog = new CashPopDialog(this);
                    logoutDialog.setCpTitle(getResources().getString(R.string.logout));
                    logoutDialog.setCpDesc(getResources().getString(R.string.auto_logout_no_user));
                    logoutDialog.setCpCancel(false);
                    logoutDialog.setCpOkButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logout();
                        }
                    });
                    logoutDialog.show();
                } else if (error != null && error.equals("no_ad")) {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.cpi_end), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 320);
                    toast.show();
                } else if (error != null && error.equals("error_offer")) {
                    HideLoadingProgress();

                    Toast toast = Toast.makeText(this, getResources().getString(R.string.error_offer), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 320);
                    toast.show();

                    if (CacheManager.getInstance().has("adCache")) {
                        CacheManager.getInstance().get("adCache").clear();
                    }

                    requestAdvertise();
                } else if (error != null && error.equals("variable")) {
                    if (a.equals("ace")) {
                        HideLoadingProgress();
                    }
                } else if (error != null && error.equals("error_iemul")) {
                    String title = jo.getString("text");
                    String desc = jo.getString("msg");

                    errorDialog = new ErrorDialog(this);
                    errorDialog.setCpTitle(title);
                    errorDialog.setCpDesc(desc);
                    errorDialog.setCpCancel(false);
                    errorDialog.setCpOkButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            errorDialog.dismiss();
                        }
                    });
                    errorDialog.setCpCancelButton(getResources().getString(R.string.btn_faq), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            errorDialog.dismiss();
                            AppUtil.showSupport(MissionActivity.this, false);
                        }
                    });
                    errorDialog.show();
                }
                return;
            }
        } catch(Exception e) {
            // A parse failure still marks isAdLoaded and hides the loading dialog, so the screen
            // does not stay covered.
            e.printStackTrace();
            isAdLoaded = true;
            HideLoadingProgress();
            return;
        }

        // Reached by the a, nv, ace and rpu replies; stores atm_ud when present, and getATM
        // compares its cache with this value.
        try {
            String v = jo.getString("atm_ud");
            Applications.ePreference.put("atm_ud", v);
        } catch (Exception e) {

        }
	}

    public void setATM(String s1, String aType) {
        try {
            // Only the reply to the mediation request comes here; requestAsyncTaskATM routes it
            // away from onTaskComplete.
            String aStr = CryptoUtil.decrypt(aType, s1);
            s1 = aStr;
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject		jo = 								new JSONObject(s1);
            String	error = 										jo.getString("e");
            String a = jo.getString("a");

            Logger.log("e", tag, "getATM setATM 1");

            if(	error != null && error.isEmpty() &&
                    a != null && !a.isEmpty() ) {
                Logger.log("e", tag, "getATM setATM 2");

                // A successful atmt_n reply is cached, wrapped with time and version like adCache,
                // and its ud becomes the stored atm_ud, so getATM treats the new entry as current.
                if (a.equals("atmt_n")) {
                    Logger.log("e", tag, "getATM setATM 3");

                    JSONObject json = new JSONObject();
                    json.put("t", System.currentTimeMillis());
                    json.put("v", AppUtil.getVersion(this));
                    json.put("rst", s1);

                    mediationCache.put("mediationCache", CacheEntry.create(json.toString()));

                    String v = jo.getString("ud");
                    Applications.ePreference.put("atm_ud", v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The flag is cleared on every outcome, so the next getATM can send again.
            isAtmRequesting = false;
        }
    }

	// Exchage Event
	public void exchangeBtnClick(String	cnt) {
		// No new exchange starts while the prize dialog of the previous one is showing.
		if( prizeDialog != null ) {
			try {
				isPrizeShowing = prizeDialog.isShowing();
			} catch( Exception e ) {
				e.printStackTrace();
				isPrizeShowing = false;
			}
		} else {
			isPrizeShowing = false;
		}

		if( !isPrizeShowing ) {
			// u_point, stored as a string with default "10", is the minimum balance: with "100", a
			// t_point of 150 sends the request and 80 shows the not-enough toast; a non-numeric
			// u_point throws NumberFormatException out of this method.
			if( Integer.parseInt(Applications.preference.getValue("u_point", "10")) <= getPoint() ) {
				requestExchangePoint(cnt);
			} else {
				Toast	toast = 										Toast.makeText(this, this.getResources().getString(R.string.more_point), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	public void requestExchangePoint(String	ucnt) {
		try {
			ShowLoadingProgress();

			Logger.log("e", tag, "EXCHANGE /is_one_exchange : " + Applications.preference.getValue("is_one_exchange", false) + " /ucnt : " + ucnt);
			Logger.log("e", tag, "p count : " +Applications.preference.getValue("p_count", 0) + " / ad c count: " + Applications.preference.getValue("ad_c_count", 0));

            HashMap<String, Object> aData =								new HashMap<String, Object>();
            // An empty ucnt leaves the key out; adimp and adcnt send the stored impression and
            // click counts.
            aData.put("u",                                  			Applications.preference.getValue("userId", ""));
            aData.put("d",                                  			Applications.preference.getValue("adId", ""));
            aData.put("a",                                  			"rpu");
            aData.put("ut",                                 			"A");

            if(!ucnt.equals("")) {
                aData.put("ucnt",                           			ucnt);
            }

            aData.put("adimp",                              			"" + Applications.preference.getValue("p_count", 0));
            aData.put("adcnt",                              			"" + Applications.preference.getValue("ad_c_count", 0));

            Long	 												time =			System.currentTimeMillis() / 1000;
            String												param = 		CryptoUtil.getParam(this, aData, time.toString());
            requestAsyncTask(param, "rpu", time.toString());
		} catch( Exception e ) {
			e.printStackTrace();
			// If building the request fails, the loading dialog is hidden because no reply will
			// come to hide it.
			HideLoadingProgress();
		}
	}

	public void setHousList(String code, int idx, boolean isMatchIdx) {
		Logger.log("d", tag, "setHousList");

		// With isMatchIdx, moves house items whose code and idx both match; without it, moves
		// every item with that code. Matches are collected first and removed afterwards so the
		// loop indices stay valid, and they keep houseList's order in missionList.
		if( isMatchIdx ) {
			if (!houseList.isEmpty()) {
                ArrayList temp = new 	ArrayList();
				for(int i = 0; i < houseList.size(); i++) {
					if( ((MissionItem) houseList.get(i)).getCode().equals(code) && ((MissionItem) houseList.get(i)).getIdx() == idx ) {
						missionList.add(houseList.get(i));
                        temp.add(houseList.get(i));
					}
				}

                for(int i = 0; i < temp.size(); i++) {
                    houseList.remove(temp.get(i));
                }

                temp.clear();
			}
		} else {
			if (!houseList.isEmpty()) {
                ArrayList temp = new 	ArrayList();
                for(int i = 0; i < houseList.size(); i++) {
                    if( ((MissionItem) houseList.get(i)).getCode().equals(code) ) {
                        missionList.add(houseList.get(i));
                        temp.add(houseList.get(i));
                        Logger.log("e", "admodel", "" + ((MissionItem) houseList.get(i)).getAdNo());
                    }
                }

                for(int i = 0; i < temp.size(); i++) {
                    houseList.remove(temp.get(i));
                }

                temp.clear();
			}
		}
	}

	public void setMissionList(String code) {
		Logger.log("d", tag, "setMissionList");

		// offer: walls in order, each preceded by the house items coded "offer" whose idx equals
		// the wall's position. Example: walls A and B plus an item with idx 1 give A, item, B;
		// items with other idx values follow after B.
		if(	code.equals("offer")	)	{
			for	(String	v : (List<String>) AppUtil.sortByValue(wallOrderMap)) { addAdnetworkItem(v); }

			if(	!adnetworkList.isEmpty() )	{
                int p =	0;

                while (!adnetworkList.isEmpty()) {
                    setHousList(code, p, true);
                    missionList.	add(adnetworkList.get(0));
                    adnetworkList.remove(0);

                    p++;
                }

                setHousList(code, 0, false);
			} else {
				setHousList(code, 0, false);
			}
		} else if(	code.equals("native")	)	{
			// native: the same interleaving, against the shuffled native list.
			if(	!nativeList.isEmpty() )	{
				Collections.shuffle(nativeList);

                int p =	0;

                while (!nativeList.isEmpty()) {
                    setHousList(code, p, true);
                    missionList.	add(nativeList.get(0));
                    nativeList.remove(0);

                    p++;
                }

                setHousList(code, 0, false);
			} else {
				setHousList(code, 0, false);
			}
		} else if(	code.equals("house")	) {
            // house: every house item still in houseList. Earlier sections remove what they take,
            // so a "house" section ordered before "offer" also takes items coded "offer".
            if(	!houseList.isEmpty() )	{
                while (!houseList.isEmpty()) {
                    missionList.add(houseList.get(0));
                    houseList.remove(0);
                }
            }
		}
	}

	// resend the requests that failed
	public void showErrorNetwork(String param, String action, String type, String tkey) {
		System.out.println( "action : " + action + ", type : " + type + ", param : " + param);

		HideLoadingProgress();

		// Failed requests are keyed by param + action + type, so the same request failing twice is
		// queued once.
		if( errorMap == null ) {
			errorMap = new HashMap();
		}
		if(	errorMap.get(param + action + type) == null )	{
			ActionParam	actionParam = 	new ActionParam();
			actionParam.setAction(action);
			actionParam.setParam(param);
			actionParam.setType(type);
			actionParam.setTkey(tkey);
			errorMap.put(param + action + type, actionParam);
		}
		if( networkErrorDialog == null) {
			networkErrorDialog = new				NetworkErrorDialog(MissionActivity.this);
		}
		// Listeners are set only while the dialog is hidden; a failure while it is open just joins
		// errorMap, and OK resends whatever the map holds when it is pressed.
		if(	networkErrorDialog.isShowing() == false )	{
			networkErrorDialog.setCancelClickListener(                                              new View.OnClickListener() {
				public void onClick(View v) {
					HideLoadingProgress();
					errorMap.clear();
					networkErrorDialog.dismiss();
					// Cancel drops the queued requests and closes every activity of the task.
					ActivityCompat.finishAffinity(MissionActivity.this);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
			});
			networkErrorDialog.setOkClickListener(                                              new View.OnClickListener() {
				public void onClick(View v) {
					ShowLoadingProgress();
					System.out.println( errorMap.size() );
					synchronized (errorMap) {
						try {
							for (String key : (Set<String>) errorMap.keySet()) {
								ActionParam actionParam =               (ActionParam) errorMap.get(key);

								System.out.println(
										String.format("action : %s,  key : %s, result : %s",
												actionParam.getAction(), key,
												errorMap.get(key))
								);
								// Each queued request is resent with its original param and task
								// key; the map is emptied afterwards even if a resend throws.
								requestAsyncTask(
										actionParam.getParam(),
										actionParam.getAction(),
										actionParam.getTkey()
								);
							}
						} catch( Exception e ) {
							e.printStackTrace();
						} finally {
							errorMap.clear();
						}
					}

					HideLoadingProgress();
					networkErrorDialog.dismiss();
				}
			});
			networkErrorDialog.show();
		}
	}


	@Override
	public void onActivityResult(int	requestCode, int resultCode, Intent data) {
		Logger.log("e", "onActivityResult", "onActivityResult");

		super.onActivityResult(requestCode,	resultCode,	data);

		// Request code 0 sets the offer wall and home refresh flags.
		if( requestCode==0 ) {
			Applications.isOfferWall =					true;
			Applications.isHomeRefresh =			true;
		}
	}

	public void goldRefresh(double    n2, double    n1) throws Exception    {
		// n2 is the old amount and n1 the new one. An increase goes through GoldRefreshHandler,
		// which animates after 200 ms and then shows the reward toast; a decrease or no change
		// animates at once with no toast. Values are cast to int, so 1234.9 shows as 1234.
		if( (n1 - n2) > 0 ) {
			GoldRefreshHandler refreshHandler = new GoldRefreshHandler(MissionActivity.this, n2, n1);
			refreshHandler.sendEmptyMessageDelayed(0, 200);
		} else {
			ValueAnimator va = 				ValueAnimator.ofInt((int)n2, (int)n1);

			int duration = 					1000;
			va.setDuration(					duration);
			va.setInterpolator(				AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
			va.addUpdateListener(			new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					try {
						Integer		value1 =		(Integer) animation.getAnimatedValue();
						tvMyCash.setText(AppUtil.setComma(value1 + "", false, false));
					} catch( Exception e ) {
						e.printStackTrace();
					}
				}
			});
			va.start();
		}
	}

	public void setGoldCoin(double    b, int    uc, String m) {
		// The old values are read before the new ones are saved at the end, because the animation
		// and the toast need the difference.
		final double			ao =			Applications.ePreference.getNBudget();
		final int				coin =			Applications.preference.getValue("coin", 0);

		// Any change in budget or coin clears the HistoryCashPop cache so the history data is
		// loaded again.
		if( (ao != b || coin != uc) && CacheManager.getInstance().has("HistoryCashPop") ) {
			CacheManager.getInstance().get("HistoryCashPop").clear();
		}

		try {
			if( (b - ao) != 0 && CacheManager.getInstance().has("HistoryCashPop") ) {
				CacheManager.getInstance().get("HistoryCashPop").clear();
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}

		try {
			goldCoinRefresh(ao, b, coin, uc);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Saved after the display update is scheduled; the new values are saved even if the
		// animation throws.
		Applications.ePreference.putNBudget(b);
		Applications.preference.put("coin", uc);
	}

	public void goldCoinRefresh(double    n2, double    n1, int    c2, final int    c1) throws Exception    {
		// When both the budget and the coin count change, the inline Handler runs two steps: at
		// 200 ms it animates the budget, and 1000 ms later it shows a toast only if the budget
		// rose while the coin count fell. If only one of them changed, goldRefresh handles it.
		if( (n1 - n2) != 0 && (c1 - c2) != 0 ) {
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, such as the main thread.
			new	Handler()	{
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					switch(	msg.what )	{
						case 0 :
							ValueAnimator va = 				ValueAnimator.ofInt((int)n2, (int)n1);

							int duration = 					1000;
							va.setDuration(					duration);
							va.setInterpolator(				AnimationUtils.loadInterpolator(MissionActivity.this,    android.R.anim.decelerate_interpolator));
							va.addUpdateListener(			new ValueAnimator.AnimatorUpdateListener() {
								@Override
								public void onAnimationUpdate(ValueAnimator animation) {
									try {
										Integer		value1 =		(Integer) animation.getAnimatedValue();
										tvMyCash.setText(AppUtil.setComma(value1 + "", false, false));
									} catch( Exception e ) {
										e.printStackTrace();
									}
								}
							});
							va.start();

							// Step 0 queues step 1 to follow the one-second animation.
							sendEmptyMessageDelayed(msg.what + 1, 1000);

							break;

						case 1 :
							// Applications.isReward suppresses this toast once and is reset to
							// false either way. Example: budget 1000 to 1500 with coins 5 to 3
							// animates from 1000 to 1500 and shows the toast with 500.
							if( !Applications.isReward ) {
								String	m = 									"";

								if( (n1 - n2) > 0 && (c1 - c2) <= 0 ) {
									m = getResources().getString(R.string.reward_cash_toast, String.valueOf((int)(n1 - n2)));
								} else {
									m = "";
								}

								if( !m.equals("") ) {
									Toast		toast = 					Toast.makeText(MissionActivity.this, m, Toast.LENGTH_SHORT);
									toast.setGravity(							Gravity.BOTTOM, 0, 320);
									toast.show();
								}
							}
							Applications.isReward =							false;

							break;

						default :
							break;
					}
				}
			}.sendEmptyMessageDelayed(0, 200);
		} else {
			try {
				goldRefresh(n2, n1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void getFileCache() {
		// Creates the adCache entry with size 4 * 1024 on first use and keeps a reference;
		// CacheManager.initialize runs first so the manager is set up before the lookup.
		if( adCache == null ) {
			CacheManager.initialize(this);
			if( !CacheManager.getInstance().has("adCache") )    {
				CacheManager.getInstance().create("adCache", 4 * 1024);
			}
			adCache =    CacheManager.getInstance().get("adCache");
		}
	}

	public void getFileATMCache() {
		Logger.log("e", tag, "getATM getFileATMCache");
		// Same lazy pattern as getFileCache, for mediationCache.
		if( mediationCache == null ) {
			CacheManager.initialize(this);
			if( !CacheManager.getInstance().has("mediationCache") )    {
				CacheManager.getInstance().create("mediationCache", 4 * 1024);
			}
			mediationCache =    CacheManager.getInstance().get("mediationCache");
		}
	}

	public void getATM() {
		Logger.log("e", tag, "getATM");
		if( mediationCache == null ) {
			getFileATMCache();
		}

		// The flag is set before any work, so overlapping resumes send at most one atmt_n request.
		if( !isAtmRequesting ) {
			isAtmRequesting = true;

			boolean isCache = 					true;
			String rst = 						"";

			Logger.log("e", tag, "getATM " + mediationCache.get("mediationCache"));
			if( mediationCache.get("mediationCache") != null ) {
				Logger.log("e", tag, "getATM mediationCache not null");
				try {
					InputStream is = 			mediationCache.get("mediationCache").getInputStream();
					byte[] buf = new			byte[is.available()];
					is.read(buf);
					is.close();

					rst =	new					String(buf);

					Logger.log("e",				tag, "getATM " + rst);

					JSONObject	jo = 			new JSONObject(rst);
					JSONObject	rst9 = 			new JSONObject( jo.getString("rst") );

					// The entry is reused only while its ud equals the stored atm_ud and its app
					// version matches; unlike adCache it has no time limit, so a new atm_ud from a
					// server reply is what triggers a fresh request.
					String v = 					rst9.getString("ud");

					if ( !v.equals(Applications.ePreference.getValue("atm_ud", "")) ) {
						Logger.log("e", tag, "getATM mediationCache atm ud " + v + ", " + Applications.ePreference.getValue("atm_ud", ""));
						isCache = 			false;
					} else {
						try {
							String v1 =			jo.getString("v");

							if( !v1.equals(AppUtil.getVersion(this)) )	{
								Logger.log("e", tag, "getATM mediationCache version");
								isCache = 		false;
							}
						} catch( Exception e ) {
							Logger.log("e", tag, "getATM mediationCache version Exception");
							isCache = 			false;
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
					Logger.log("e", tag, "getATM mediationCache Exception");
					isCache = 				false;
				}
			} else {
				Logger.log("e", tag, "getATM mediationCache null");
				isCache = 					false;
			}

			Logger.log("e", tag, "getATM isCache : " + isCache);

			if( !isCache ) {
				try {
					HashMap<String, Object> aData = 			new HashMap<String, Object>();
					aData.put("a",				"atmt_n");
					aData.put("d",				Applications.preference.getValue("adId", ""));
					aData.put("adid",			Applications.preference.getValue("advertiseId", ""));

					Long		time = 			System.currentTimeMillis() / 1000;
					String		param = 		CryptoUtil.getParam(this, aData, time.toString());
					requestAsyncTaskATM(param, "atmt_n", time.toString());
				} catch( Exception e ) {
					e.printStackTrace();
				}
			} else {
				// A cache hit releases the flag at once; after a miss, setATM or onTaskError
				// releases it.
				isAtmRequesting = false;
			}
		}
	}

	public void requestAsyncTaskATM(String param, String action, String tkey) {
		Logger.log("e", tag, "getATM requestAsynctask");

		if(	(Applications.getCountry(this).equals("KR")) && !Applications.isLoming(this) )	{
			// A separate listener sends the reply to setATM instead of the activity's
			// onTaskComplete: inside the anonymous class, the unqualified onTaskComplete call
			// resolves to that class's own String overload.
			new AsyncHttpPost(new TaskListener() {
				@Override
				public void onTaskComplete(Object paramObject, String paramString) {
					onTaskComplete((String)paramObject,	paramString);
				}

				@Override
				public void onTaskError(String paramString1,	String paramString2, String paramString3, String paramString4) {
					// A failed request only releases the flag; this request gets no retry dialog.
					isAtmRequesting = false;
				}

				public void onTaskComplete(String	jstring, String	aType)	{
					setATM(jstring, aType);
				}
			} ).executeOnExecutor(	AsyncTask.THREAD_POOL_EXECUTOR, "http://b.service.example/c.html", param, action, tkey );
		} else {
			new AsyncHttpPost(new TaskListener() {
				@Override
				public void onTaskComplete(Object paramObject, String paramString) {
					onTaskComplete((String)paramObject,	paramString);
				}

				@Override
				public void onTaskError(String paramString1,	String paramString2, String paramString3, String paramString4) {
					isAtmRequesting = false;
				}

				public void onTaskComplete(String	jstring, String	aType)	{
					setATM(jstring, aType);
				}
			} ).execute("http://b.service.example/c.html", param, action, tkey);
		}
	}

	public void offerWall(MissionItem	item) {
		Logger.log("d", tag, "offerWall");

		if( !isOfferWallOpening ) {
			isOfferWallOpening =		true;

			try {
				// The flag is released after one second on the main thread; a second tap within
				// that time is ignored.
				new Handler(	Looper.getMainLooper() ).postDelayed(	new Runnable() {
					@Override
					public void run() {
						isOfferWallOpening =													false;
					}
				}, 1000);
			} catch( Exception e ) {
				e.printStackTrace();
				isOfferWallOpening =												false;
			}

			// Each opening attempt is logged as an analytics event together with the wall code.
			Applications.analyticsEvent("OFFERWALL",	item.getTask());

			switch( item.getTask() ) {
				case "benefit_offer":
					requestOfferWall("benefit_offer");
					break;
				case "adpopcorn":
					// The user id and event listener are set on the first tap only; closing the
					// wall sets the offer wall and home refresh flags.
					if( !isAdpopcornInit ) {
						try {
							Adpopcorn.setUserId(this, Applications.preference.getValue("userId", ""));
							Adpopcorn.setEventListener(this, new IAdPOPcornEventListener() {
								@Override
								public void OnDisagreePrivacy()        { }

								@Override
								public void OnCompletedCampaign()      { }

								@Override
								public void OnAgreePrivacy()           { }

								@Override
								public void OnClosedOfferWallPage()    {
									Logger.log("e", tag,     "OnClosedOfferWallPage");

									Applications.isOfferWall = true;
									Applications.isHomeRefresh =    true;
								}
							});
						} catch(Exception e) {
							e.printStackTrace();
						}

						isAdpopcornInit =	true;
					}

					requestOfferWall("adpopcorn");

					break;

				case "tnkad":
					// A new TnkOfferwall is created on every tap, with the user id as its user
					// name; the "ace" reply then starts it.
					TnkAdConfig	config =	new TnkAdConfig();
					config.setPointEffectType(2);

					tnkOfferwall = 				    new	TnkOfferwall(this);
					tnkOfferwall.setUserName(        Applications.preference.getValue("userId", ""));

					requestOfferWall("tnkad");
					break;

				case "pincrux":
					// Initialised with the user id on the first tap only; later taps reuse the
					// instance and only send "ace".
					if( !isPincruxInit ) {
						pincruxOfferwall = 					PincruxOfferwall.getInstance();
						pincruxOfferwall.init(getBaseContext(), getResources().getString(R.string.code_pincrux), Applications.preference.getValue("userId", ""));

						requestOfferWall("pincrux");
						isPincruxInit =					true;
					} else {
						requestOfferWall("pincrux");
					}

					break;
				case "pointclick":
					// The first tap registers the PackageReceiver for package added and removed
					// broadcasts and initialises the SDK with the user id; this wall opens
					// directly, without an "ace" request.
					if( !isPointClickInit ) {
						try {
							if( packageReceiver == null ) {
								IntentFilter				intentFilter = 							new IntentFilter();
								intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
								intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
								intentFilter.addDataScheme("package");

								packageReceiver = 										new PackageReceiver();

								// From API 33 on, the overload that takes an export flag is used,
								// since receivers registered at runtime need one there.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
									this.getApplicationContext().registerReceiver(packageReceiver, intentFilter, Context.RECEIVER_EXPORTED);
								} else {
									this.getApplicationContext().registerReceiver(packageReceiver, intentFilter);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						PointClickAd.init(getResources().getString(R.string.code_pointclick), Applications.preference.getValue("userId", ""));

						isPointClickInit =												true;
					}

					PointClickAd.showOfferwall( MissionActivity.this, getResources().getString(R.string.app_name), 5 );
					break;
				case "mitetix":
					// Both keys must parse as integers; if either fails, the method returns
					// without opening anything. This wall also opens directly, without an "ace"
					// request.
					int mitetixKey = -1;
					int mitetixSecretKey = -1;
					try {
						mitetixKey = Integer.parseInt(getResources().getString(R.string.code_mitetix_mkey));
						mitetixSecretKey = Integer.parseInt(getResources().getString(R.string.code_mitetix_mckey));
					}catch (Exception e){
						return;
					}
					nstation.NStationSdk.init(this, mitetixKey, mitetixSecretKey, -1, Applications.preference.getValue("userId", ""));
					startActivity(new Intent(this, NStationActivity.class));
					break;
				default:
                    break;
			}
		}
	}

	public	void initBenefitFeed() throws Exception {
		// Refreshes the user profile the same way loadNativeAds does before the feed is built or
		// shown.
		UserProfile.Builder			builder =			new UserProfile.Builder(BuzzAdBenefit.getUserProfile());
		builder.userId(Applications.preference.getValue("userId", ""));

		if( !Applications.preference.getValue("birth", "").	equals("") ) {
			try {
				builder.birthYear(Integer.parseInt(Applications.preference.getValue("birth", "")));
			} catch (Exception e) {

			}
		}

		if( !Applications.preference.getValue("gender", "").	equals("") ) {
			if(  Applications.preference.getValue("gender", "").	equals("1") ) {
				builder.gender(UserProfile.Gender.MALE);
			} else if(  Applications.preference.getValue("gender", "").	equals("2") ) {
				builder.gender(UserProfile.Gender.FEMALE);
			}
		}

		BuzzAdBenefit.setUserProfile(builder.build());

		// The feed is built and loaded on the first call only; later calls show the existing
		// instance again.
		if( !isBenefitFeedInit ) {
			BuzzAdFeedTheme				theme =			BuzzAdFeedTheme.getDefault()
					.ctaBackgroundSelector(R.drawable.btn_benefit)
					.ctaTextColorSelector(R.color.black)
					.rewardIcon(R.drawable.cash1);

			FeedConfig				config = 			new FeedConfig.Builder(getResources().getString(R.string.code_benefit_feed2))
					.feedToolbarHolderClass( QuestionFeedToolbarHolder.class )
					.feedHeaderViewAdapterClass(null)
					.profileBannerEnabled(false)
					.build();

			buzzAdFeed = new	BuzzAdFeed.Builder()
					.feedConfig(config)
					.theme(theme)
					.build();
			// show() is called right after load() starts, without waiting for onSuccess.
			buzzAdFeed.load(new BuzzAdFeed.FeedLoadListener() {
				@Override
				public void onSuccess() {
					buzzAdFeed.getAvailableRewards();
				}

				@Override
				public void onError(AdError e) {

				}
			});
			isBenefitFeedInit = true;
			buzzAdFeed.show(MissionActivity.this);
		} else {
			buzzAdFeed.show(MissionActivity.this);
		}

    }

	public void loadListMrec(final int position) {
		// The banner is requested only when AppUtil.isEnable allows the list slot; otherwise
		// listMrecView stays null and the next setAdList asks again.
		if( AppUtil.isEnable(this, getResources().getString(R.string.at_l_mission)) ) {
			loadATListMrecRequest(position);
		}
	}

	public void loadATListMrecRequest(final int position) {
		Logger.log("e", tag, "loadATListMrecRequest");

		// A new view is created on each call; setAdList calls this only while listMrecView is
		// null.
		listMrecView =						new AdView(this);
		listMrecView.setTag(					R.id.isAdLoad, false);

		String 				slot =			getResources().getString(R.string.at_l_mission);
		listMrecView.setAdUnitId(	slot);
		AdRequest			request2 =			new AdRequest.Builder()
				.build();
		listMrecView.setAdSize(AdSize.BANNER);
		listMrecView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String s, String s1, String s2, String s3, String s4) {
				Logger.log("e", tag, "onAdLoaded : " + displayList.size());

				try {
					if ( listMrecView != null ) {
						if( listMrecHolder == null ) {
							// The holder is created once and inserted at the position setAdList
							// gave when the load started; later rebuilds re-insert it from
							// setAdList.
							listMrecHolder = 									new AdHolder();
							listMrecHolder.view = 			listMrecView;
							displayList.add(position, listMrecHolder);
							missionAdapter.notifyDataSetChanged();
						}
					}
				} catch( Exception e ) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Logger.log("e", tag, "onAdFailedToLoad " + loadAdError.getMessage());
			}

			@Override
			public void onAdOpened() {
				Logger.log("e", tag, "onAdOpened");
			}

			@Override
			public void onAdClicked(String s, String s1, String s2, String s3, String s4) {
				Logger.log("e", tag, "onAdClicked");
			}

			@Override
			public void onAdClosed() {
				Logger.log("e", tag, "onAdClosed");
			}
		});

		// The isAdLoad tag is set before loadAd so the same view is not asked to load twice.
		if( !((boolean)listMrecView.getTag(R.id.isAdLoad)) ) {
			try {
				listMrecView.setTag(R.id.isAdLoad, true);
				listMrecView.loadAd(request2);
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	// Counts the cash display up to the new value, then shows the reward toast
	private static class GoldRefreshHandler extends Handler {
		/**
		 * Holds the activity strongly; queued messages keep it reachable until both steps have
		 * run, about 1.2 seconds after the first message.
		 */
		private final MissionActivity activity;
		private final double from;
		private final double to;

		GoldRefreshHandler(MissionActivity activity, double from, double to) {
			this.activity = activity;
			this.from = from;
			this.to = to;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch( msg.what ) {
				case 0 :
					// Animates from the old to the new amount, both truncated to int.
					ValueAnimator va = 				ValueAnimator.ofInt((int)from, (int)to);
					va.setDuration(					1000);
					va.setInterpolator(				AnimationUtils.loadInterpolator(activity, android.R.anim.decelerate_interpolator));
					va.addUpdateListener(			new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							try {
								Integer		value1 =		(Integer) animation.getAnimatedValue();
								activity.tvMyCash.setText(AppUtil.setComma(value1 + "", false, false));
							} catch( Exception e ) {
								e.printStackTrace();
							}
						}
					});
					va.start();

					// Step 1 follows once the one-second animation has finished.
					sendEmptyMessageDelayed(msg.what + 1, 1000);
					break;

				case 1 :
					if( !Applications.isReward ) {
						// The toast shows the truncated gain, so going from 1000.0 to 1250.7 shows
						// 250.
						String m = activity.getResources().getString(R.string.reward_cash_toast, String.valueOf((int)(to - from)));

						Toast		toast = 					Toast.makeText(activity, m, Toast.LENGTH_SHORT);
						toast.setGravity(							Gravity.BOTTOM, 0, 320);
						toast.show();
					}
					Applications.isReward =							false;
					break;

				default :
					break;
			}
		}
	}

	static TextView getMyCashView(MissionActivity a) {
		// Gives code outside the instance access to the given activity's balance TextView.
		return a.tvMyCash;
	}
}

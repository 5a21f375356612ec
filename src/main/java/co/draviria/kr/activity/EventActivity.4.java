package co.draviria.kr.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EventListAdapter;
import cache.CacheFile;
import co.draviria.kr.R;
import co.draviria.kr.util.ADActivity;
import co.draviria.kr.util.Applications;
import co.draviria.kr.view.BlockView;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;
import com.at.mediation.base.VideoListener;
import app.net.AppUtil;
import app.net.CryptoUtil;
import app.net.Logger;
import app.dialog.CashPopDialog;
import app.dialog.EventSenderDialog;
import app.dialog.LoadingDialog;
import app.dialog.LotteryDialog;
import app.dialog.NetworkErrorDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import listener.EventClickListener;
import listener.RecyclerItemTouchListener;
import listener.TaskListener;
import app.db.EventConfig;
import app.db.RewardItem2;
import unnamed.ResultContract;

/**
 * Event screen that shows the reward list, exchange and "use" layers, and gates rewards behind
 * video, interstitial or popup ads. It handles its own view clicks, task callbacks and event row
 * clicks.
 */
public class EventActivity extends ADActivity implements View.OnClickListener, TaskListener, EventClickListener{

	private final String logTag = getClass().toString();

	private RelativeLayout backButtonLayer;
	private RelativeLayout adContainer, adContainer2;
	private RelativeLayout exGravityLayout;
	private TextView myCashText;
	private ConstraintLayout rootLayout; 

	private View loadingView;
	private TextView exTitleText; 
	private TextView exTitleText2;
	private TextView countText;
	private ArrayList eventList;

	private RecyclerView recyclerView;
	private EventListAdapter eventAdapter;
	private ArrayList itemList;
	private TextView marqueeText;

	private TextView titleText;
	private ImageView cancelButton;
	private TextView confirmText;
	private ConstraintLayout goldLayout;

	private TextView goldText;
	private ImageView iconView;
	private LinearLayout okLayer;

	private FrameLayout loadingLayout;
	private BlockView blockAdLayer, blockAdLayer2;

	private RelativeLayout nativeAdLayout;
	private RelativeLayout bannerLayout;

	private LinearLayout buttonLayout; 

	private ImageView bellImage;
	private LinearLayout listLayout;
	private AnimationDrawable blinkAnimation;
	private ImageView exButton;

	private RelativeLayout eventAdLayer;
	private TextView prizeSubMsgText;
	private RelativeLayout adLayer2;
	private TextView confirm2Text;
	private LinearLayout prizeBackLayer;
	private TextView countText2;

	private TextView buttonText;

	private BlockView blockEventAdLayer;

	private TextView cashPointText, myPointText;
	private EventConfig eventInfo;

	private RewardItem2 goldItem;
	private LoadingDialog loadingDialog;
	private NetworkErrorDialog errorDialog;
	private CashPopDialog alertDialog;
	private LotteryDialog exchangeDialog;
	private EventSenderDialog adDialog;

	private LinearLayout adBannerLayout;
	private AdView listAd;

	private boolean exchangeDelayPending;
	private boolean clickInProgress = false;
	private boolean adExchangeShown = false;
	private boolean adPending = false;
	private int adPointCount = 0;

	private ActivityResultLauncher resultLauncher;
	private TextView statusText;

	private boolean endExRunning = false;
	private boolean benefitStarted = false;
	private String eventPopName = "";
	private boolean loadBlock = false;
	private AdView middleAd;
	private AdView bottomAd;
	private CacheFile mediationCache;
	private final long adLoadDelay;
	private boolean videoReady;
	private boolean interReady;
	private AdView exitAd;
	private BlockView useBlockAdLayer;
	private String eventKey = "";
	private final Handler interHandler;
	private final Runnable interTimeoutTask;
	private long popupDelay;
	private final Handler videoHandler;
	private boolean videoPopupPending;
	private boolean interPopupPending;
	private boolean videoWaitingForLoad;
	private boolean interWaitingForLoad;
	private final Runnable videoTimeoutTask;
	private boolean isClickable;
	private ImageView eventAnimImage;
    private ImageView eventOffIcon;
	private boolean isPaused;
	private boolean interShowing;
	private boolean progressShowing;


	@SuppressLint("SetTextI18n")
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_back) {
			onBackPressed();
		}else if (id == R.id.layer_gold_coin) {
			goToHistory();
		}else if (id == R.id.btn_ex){
			exBntClick();
		}else if (id == R.id.btn_end_ex){
			// The click flag is cleared on every bell tap, even when the tap is then ignored by
			// the guard below.
			Logger.log("e", logTag, clickInProgress +"");
			clickInProgress = false;
			// endExRunning blocks repeat taps. The Runnable posted below clears it 3000 ms later,
			// so one toast at most is shown per 3 s.
			if (endExRunning) {
				return;
			}
			endExRunning = true;
			try{
				Calendar calendar = Calendar.getInstance();
				long now = calendar.getTimeInMillis();

				int intervalHour = 1;
				try {
					// If the term can't be read, the interval stays at 1 hour. A term of 0 makes
					// the division below throw ArithmeticException, which the outer catch absorbs,
					// so no toast is shown.
					intervalHour = eventInfo.getEx_term();
				} catch (Exception ignored) {

				}
				// "HH" gives 0–23 in the device's default time zone.
				String nowHourFormat = new SimpleDateFormat("HH").format(now);
				int nowHour = Integer.parseInt(nowHourFormat);
				// 다음 알람시간
				int nextHour = (nowHour / intervalHour) + 1;
				// This rounds up to the next multiple of the interval. With interval 3 at 14:xx,
				// 14/3 = 4, +1 = 5, ×3 = 15:00. A result of 24 relies on lenient Calendar rolling
				// over to midnight of the next day.
				int hourInterval = (nextHour * intervalHour);
				calendar.set(Calendar.HOUR_OF_DAY, hourInterval);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);

				long getTime = calendar.getTimeInMillis() - now;

				long getRemain = getTime / 1000;
				String dsecond, minute = null, hour;
				long getHour = getRemain / 3600;
				// Minutes are rounded up by adding 1. With 5400 s left this gives 1 h and 31 min.
				long getMinue = (getRemain % 3600) / 60 + 1;

				// With 3599 s left, minutes reach 60, so the hour is bumped to "01" and the minute
				// text becomes "0".
				if (getMinue == 60) {
					hour = String.format("%02d", getHour + 1)+ ":";
					minute = "0";
					dsecond = hour + minute;
				} else {
					hour = String.format("%02d",getHour)+ ":";
					minute = String.format("%02d", getMinue);
					dsecond = hour + minute;
				}

				String timer = getResources().getString(R.string.lottery_msg, dsecond);

				Handler mHandler = new Handler(Looper.getMainLooper());
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setEndExRunning(EventActivity.this, false);
					}
				}, 3000);

				Toast.makeText(this, timer, Toast.LENGTH_SHORT).show();

				// The exchange state is refreshed right after the toast, independent of the 3 s
				// re-enable.
				refreshEx();
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}else if (id == R.id.btn_go_ex){
			exGoBtnClick(2);
		}else if (id == R.id.btn_cancel){
			// Cancel drops the current native ad and requests a fresh one, so the next opening of
			// the use layer has one ready.
			setNativeAdDestroyUse();
			loadATNativeRequestUse();
			closeUseView();
		}else if (id == R.id.btn_ok){
			setNativeAdDestroyUse();
			closeUseView();
			loadingView.setVisibility(View.VISIBLE);

			// popType selects the gate. "video" means rewarded video, "inter" means interstitial,
			// "pop" means the popup. Any other value opens the popup dialog.
			String popType = goldItem.getPopType();
			if (popType.equals("video")) {
				try {
					ShowLoadingProgress();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// If the video is ready it is shown now. If not, and no popup fallback is pending,
				// the screen waits up to popupDelay. onLoaded cancels the timeout and shows the
				// video, and onAdFailedToLoad cancels it and shows the popup.
				if (isShowVideo()) {
					showVideo();
				} else {
					if (!videoPopupPending) {
						videoWaitingForLoad = true;
						videoHandler.postDelayed(videoTimeoutTask, popupDelay);
					} else {
						videoPopupPending = false;
						showPopup();
					}
				}

			} else if (popType.equals("inter")) {
				try {
					ShowLoadingProgress();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// This is the same wait, timeout and fallback flow as the video branch, using the
				// interstitial handler and flags.
				if (isShowVideo3()) {
					showVideo3(); // 인터스티셜 광고 띄우기
				} else {
					if (!interPopupPending) {
						interWaitingForLoad = true;
						interHandler.postDelayed(interTimeoutTask, popupDelay);
					} else {
						interPopupPending = false;
						showPopup();
					}
				}
			} else if(popType.equals("pop")){
				showPopup(); // 기존 팝업 띄우기
			} else {
				showPopupDialog();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Logger.log("e", logTag, "onBackPressed");

		try {
			// Open dialogs are dismissed and nulled first, so a back press always closes them
			// before any layer logic runs.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			if (errorDialog != null && errorDialog.isShowing()) {
				errorDialog.dismiss();
				errorDialog = null;
			}
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
				alertDialog = null;
			}
			if (exchangeDialog != null && exchangeDialog.isShowing()) {
				exchangeDialog.dismiss();
				exchangeDialog = null;
			}
			if (adDialog != null && adDialog.isShowing()) {
				adDialog.dismiss();
				adDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// While the exchange result popup is visible, back does nothing. The popup has to be
		// closed with its own buttons.
		if (exGravityLayout != null && exGravityLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		// Back is swallowed while the loading progress shows, or while the use layer is up but not
		// yet clickable.
		if (this.progressShowing || (this.loadingLayout.getVisibility() == View.VISIBLE && !this.isClickable)) {
			return;
		}

		// Back on the exchange list returns to the battery view. It first preloads the use-layer
		// native ad if none exists yet.
		if (this.listLayout != null && this.listLayout.getVisibility() == View.VISIBLE) {
			if (this.exitAd == null) {
				loadATNativeRequestUse();
			}
			goBattery();
			this.listLayout.setVisibility(View.GONE);
			this.eventAdLayer.setVisibility(View.GONE);
		} else if (this.loadingLayout.getVisibility() == View.VISIBLE && this.isClickable) {
			setNativeAdDestroyUse();
			loadATNativeRequestUse();
			closeUseView();
		} else {
			aBack();
		}

	}

	@SuppressLint({"SetTextI18n", "InflateParams"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_event);
		Logger.log("e", logTag, "onCreate");

		adContainer = findViewById(R.id.ad_layer);
		adLayer2 =  findViewById(R.id.ad_layer2);


		Applications.ePreference.put( "lastadevent_timestamp", "1");

		backButtonLayer = (RelativeLayout)findViewById(R.id.btn_back);
		backButtonLayer.setOnClickListener(this);

		myCashText = (TextView) findViewById(R.id.tv_my_cash);
		myCashText.setText(AppUtil.setComma(Applications.ePreference.getNBudget()+"", true, false));

		marqueeText = findViewById(R.id.tv_prize_txt);
		itemList = new ArrayList();
		recyclerView = (RecyclerView) findViewById(R.id.eventView);
		setEventClick(true);
		eventAdapter = new EventListAdapter(this, itemList);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new RecyclerItemTouchListener.RecyclerItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Touch positions can be out of range, for example -1 or stale after a list
				// change. Such taps are logged and ignored.
				if(position<0 || position >= eventAdapter.getItemCount()){
					Logger.log("e", logTag,"eventAdapter.getItemCount(): "+eventAdapter.getItemCount());
					return;
				}

				if (eventAdapter.getItem(position) == null) return;

				setRowClick(view, position);
			}


			@Override
			public void onLongItemClick(View view, int position) {
			}
		}));
		recyclerView.setAdapter(eventAdapter);

		blockAdLayer = (BlockView) findViewById(R.id.block_ad_layer);
		blockAdLayer2 = (BlockView) findViewById(R.id.block_ad_layer2);
		eventAdLayer = (RelativeLayout) findViewById(R.id.event_ad_layer);

		blockEventAdLayer = (BlockView) findViewById(R.id.block_event_ad_layer);
		eventAdLayer.setOnClickListener(this);
		eventAdLayer.setVisibility(View.GONE);

		eventList = new ArrayList();
		eventInfo = new EventConfig();

		goldLayout = (ConstraintLayout) findViewById(R.id.layer_gold_coin);
		goldLayout.setOnClickListener(this);

		myPointText  = (TextView) findViewById(R.id.tv_my_point);
		cashPointText = (TextView) findViewById(R.id.tv_my_point3);
		bannerLayout = (RelativeLayout) findViewById(R.id.btn_go_ex);
		eventOffIcon = (ImageView) findViewById(R.id.iv_go_ex);
		eventAnimImage = (ImageView) findViewById(R.id.iv_go_ex_ani);
		statusText = (TextView) findViewById(R.id.tv_go_ex);

		bannerLayout.setOnClickListener(this);
		bannerLayout.setOnTouchListener(new RelativeLayout.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// On press, the reward image replaces the progress image, but only while
						// ex_proc is below ex_dcnt. Returning false lets the click still reach
						// onClick.
						if(getEventItem(EventActivity.this).getEx_proc() < getEventItem(EventActivity.this).getEx_dcnt()) {
							getRewardImage(EventActivity.this).setVisibility(View.VISIBLE);
							getProgressImage(EventActivity.this).setVisibility(View.GONE);
						}
						break;
					case MotionEvent.ACTION_UP:
						if(getEventItem(EventActivity.this).getEx_proc() < getEventItem(EventActivity.this).getEx_dcnt()) {
							getRewardImage(EventActivity.this).setVisibility(View.GONE);
							getProgressImage(EventActivity.this).setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
				}
				return false;
			}
		});

		listLayout = (LinearLayout) findViewById(R.id.ex_layer);
		adBannerLayout = (LinearLayout)findViewById(R.id.ex_inner);
		exTitleText = (TextView) findViewById(R.id.tv_ex_title);
		countText = (TextView) findViewById(R.id.tv_exchanged);
		nativeAdLayout = (RelativeLayout) findViewById(R.id.layer_reward);

		exButton = (ImageView) findViewById(R.id.btn_ex);
		exButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ex_ani_btn));

		// R.drawable.ex_ani_btn must inflate to an AnimationDrawable, or this cast throws.
		blinkAnimation = (AnimationDrawable) exButton.getDrawable();
		if (blinkAnimation != null) {
			blinkAnimation.start();
		} else {
			Logger.log("e", logTag, "event animation fail.");
		}

		bellImage = (ImageView)findViewById(R.id.btn_end_ex);
		listLayout.setVisibility(View.GONE);
		// The list layer consumes every touch, so taps never fall through to the views beneath it.
		listLayout.setOnTouchListener(new LinearLayout.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});

		exButton.setOnClickListener(this);
		bellImage.setOnClickListener(this);
		bellImage.setVisibility(View.GONE);

		exGravityLayout = (RelativeLayout) findViewById(R.id.ex_popup_layer);
		prizeBackLayer = (LinearLayout) findViewById(R.id.prize_layer_back);
		countText2 = (TextView) findViewById(R.id.tv_prize_msg);
		prizeSubMsgText = (TextView) findViewById(R.id.tv_prize_smsg);
		exTitleText2 = (TextView) findViewById(R.id.tv_prize_ssmsg);

		confirmText = (TextView) findViewById(R.id.btn_confirm);
		confirm2Text = (TextView) findViewById(R.id.btn_confirm2);
		exGravityLayout.setVisibility(View.GONE);
		// The exchange popup layer also consumes all touches, making it modal.
		exGravityLayout.setOnTouchListener(new FrameLayout.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		loadingView= (View) findViewById(R.id.layer_black);

		loadingLayout = (FrameLayout) findViewById(R.id.layer_use);
		titleText = (TextView) findViewById(R.id.tv_title_use);
		cancelButton = (ImageView) findViewById(R.id.btn_cancel);
		rootLayout = (ConstraintLayout) findViewById(R.id.layer_gold_coin_use);

		goldText = (TextView) findViewById(R.id.tv_gold);
		buttonLayout = (LinearLayout) findViewById(R.id.btn_ok);

		iconView = (ImageView) findViewById(R.id.iv_ok);
		buttonText = (TextView) findViewById(R.id.tv_ok);
		okLayer = (LinearLayout) findViewById(R.id.layer_ok);
		cancelButton= (ImageView) findViewById(R.id.btn_cancel);
		adContainer2 = findViewById(R.id.ad_layer_use);
		useBlockAdLayer = (BlockView) findViewById(R.id.block_ad_layer_use);

		cancelButton.setOnClickListener(this);
		buttonLayout.setOnClickListener(this);

		Applications.ePreference.put( "lastadeventuse_timestamp", "1");



		Logger.log("e", logTag, "versionChk : " + AppUtil.versionChk(this));
		// The "nv" request is sent only when versionChk passes. It is keyed by the current Unix
		// time in seconds.
		if (AppUtil.versionChk(this)) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("a", "nv");
			Long unix_time2 = System.currentTimeMillis() / 1000L;
			String param = CryptoUtil.getParam(this, map, unix_time2.toString());
			requestAsyncTask(param, "nv", unix_time2.toString());
		}

		// The exchange native ad is preloaded unless "pre_ex" is set to something other than the
		// default "Y".
		if (Applications.preference.getValue("pre_ex", "Y").equals("Y")) {
			loadATNativeRequest();
		}

		//이벤트 배너 광고
		long nowTime = System.currentTimeMillis();
		long e_ex_ref_time = Applications.preference.getValue("e_ex_ref_time", 0);
		// A stored value of 0 means none is saved, and the current time is used instead.
		if ( e_ex_ref_time == 0 ) {
			e_ex_ref_time = nowTime;
		}

		// the stored reference time is in seconds
		if ((!Applications.preference.getValue("e_ex_on", false)) && (System.currentTimeMillis() < e_ex_ref_time * 1000L)) {
			loadATNativeRequestUse();
			goBattery();
		}



		// Rewarded video callbacks. A load only triggers showVideo when the user is already
		// waiting after tapping OK. Otherwise the ready flag is left unchanged.
		initVideo(new VideoListener() {
			@Override
			public void onClick(String placementId) {
				Logger.log("e", logTag, "video onClick : " + placementId);
			}

			@Override
			public void onLoaded(String placementId) {
				Logger.log("e", logTag, "video onLoaded : " + placementId);
				if (isVideoWaiting(EventActivity.this)) {
					setVideoWaiting(EventActivity.this, false);
					setVideoReady(EventActivity.this, true);
					try {
						getVideoHandler(EventActivity.this).removeCallbacks(getDismissTask(EventActivity.this));
					} catch (Exception ex) { ex.printStackTrace(); }
					showVideo();
				}
			}

			@Override
			public void onShow(String placementId) {
				Logger.log("e", logTag, "video onShow : " + placementId);
				setVideoShowing(EventActivity.this, true);
				try {
					HideLoadingProgress();
				} catch (Exception ex) { ex.printStackTrace(); }
			}

			@Override
			public void onFinish(String placementId) {
				Logger.log("e", logTag, "video onFinish : " + placementId);
			}

			@Override
			public void onClose(String placementId, boolean success) {
				Logger.log("e", logTag, "video onClose : " + placementId);
				if (success) {
					setVideoReady(EventActivity.this, false);
					setVideoShowing(EventActivity.this, false);
					// Only a successful close grants the mission dialog. An aborted close just
					// hides the overlay.
					showMissionDialog(EventActivity.this);
				} else {
					getOverlayView(EventActivity.this).setVisibility(View.GONE);
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error, String placementId) {
				Logger.log("e", logTag, "video onAdFailedToLoad : " + placementId);
				// The failure is recorded even when nobody is waiting, so a later OK tap can take
				// the fallback path.
				setVideoLoadFailed(EventActivity.this, true);
				if (isVideoWaiting(EventActivity.this)) {
					setVideoWaiting(EventActivity.this, false);
					try {
						getVideoHandler(EventActivity.this).removeCallbacks(getDismissTask(EventActivity.this));
					} catch (Exception ex) { ex.printStackTrace(); }
					showPopup();
				}
			}

			@Override
			public void onShowFail(String placementId) {
				Logger.log("e", logTag, "video onShowFail : " + placementId);
				// A show failure falls back to the popup, so the user still gets a path to the
				// reward.
				showPopup();
			}


		}, getResources().getString(R.string.at_video_pop), false);

		// Interstitial callbacks mirror the video ones, but use the inter flags, handler and
		// timeout task.
		initVideo3(new VideoListener() {
			@Override
			public void onClick(String placementId) {
				Logger.log("e", logTag, "video onClick : " + placementId);
			}

			@Override
			public void onLoaded(String vPlacementId) {
				Logger.log("e", logTag, "video onLoaded : " + vPlacementId);
				if (isInterWaiting(EventActivity.this)) {
					setInterWaiting(EventActivity.this, false);
					setInterReady(EventActivity.this, true);
					try {
						getInterHandler(EventActivity.this).removeCallbacks(getPopupTask(EventActivity.this));
					} catch (Exception ex) { ex.printStackTrace(); }
					showVideo3();
				}
			}

			@Override
			public void onShow(String vPlacementId) {
				Logger.log("e", logTag, "video onShow : " + vPlacementId);
				setInterShowing(EventActivity.this, true);
				try {
					HideLoadingProgress();
				} catch (Exception ex) { ex.printStackTrace(); }
			}

			@Override
			public void onFinish(String vPlacementId) {
				Logger.log("e", logTag, "video onFinish : " + vPlacementId);
			}

			@Override
			public void onClose(String vPlacementId, boolean success) {
				Logger.log("e", logTag, "video onClose : " + vPlacementId);
				if (success) {
					setInterReady(EventActivity.this, false);
					setInterShowing(EventActivity.this, false);
					showMissionDialog(EventActivity.this);
				} else {
					getOverlayView(EventActivity.this).setVisibility(View.GONE);
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error, String vPlacementId) {
				Logger.log("e", logTag, "video onAdFailedToLoad : " + vPlacementId);
				setInterLoadFailed(EventActivity.this, true);
				if (isInterWaiting(EventActivity.this)) {
					setInterWaiting(EventActivity.this, false);
					try {
						getInterHandler(EventActivity.this).removeCallbacks(getPopupTask(EventActivity.this));
					} catch (Exception ex) { ex.printStackTrace(); }
					showPopup();
				}
			}

			@Override
			public void onShowFail(String vPlacementId) {
				Logger.log("e", logTag, "video onShowFail : " + vPlacementId);
				showPopup();
			}



		}, getResources().getString(R.string.at_video_inter), false);

		try {
			// registerForActivityResult has to run before the activity is started, which is why it
			// is done in onCreate.
			resultLauncher = registerForActivityResult(new ResultContract(), result -> {
				onResultReturn(EventActivity.this, (ActivityResult) result);
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}


}

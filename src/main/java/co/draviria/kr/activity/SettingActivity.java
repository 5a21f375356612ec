/*
 * Settings screen that binds alarm toggles, navigation rows and account actions to stored
 * preferences and to one POST endpoint. onCreate finds the banner layer, sets the two refresh
 * flags on Applications, takes the Application object and calls init, which finds the views and
 * routes most clicks to onClick. Each onResume calls refresh, which re-reads preferences into the
 * toggles and, while the notice flag is set, re-counts notices, FAQs and new gift box items.
 * Server calls go out through requestAsyncTask, and their replies are handled in the TaskListener
 * methods: onTaskComplete decrypts and parses the JSON into dialogs, while onTaskError queues
 * failed requests in errorRequestMap for the retry dialog.
 */
package co.draviria.kr.activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cache.CacheFile;
import cache.CacheManager;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;
import com.google.firebase.messaging.FirebaseMessaging;

import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;

import app.dialog.CashPopDialog;
import app.dialog.DisablePopupDialog;
import app.dialog.ErrorDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;

import java.util.HashMap;
import java.util.Iterator;

import listener.PopupDisableListener;
import listener.TaskListener;

import app.db.ActionParam;

import org.json.JSONObject;

import app.resources2.AnimRes;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, TaskListener {
	/**
	 * Tag for Logger calls, taken from Class.toString, so it holds the "class " prefix followed by
	 * the full class name.
	 */
	private final String logTag = this.getClass().toString();
	/**
	 * Assigned in onCreate before init runs; init, onActivityResult and refreshSettingValues all
	 * call its accessibility checks.
	 */
	private Applications app;//어플리케이션
	private TextView ySkipText;//건너뛰기 확인 문구
	private TextView titleText;//헤더 타이틀
	private Button backButton;//헤더 뒤로가기 버튼
	private Button infoButton;//헤더 도움말 버튼
	private ToggleButton cashAlarmToggle;//리워드 알람 설정 버튼
	private ToggleButton stepAlarmToggle;//걸음 알람 설정 버튼
	private ToggleButton youtubeAlarmToggle;//유튜브 알람 설정 버튼
	private ToggleButton popupAlarmToggle;//팝업 알람 설정 버튼
	private LinearLayout alarmLayer;//알람 설정 레이어
	private LinearLayout popupOptionLayer;//팝업 설정 레이어
	private TextView popupOnoffText;//팝업 설정 문구
	private TextView popupOnoffDescText;//팝업 설정 설명 문구
	private RelativeLayout profileButton;//사용자 정보 버튼
	private RelativeLayout giftBoxButton;//기프트박스 아이템 버튼
	private ImageView giftBoxNewIcon;//기프트박스 아이템 new 아이콘
	private RelativeLayout noticeButton;//공지사항 버튼
	private TextView noticeCountText;//공지사항 개수 문구
	private RelativeLayout faqButton;//FAQ 버튼
	private TextView faqCountText;//FAQ 개수 문구
	private RelativeLayout supportButton;//문의하기 버튼
	private TextView versionText;//버전 문구
	private TextView outButton;//회원탈퇴 버튼
	private TextView userButton;//이용약관 버튼
	private TextView privacyButton;//개인정보 버튼
	private TextView profileImportText;//내 프로필 문구
	private TextView batteryStatusText;//배터리 상태 표시 문구
	private ImageView batteryStatusImage;//배터리 상태 표시 아이콘
	private LoadingDialog loadingDialog;//로딩 다이얼로그
	private CashPopDialog cashPopDialog;//커스텀 알림 다이얼로그
	private NetworkErrorDialog networkErrorDialog;//네트워크 에러 다이얼로그
	private ErrorDialog errorDialog;//에러 다이얼로그
	private DisablePopupDialog disablePopupDialog;//포인트 팝업 해제 다이얼로그
	/**
	 * Failed requests waiting for retry, keyed by param+action+type so the same request failing
	 * twice is stored once; created lazily in showErrorNetwork and emptied on retry or cancel.
	 */
	private HashMap errorRequestMap;//네트워크 에러 서버통신 리스트
	/**
	 * Set once by getFileCache; later calls keep the existing reference.
	 */
	private CacheFile noticeCache;//캐시매니저 파일
	private LinearLayout ySkipLayout;//설정 버튼 레이어
	private RelativeLayout accessLayer;//엑세스 자녹 설명 이미지 노출 레이어
	private RelativeLayout clickBlockLayer;//터치 방지 레이어
	private Button accessButton;//엑세스 자동화 설명 버튼
	private ImageView accessImage;//엑세스 자동 설정방법 이미지
	private RelativeLayout adViewLayer;//광고 배너 레이어
	private AdView adView;//광고 배너
	private ToggleButton debugToggle;
	private LinearLayout debugLayer;
	private RelativeLayout batteryButton;//배터리 설정 버튼
	/**
	 * True while accessLayer is shown by AccessPopupShow; onBackPressed checks it to hide the
	 * layer instead of finishing.
	 */
	private boolean accessPopupVisible;
	/**
	 * Set only by the layer's own button when it closes the layer; cleared when the layer opens,
	 * on request code 100 and on destroy.
	 */
	private boolean accessPopupSkipped;

	/**
	 * Posted by onTitleTap to run three seconds after the first tap of a burst, which ends the
	 * window for reaching the debug tap count.
	 */
	private void resetDebugTapCount() {
		debugTapCount = 0;
	}

	/**
	 * Number of title taps in the current window; only resetDebugTapCount puts it back to zero.
	 */
	int debugTapCount = 0;

	//타이틀을 3초 안에 연속 터치하면 디버그 메뉴 노출
	private void onTitleTap(View v) {
		// Only the tap that finds the count at zero schedules the reset, so a single 3000 ms
		// window runs from the first tap.
		if (debugTapCount == 0) {
			new Handler().postDelayed(this::resetDebugTapCount, 3000);
		}
		// The check comes before the increment, so the eleventh tap in one window shows the debug
		// layer: taps 1 to 10 raise the count from 0 to 10, and tap 11 sees 10. Later taps in that
		// window push the count past 10 and do nothing more.
		if (debugTapCount == 10) {
			setDebugVisibility(View.VISIBLE);
		}
		debugTapCount++;
	}

	/**
	 * Any tap on the debug toggle hides the layer and stores debug_yn as false, whatever checked
	 * state the tap produced.
	 */
	private void onDebugToggleTap(View v) {
		setDebugVisibility(View.GONE);
	}

	/**
	 * Needs titleText already found, so init calls it right after the title lookup. Restores the
	 * saved debug_yn value, defaulting to hidden.
	 */
	void initDebugViews() {
		debugToggle = findViewById(ViewIds.toggle_debug);
		debugLayer = findViewById(ViewIds.ll_debug);

		setDebugVisibility(Applications.preference.getValue("debug_yn", false) ? View.VISIBLE : View.GONE);
		titleText.setOnClickListener(this::onTitleTap);
		debugToggle.setOnClickListener(this::onDebugToggleTap);
	}

	/**
	 * Keeps the debug_yn preference, the toggle's checked state and the layer's visibility in
	 * step; any value other than VISIBLE is stored as false.
	 */
	void setDebugVisibility(int visibility) {
		Applications.preference.put("debug_yn", visibility == View.VISIBLE);
		this.debugToggle.setChecked(visibility == View.VISIBLE);
		this.debugLayer.setVisibility(visibility);
	}
	
	/**
	 * Finds and wires the views in an order some steps depend on: titleText before initDebugViews,
	 * and the battery views before setBatteryBtn. It uses app, so onCreate must set app before
	 * calling it.
	 */
	public void init() {
		titleText = findViewById(ViewIds.tv_title);

		backButton = findViewById(ViewIds.btn_back);
		backButton.setOnClickListener(this);

		infoButton = findViewById(ViewIds.btn_info);
		infoButton.setOnClickListener(this);

		initDebugViews();

		cashAlarmToggle = findViewById(ViewIds.toggle_alarm);
		cashAlarmToggle.setOnClickListener(this);

		stepAlarmToggle = findViewById(ViewIds.step_alarm);
		stepAlarmToggle.setOnClickListener(this);

		youtubeAlarmToggle = findViewById(ViewIds.youtube_alarm);
		youtubeAlarmToggle.setOnClickListener(this);

		popupAlarmToggle = findViewById(ViewIds.popup_alarm);
		popupAlarmToggle.setOnClickListener(this);

		alarmLayer = findViewById(ViewIds.layer_alarm);

		popupOptionLayer = findViewById(ViewIds.popup_option_layer);
		popupOnoffText = findViewById(ViewIds.tv_popup_onoff);
		popupOnoffDescText = findViewById(ViewIds.tv_popup_onoff_desc);
		// The popup option block appears only when mission_show is stored true; is_off_popup then
		// picks which pair of label and description strings it shows.
		if(Applications.preference.getValue("mission_show",false)){
			popupOptionLayer.setVisibility(View.VISIBLE);

			if(Applications.preference.getValue("is_off_popup",false)){
				popupOnoffText.setText(getResources().getString(StringIds.popup_alarm2));
				popupOnoffDescText.setText(getResources().getString(StringIds.popup_alarm_sub2));
			}else {
				popupOnoffText.setText(getResources().getString(StringIds.popup_alarm));
				popupOnoffDescText.setText(getResources().getString(StringIds.popup_alarm_sub));
			}
		}else {
			popupOptionLayer.setVisibility(View.GONE);
		}

		profileButton = findViewById(ViewIds.btn_profile);
		profileButton.setOnClickListener(this);

		giftBoxButton = findViewById(ViewIds.btn_giftbox);
		giftBoxNewIcon = findViewById(ViewIds.iv_gift_box_new);
		giftBoxButton.setOnClickListener(this);

		noticeButton = findViewById(ViewIds.btn_notice);
		noticeButton.setOnClickListener(this);

		ySkipText = findViewById(ViewIds.y_skip_txt);
		// The off text in the main color appears only when both accessibility checks on app return
		// false; if either returns true, the on text appears in black. onActivityResult and
		// refreshSettingValues repeat the same test.
		if (!app.isAccessibilityPermissions() && !app.isAccessibilitySettingsOn(getBaseContext())) {
			ySkipText.setText(getResources().getString(StringIds.y_skip_off));
			ySkipText.setTextColor( ContextCompat.getColor(this, ColorRes.main));
		} else {
			ySkipText.setText(getResources().getString(StringIds.y_skip_on));
			ySkipText.setTextColor(ContextCompat.getColor(this, ColorRes.black));
		}

		accessButton = findViewById(ViewIds.access_btn);
		accessLayer = findViewById(ViewIds.access_layer);
		clickBlockLayer = findViewById(ViewIds.click_block_layer);
		accessImage = findViewById(ViewIds.iv_access);
		// Android Q (API 29) and later get the kr6 description image; older versions get kr3.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			accessImage.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.access_description_kr6));
		}else {
			accessImage.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.access_description_kr3));
		}

		ySkipLayout = findViewById(ViewIds.btn_y_skip);
		// Starts hidden; when clicked it opens the access description layer through
		// AccessPopupShow.
		ySkipLayout.setVisibility(View.GONE);
		ySkipLayout.setOnClickListener(this);


		// Returning true consumes every touch on the block layer, so views behind it receive none
		// while it is visible.
		clickBlockLayer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		noticeCountText = findViewById(ViewIds.tv_notice_cnt);
		faqButton = findViewById(ViewIds.btn_faq);
		faqButton.setOnClickListener(this);
		faqCountText = findViewById(ViewIds.tv_faq_cnt);
		supportButton = findViewById(ViewIds.btn_support);
		supportButton.setOnClickListener(this);

		versionText = findViewById(ViewIds.tv_version);
		// The version label takes versionName from this package's PackageInfo and formats it into
		// the setting_version string.
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = pi.versionName;
		versionText.setText(getResources().getString(StringIds.setting_version, version));

		outButton = findViewById(ViewIds.btn_out);
		outButton.setOnClickListener(this);
		userButton = findViewById(ViewIds.btn_user);
		userButton.setOnClickListener(this);
		privacyButton = findViewById(ViewIds.btn_privacy);
		privacyButton.setOnClickListener(this);


		//밑줄
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Each label is wrapped in <u> to underline it, and its newlines become <br> because
			// HTML parsing collapses plain newlines. From Nougat the two-argument fromHtml in
			// legacy mode is used; the else branch uses the one-argument form for older versions.
			userButton.setText(Html.fromHtml("<u>"+getResources().getString(StringIds.user).replaceAll("\n", "<br>")+"</u>",Html.FROM_HTML_MODE_LEGACY));
			privacyButton.setText(Html.fromHtml("<u>"+getResources().getString(StringIds.privacy).replaceAll("\n", "<br>")+"</u>",Html.FROM_HTML_MODE_LEGACY));
			outButton.setText(Html.fromHtml("<u>"+getResources().getString(StringIds.out).replaceAll("\n", "<br>")+"</u>",Html.FROM_HTML_MODE_LEGACY));
		} else{
			userButton.setText(Html.fromHtml("<u>"+getResources().getString(StringIds.user).replaceAll("\n", "<br>")+"</u>"));
			privacyButton.setText(Html.fromHtml("<u>"+getResources().getString(StringIds.privacy).replaceAll("\n", "<br>")+"</u>"));
			outButton.setText(Html.fromHtml("<u>"+getResources().getString(StringIds.out).replaceAll("\n", "<br>")+"</u>"));
		}


		profileImportText = findViewById(ViewIds.tv_import_my_profile);

		batteryButton = findViewById(ViewIds.battery_btn);
		batteryButton.setOnClickListener(this);
		batteryStatusText = findViewById(ViewIds.battery_txt);
		batteryStatusImage = findViewById(ViewIds.battery_img);

		// First fill of the battery row; refreshSettingValues repeats it on every resume.
		setBatteryBtn();
		// Created here so the battery click handler has a dialog to pass to goBattery; the
		// sign-out paths replace it with new instances.
		cashPopDialog = new CashPopDialog(SettingActivity.this);

		getFileCache();
	}

	//앱 태스크 실행 여부 확인
	public boolean isRunnings(Context context) {
		// Returns false for a null context. Otherwise it scans getRunningTasks with no limit and
		// returns true when any task's base activity belongs to this app's package, compared
		// ignoring case.
		if (context == null) {
			return false;
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningTaskInfo info : activityManager.getRunningTasks(Integer.MAX_VALUE)) {
			if (context.getPackageName().equalsIgnoreCase(info.baseActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	//파일 캐시 초기화
	public void getFileCache() {
		// The body runs once per activity instance: it initializes CacheManager, creates the
		// noticeCache entry with a size argument of 4 * 1024 = 4096 when none exists yet, and then
		// keeps a reference to it.
		if(noticeCache == null){
			CacheManager.initialize(SettingActivity.this);
			if (!CacheManager.getInstance().has("noticeCache")) {
				CacheManager.getInstance().create("noticeCache",4 * 1024);
			}
			noticeCache = CacheManager.getInstance().get("noticeCache");
		}
	}

	//로딩 프로그래스 on
	public void ShowLoadingProgress()  {
		try {

			// The dialog is created lazily and then reused; onBackPressed sets it to null after
			// dismissing it, so the next call builds a new one.
			if(loadingDialog == null)
				loadingDialog = new LoadingDialog(SettingActivity.this);

			// show is posted to the UI thread so callers on other threads can use it; an exception
			// from show is only printed.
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	//로딩 프로그래스 off
	public void HideLoadingProgress()  {
		// dismiss is also posted to the UI thread; when loadingDialog is null, the exception this
		// raises is caught and printed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					loadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		try {
			// Back first dismisses and drops any showing loading or network error dialog, then
			// either closes the access layer or leaves the screen.
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			if(networkErrorDialog != null && networkErrorDialog.isShowing()){
				networkErrorDialog.dismiss();
				networkErrorDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//권한설정 설명 팝업 노출 일 때 종료 금지
		if(accessPopupVisible){
			// While the layer is shown, back hides it and the activity stays open; if
			// accessPopupSkipped is set, the press leaves the layer as it is.
			if(!accessPopupSkipped){
				accessPopupVisible = false;
				accessLayer.setVisibility(View.GONE);
			}
		}else {
			// With no layer shown, back finishes the screen through aBack.
			aBack();
		}
	}

	/**
	 * Finishes with slide_in_left and slide_out_right, the reverse of the slide the goTo methods
	 * use when opening a screen.
	 */
	public void aBack(){
		finish();
		overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
	}

	//알람설정 ON/OFF
	private void updateCashAlarm(boolean isChecked) {
		// The server flag m is "1" for on and "2" for off; for example, turning the toggle on
		// sends u=userId, m=1, a=r.
		String m = "2";
		if(isChecked){
			m = "1";
		}

		HashMap<String,Object> r_param = new HashMap();
		r_param.put("u", Applications.preference.getValue("userId", ""));
		r_param.put("m", m);
		r_param.put("a", "r");
		// The current Unix time in seconds is both the key given to CryptoUtil.getParam and the
		// tkey sent with the request, so the two match; a retry from showErrorNetwork resends the
		// stored param and tkey unchanged.
		Long tsLong = System.currentTimeMillis()/1000;
		requestAsyncTask(CryptoUtil.getParam(this, r_param, tsLong.toString()), "r",tsLong.toString());

		// The preference and the Firebase topic subscription change at once, without waiting for
		// the reply; a failed "r" request is queued for retry by onTaskError, and the local change
		// is left in place.
		Applications.preference.put("cash_pop_alarm",isChecked);

		if(isChecked){
			FirebaseMessaging.getInstance().subscribeToTopic(Applications.getTopicId(1));
			Applications.analyticsEvent("SET_ALARM", "ON");
		}else {
			FirebaseMessaging.getInstance().unsubscribeFromTopic(Applications.getTopicId(1));
			Applications.analyticsEvent("SET_ALARM", "OFF");
		}
	}

	//FAQ로 이동
	public void goToFaq() {
		Intent intent = new Intent(this, NoticeNewActivity.class);
		// Extra b selects the list NoticeNewActivity shows: "2" here for FAQ and "1" in
		// goToNotice, the same codes refresh passes to getNoticeNewCnt.
		intent.putExtra("b", "2");
		startActivity(intent);
		overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
	}

	//프로필 관리 화면으로 이동
	public void goToProfile() {
		Intent intent = new Intent(this, ProfileActivity.class);
		startActivity(intent);
		overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
	}

	//공지사항으로 이동
	public void goToNotice() {
		Intent intent = new Intent(this, NoticeNewActivity.class);
		intent.putExtra("b", "1");
		startActivity(intent);
		overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
	}

	//이용약관으로 이동
	public void goToTerm() {
		Intent intent = new Intent(this, TermsActivity.class);
		startActivity(intent);
		overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
	}

	//개인정보처리방침으로 이동
	public void goToPrivate() {
		Intent intent = new Intent(this, PrivateActivity.class);
		startActivity(intent);
		overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
	}

	//기프트박스로 이동
	public void goToGiftBox() {
		Intent intent = new Intent(this, GiftBoxNewActivity.class);
		startActivity(intent);
		overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
	}

	//로그아웃
	public void Logout() {
		// Clears the login state through AppUtil.Logout, starts SignActivity with CLEAR_TOP and
		// CLEAR_TASK, and then finishes every activity in this task's affinity, so no signed-in
		// screen is left in the task.
		AppUtil.Logout(this);
		Intent intent = new Intent(this, SignActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
		ActivityCompat.finishAffinity(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id; btn_info and btn_support both open support with the same
		// flag.
		if (v.getId() == ViewIds.btn_back) {//뒤로가기
			onBackPressed();
		} else if (v.getId() == ViewIds.btn_info) {//문의하기
			AppUtil.showSupport(this, true);
		} else if (v.getId() == ViewIds.toggle_alarm) {//알람 설정 ON/OFF
			updateCashAlarm(cashAlarmToggle.isChecked());
		} else if(v.getId() == ViewIds.step_alarm){
			// Turning the step alarm on stores the current s_count as s_b_count (for example,
			// s_count 4200 gives s_b_count 4200); turning it off only stores false.
			if(!stepAlarmToggle.isChecked())
				Applications.preference.put("step_alarm", false);
			else{
				int stepTemp = Applications.preference.getValue("s_count", 0);
				Applications.preference.put("s_b_count", stepTemp);
				Applications.preference.put("step_alarm", true);
			}
		} else if(v.getId() == ViewIds.youtube_alarm) {
			Applications.preference.put("youtube_alarm", youtubeAlarmToggle.isChecked());
		} else if(v.getId() == ViewIds.popup_alarm){
			// Only switching the toggle off asks for confirmation; updatePopupShow handles both
			// directions.
			updatePopupShow(popupAlarmToggle.isChecked());
		} else if (v.getId() == ViewIds.btn_giftbox) {//기프트박스로 이동
			goToGiftBox();
		} else if (v.getId() == ViewIds.btn_profile) {//프로필 관리 화면으로 이동
			goToProfile();
		} else if (v.getId() == ViewIds.btn_notice) {//공지사항으로 이동
			goToNotice();
		} else if (v.getId() == ViewIds.btn_faq) {//FAQ로 이동
			goToFaq();
		} else if (v.getId() == ViewIds.btn_support) {//문의하기
			AppUtil.showSupport(this, true);
		} else if (v.getId() == ViewIds.btn_user) {//이용약관으로 이동
			goToTerm();
		} else if (v.getId() == ViewIds.btn_privacy) {//개인정보처리방침으로 이동
			goToPrivate();
		} else if (v.getId() == ViewIds.btn_out) {//회원탈퇴
			// A new dialog is built on each click; its confirm button dismisses it and calls
			// requestSignOut, whose reply reaches onTaskComplete with action "out".
			cashPopDialog = new CashPopDialog(SettingActivity.this);
			cashPopDialog.setCpTitle(getResources().getString(StringIds.out));
			cashPopDialog.setCpDesc(getResources().getString(StringIds.out_desc));
			cashPopDialog.setCpOkButton(getResources().getString(StringIds.sign_out),new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cashPopDialog.dismiss();
					requestSignOut();
				}
			});
			cashPopDialog.setCpCancelButton(getResources().getString(StringIds.cancel),new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cashPopDialog.dismiss();
				}
			});
			cashPopDialog.setCpCancel(true);
			cashPopDialog.show();
		} else if(v.getId() == ViewIds.btn_y_skip){
			AccessPopupShow();
		}else if(v.getId() == ViewIds.battery_btn){
			// Below Marshmallow (API 23) setBatteryBtn hides this row and this branch does
			// nothing. If Applications.isBattery already returns true, a toast confirms it;
			// otherwise goBattery receives the shared cashPopDialog, which is created here if it
			// is missing.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				if(Applications.isBattery(getBaseContext())){
					Toast.makeText(SettingActivity.this, getResources().getString(StringIds.battery_success_toast), Toast.LENGTH_SHORT).show();
				} else{
					if(cashPopDialog == null)
						cashPopDialog = new CashPopDialog(SettingActivity.this);
					Applications.goBattery(getBaseContext(), SettingActivity.this, cashPopDialog);
				}
			}
		}
	}

	//광고 로드
	public void loadAtBannerRequest() {
		// Builds a new AdView on each call, using the at_banner_a unit id and BANNER size, and
		// makes it the only child of adViewLayer.
		adView = new AdView(this);
		adView.setTag(ViewIds.isAdLoad, false);
		adView.setAdUnitId(getResources().getString(StringIds.at_banner_a));
		//광고 요청
		AdRequest adRequest =	new AdRequest.Builder().build();
		adView.setAdSize(AdSize.BANNER);
		// The listener only logs each ad event under logTag.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClicked(String placementID, String groupID, String networkName, String originNetworkName, String lineItemName) {
				Logger.log("e", logTag, "onAdClicked");
			}

			@Override
			public void onAdClosed() {
				Logger.log("e", logTag, "onAdClosed");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Logger.log("e", logTag, "onAdFailedToLoad " + loadAdError.getMessage());
			}

			@Override
			public void onAdLoaded(String placementID, String groupID, String networkName, String adFormat, String lineItemName) {
				Logger.log("e", logTag, "onAdLoaded");
			}

			@Override
			public void onAdOpened() {
				Logger.log("e", logTag, "onAdOpened");
			}
		});

		if(adView != null){
			adViewLayer.removeAllViews();
			adViewLayer.addView(adView);
			adViewLayer.setVisibility(View.VISIBLE);

			// The isAdLoad tag is false on a new view and is set true before loadAd, so each
			// AdView is asked to load once; if loadAd throws, the tag stays true and that view is
			// not loaded again.
			if(!(boolean) adView.getTag(ViewIds.isAdLoad)){
				try {
					adView.setTag(ViewIds.isAdLoad, true);
					adView.loadAd(adRequest);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	public void loadBanner(){
		// The banner is built only when AppUtil.isEnable accepts the at_banner_a unit id.
		if (AppUtil.isEnable(this,getResources().getString(StringIds.at_banner_a))) {
			loadAtBannerRequest();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//접근성 권한 상태 갱신
		if (requestCode == 100) {
			// Request code 100 closes the access layer, clears both popup flags and re-reads the
			// accessibility state into ySkipText; other request codes change nothing here.
			accessPopupVisible = false;
			accessPopupSkipped = false;
			accessLayer.setVisibility(View.GONE);
			if (!app.isAccessibilityPermissions() && !app.isAccessibilitySettingsOn(getBaseContext())) {
				ySkipText.setText(getResources().getString(StringIds.y_skip_off));
				ySkipText.setTextColor(ContextCompat.getColor(this, ColorRes.main));
			} else {
				ySkipText.setText(getResources().getString(StringIds.y_skip_on));
				ySkipText.setTextColor(ContextCompat.getColor(this, ColorRes.black));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_setting);

		Logger.log("e", logTag, "onCreate");
		// Found before init and loadBanner because loadAtBannerRequest adds the banner into this
		// layer.
		adViewLayer = findViewById(ViewIds.adview_layer);

		// Both flags are set true so the first onResume re-counts notices, FAQs and the gift box
		// icon.
		Applications.isSettingRefresh = true;
		Applications.isSettingNOticeRefresh = true;
		// Must be assigned before init, which calls the accessibility checks on app.
		app = (Applications) this.getApplication();
		init();
		loadBanner();
	}

	@Override
	public void onDestroy() {
		Logger.log("e", logTag, "onDestroy");

		try {
			// Dialogs that are still showing are dismissed before the window goes away; any error
			// from dismissing is only printed.
			if(cashPopDialog != null && cashPopDialog.isShowing()){
				cashPopDialog.dismiss();
				cashPopDialog = null;
			}
			if(errorDialog != null && errorDialog.isShowing()){
				errorDialog.dismiss();
				errorDialog = null;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		// Leaves both refresh flags true for the next code that reads them.
		Applications.isSettingRefresh = true;
		Applications.isSettingNOticeRefresh = true;
		super.onDestroy();
		accessPopupVisible = false;
		accessPopupSkipped = false;
		try {
			// The banner is destroyed with the activity; exceptions from the ad view are
			// discarded.
			if(adView != null){
				adView.destroy();
			}
		}catch(Exception e){}
	}


	/**
	 * Pauses the banner along with the activity; exceptions from the ad view are discarded.
	 */
	protected void onPause() {
		super.onPause();
		try {
			if(adView != null){
				adView.pause();
			}
		}catch (Exception e){}
	}

	public void onResume() {
		Logger.log("e", logTag, "onResume");
		// refresh runs before super.onResume on every return to the screen, so the toggles show
		// preference changes made elsewhere, such as in the battery settings or the popup dialog.
		refresh();
		super.onResume();
		try {
			if(adView != null){
				adView.resume();
			}
		}catch (Exception e){}
	}

	public void onStart() {
		Logger.log("e", logTag, "onStart");
		super.onStart();
	}

	public void refresh() {
		Logger.log("e", logTag, "refresh");
		// Clears isSettingRefresh; the preference values below are re-read whatever its value was.
		if (Applications.isSettingRefresh) {
			Applications.isSettingRefresh = false;
		}

		refreshSettingValues();

		// The notice, FAQ and gift box lookups run only while isSettingNOticeRefresh is true.
		// onCreate sets it and this block clears it, so later resumes of the same instance skip
		// these database queries.
		if (Applications.isSettingNOticeRefresh) {
			Applications.isSettingNOticeRefresh = false;
			//공지사항 갯수 확인
			int nCnt = Applications.dbHelper.getNoticeNewCnt("1");
			// A count of zero hides the badge; for example, 3 new notices show the text "3".
			if (nCnt > 0) {
				noticeCountText.setText(""+nCnt);
				noticeCountText.setVisibility(View.VISIBLE);
			}else{
				noticeCountText.setVisibility(View.GONE);
			}

			//FAQ 갯수 확인
			int nCnt2 = Applications.dbHelper.getNoticeNewCnt("2");
			if (nCnt2 > 0) {
				faqCountText.setText(""+nCnt2);
				faqCountText.setVisibility(View.VISIBLE);
			}else{
				faqCountText.setVisibility(View.GONE);
			}

			//기프트박스 신규여부 확인
			if(giftBoxNewIcon != null){
				if(Applications.dbHelper.chkNewGiftbox()){
					giftBoxNewIcon.setVisibility(View.VISIBLE);
				}else{
					giftBoxNewIcon.setVisibility(View.GONE);
				}
			}
		}
	}

	//프로필 입력값 노출
	private void refreshSettingValues(){
		// Builds the profile line from whichever parts are stored, joined with " / ". For example,
		// userId "1000" with gender "2" gives "rs / " followed by the female string.
		String birth;
		birth = "";
		if (!Applications.preference.getValue("userId", "").equals("")) {
			// userId must parse as an int and is shown in base 36: 1000 = 27 × 36 + 28, and digits
			// 27 and 28 print as r and s, giving "rs".
			String encodedId = Long.toString(Integer.parseInt(Applications.preference.getValue("userId", "")), 36);
			birth += encodedId;
		}

		if (!Applications.preference.getValue("birth", "").equals("")) {
			birth += " / " + Applications.preference.getValue("birth", "");
		}

		if (!Applications.preference.getValue("gender", "").equals("")) {
			// Gender codes other than "1" and "2" add nothing to the line.
			if (Applications.preference.getValue("gender", "").equals("1")) {
				birth += " / " + getResources().getString(StringIds.male);
			} else if (Applications.preference.getValue("gender", "").equals("2")) {
				birth += " / " + getResources().getString(StringIds.female);
			}
		}

		if (!Applications.preference.getValue("location", "").equals("")) {
			birth += " / " + Applications.preference.getValue("location", "");
		}

		profileImportText.setText(birth);

		// Each of the four toggles defaults to checked when its preference has never been stored.
		cashAlarmToggle.setChecked(Applications.preference.getValue("cash_pop_alarm", true));//알람 설정 값
		stepAlarmToggle.setChecked(Applications.preference.getValue("step_alarm",true));//걸음 설정 값
		youtubeAlarmToggle.setChecked(Applications.preference.getValue("youtube_alarm",true));//유튜브 설정 값
		// updatePopupShow writes is_popup_show, so re-reading it here also switches the popup
		// toggle back on when its disable dialog is cancelled.
		popupAlarmToggle.setChecked(Applications.preference.getValue("is_popup_show",true));//팝업 설정 값

		//포인트 자동화 허용 설정 값
		if (!app.isAccessibilityPermissions() && !app.isAccessibilitySettingsOn(getBaseContext())) {
			ySkipText.setText(getResources().getString(StringIds.y_skip_off));
			ySkipText.setTextColor(ContextCompat.getColor(this, ColorRes.main));
		} else {
			ySkipText.setText(getResources().getString(StringIds.y_skip_on));
			ySkipText.setTextColor(ContextCompat.getColor(this, ColorRes.black));
		}

		setBatteryBtn();
	}

	/**
	 * From Marshmallow (API 23) the battery row is shown. When Applications.isBattery returns true
	 * it gets a check icon, black text and a 2 dp left margin; otherwise it gets an alert icon,
	 * main-color text and a 5 dp margin. Earlier versions hide the row.
	 */
	public void setBatteryBtn(){

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			batteryButton.setVisibility(View.VISIBLE);
			// The margin is changed on the image's existing params, which must be
			// MarginLayoutParams, and setLayoutParams applies it so the layout picks up the
			// change.
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) batteryStatusImage.getLayoutParams();
			if(Applications.isBattery(getBaseContext())){
				batteryStatusText.setText(getResources().getString(StringIds.battery_success));
				batteryStatusText.setTextColor(ContextCompat.getColor(this, ColorRes.black));
				batteryStatusImage.setImageDrawable(ContextCompat.getDrawable(this,DrawableIds.icon_bettery_check));
				layoutParams.leftMargin = AppUtil.dpToPx(2);
			}else{
				batteryStatusText.setText(getResources().getString(StringIds.battery_go_title));
				batteryStatusText.setTextColor(ContextCompat.getColor(this, ColorRes.main));
				batteryStatusImage.setImageDrawable(ContextCompat.getDrawable(this,DrawableIds.icon_bettery_alert));
				layoutParams.leftMargin = AppUtil.dpToPx(5);
			}
			batteryStatusImage.setLayoutParams(layoutParams);
		}else{
			batteryButton.setVisibility(View.GONE);
		}
	}

	//접근성 권한설정 버튼 팝업
	public void AccessPopupShow() {
		// Shows the access description layer and marks it visible, so back closes it instead of
		// finishing; the button sets accessPopupSkipped and hides the layer.
		accessPopupVisible = true;
		accessPopupSkipped = false;
		accessLayer.setVisibility(View.VISIBLE);
		accessButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					accessPopupVisible = false;
					accessPopupSkipped = true;
					accessLayer.setVisibility(View.GONE);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

	//회원탈퇴 서버 통신
	public void requestSignOut() {
		// Shows loading, then sends a=out for the stored userId with the same timestamp scheme as
		// updateCashAlarm; onTaskComplete or onTaskError hides the loading dialog again.
		ShowLoadingProgress();

		HashMap<String,Object> r_param = new HashMap();
		r_param.put("u", Applications.preference.getValue("userId", ""));
		r_param.put("a", "out");
		Long tsLong = System.currentTimeMillis()/1000;
		requestAsyncTask(CryptoUtil.getParam(this, r_param, tsLong.toString()),"out",tsLong.toString());
	}

	//국내이고 로밍이 아니면 스레드 풀에서 실행
	public void requestAsyncTask(String param, String action, String tkey){
		// Otherwise execute() places the task on AsyncTask's default serial executor, behind other
		// tasks. Both branches pass the same four arguments: URL, param, action and tkey.
		if(Applications.getCountry(SettingActivity.this).equals("KR") && !Applications.isLoming(SettingActivity.this)){
			new AsyncHttpPost(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://api.example/c.html", param,action, tkey);
		}else{
			new AsyncHttpPost(this).execute("https://api.example/c.html",param,action, tkey);
		}
	}

	//에러 네트워크 다이얼로그
	public void showErrorNetwork(String param, String action, String type, String tkey){
		// Hides loading first, then adds the failed request to errorRequestMap unless an entry
		// with the same param+action+type key is already there.
		System.out.println("action : " + action + ", type : " + type + ", param : " + param);
		HideLoadingProgress();
		// 에러 서버통신 리스트 정보 추가
		if(errorRequestMap == null)
			errorRequestMap = new HashMap<String, ActionParam>();

		if(errorRequestMap.get(param+action+type) == null){
			ActionParam actionParam = new ActionParam();
			actionParam.setAction(action);
			actionParam.setParam(param);
			actionParam.setType(type);
			actionParam.setTkey(tkey);
			errorRequestMap.put(param+action+type, actionParam);
		}

		// One dialog instance is reused, and listeners are set and show called only when it is not
		// already showing, so a second failure while it is open only adds to the map.
		if(networkErrorDialog  == null)
			networkErrorDialog = new NetworkErrorDialog(SettingActivity.this);

		if(!networkErrorDialog.isShowing()){
			networkErrorDialog.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel drops every queued request and finishes all activities in the
					// affinity.
					HideLoadingProgress();
					errorRequestMap.clear();
					networkErrorDialog.dismiss();
					ActivityCompat.finishAffinity(SettingActivity.this);
				}
			});
			networkErrorDialog.setOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry resends each queued request through requestAsyncTask while holding the
					// map's lock, then empties the map in finally even if a resend throws.
					// Requests that fail again come back through onTaskError and refill the map.
					ShowLoadingProgress();
					System.out.println(errorRequestMap.size());
						synchronized (errorRequestMap) {
							try {
								Iterator iter = errorRequestMap.keySet().iterator();
								while(iter.hasNext()){
									String key = (String)iter.next();
									ActionParam actionParam = (ActionParam)errorRequestMap.get(key);
									System.out.println(String.format("action : %s,  key : %s, result : %s",actionParam.getAction(),key, errorRequestMap.get(key)));
									requestAsyncTask(actionParam.getParam(),actionParam.getAction(),actionParam.getTkey());
								}

							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								errorRequestMap.clear();
							}
						}

					// Loading is hidden as soon as the requests have been started, not when they
					// finish.
					HideLoadingProgress();
					networkErrorDialog.dismiss();
				}
			});

			networkErrorDialog.show();
		}
	}

	//포인트 팝업 설정 버튼
	public void updatePopupShow(boolean isChecked){
		// isChecked true maps to "1" and false to "2"; only "2" opens the confirmation dialog.
		String check = "1";
		if (!isChecked) {
			check = "2";
		}

		if ( check.equals("2")) {
			String message = "";
			String sub = "";
			// is_off_popup chooses the dis2 and desc2 texts, the same switch init uses for the
			// labels.
			if(Applications.preference.getValue("is_off_popup",false)){
				message = getResources().getString(StringIds.popup_alarm_dis2);
				sub = getResources().getString(StringIds.popup_alarm_desc2);
			}else{
				message = getResources().getString(StringIds.popup_alarm_dis);
				sub = getResources().getString(StringIds.popup_alarm_desc);
			}

			// The dialog is built with the texts chosen on the first off-press and then reused;
			// each press only replaces its listener.
			if(disablePopupDialog == null)
				disablePopupDialog = new DisablePopupDialog(SettingActivity.this, message, sub);
			// Cancel leaves is_popup_show as stored, so refreshSettingValues turns the toggle back
			// on; confirm stores false before refreshing.
			disablePopupDialog.setPopupDisableListener(new PopupDisableListener() {
				@Override
				public void cancelProc() {
					try {
						refreshSettingValues();
						disablePopupDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void confirmProc() {
					try {
						Applications.preference.put("is_popup_show", false);
						refreshSettingValues();
						Applications.analyticsEvent("SET_POINT_POP", "OFF, "+Applications.ePreference.getValue("popup_option_key", ""));
						disablePopupDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			disablePopupDialog.show();

		} else {
			// Turning the popup on clears popup_option_key and popup_option_val, cancels the point
			// alarm, and resets p_alarm_off_time and p_alarm_on, along with storing is_popup_show
			// as true.
			Applications.analyticsEvent("SET_POINT_POP", "ON");
			Applications.preference.put("popup_option_key", "");
			Applications.preference.put("popup_option_val", "");

			Applications.preference.put("is_popup_show", true);
			Applications.cancelPointAlarm(SettingActivity.this);
			Applications.preference.put("p_alarm_off_time", "");
			Applications.preference.put("p_alarm_on", false);
			refreshSettingValues();
		}
	}

	@Override
	public void onTaskComplete(Object obj, String action) {
		// Routes the generic listener callback to the String overload below.
		onTaskComplete((String) obj, action);
	}

	/**
	 * Decrypts using the action; if decrypt throws, the raw result is parsed unchanged. The reply
	 * must carry "e" and "a", otherwise getString throws and only the finally block runs. "rbv" is
	 * optional, and a missing value sets the version to an empty string.
	 */
	public void onTaskComplete(String result, String action) {
		try {
			try {
				result = CryptoUtil.decrypt(action,result);
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject mJson = new JSONObject(result);
			String error = mJson.getString("e");
			String actionJson = mJson.getString("a");

			try {
				Applications.setVersion(mJson.getString("rbv"));
			}catch (Exception e) {
				e.printStackTrace();
				Applications.setVersion("");
			}

			// Success means an empty "e" together with a non-empty "a". Only action "out" shows
			// anything: a non-cancellable dialog whose OK button logs out. A successful "r"
			// changes nothing here.
			if (error != null && error.isEmpty() && actionJson != null && !actionJson.isEmpty()) {
				if (actionJson.equals("out")) {
					cashPopDialog = new CashPopDialog(SettingActivity.this);
					cashPopDialog.setCpTitle(getResources().getString(StringIds.out_result));
					cashPopDialog.setCpDesc(getResources().getString(StringIds.out_result_desc));
					cashPopDialog.setCpOkButton(getResources().getString(StringIds.ok),new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Logout();
						}
					});
					cashPopDialog.setCpCancel(false);
					cashPopDialog.show();
				}
			} else if (error != null && error.equals("no_user")) {
				// "no_user" forces a logout through a non-cancellable dialog.
				cashPopDialog = new CashPopDialog(SettingActivity.this);
				cashPopDialog.setCpTitle(getResources().getString(StringIds.logout));
				cashPopDialog.setCpDesc(getResources().getString(StringIds.auto_logout_no_user));
				cashPopDialog.setCpCancel(false);
				cashPopDialog.setCpOkButton(getResources().getString(StringIds.ok),new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logout();
					}
				});
				cashPopDialog.show();
			} else if (error != null && error.equals("error_iemul")) {
				// "error_iemul" shows the reply's text and msg fields; the dialog's second button
				// opens support with the flag false instead of true.
				String eTitle = mJson.getString("text");
				String eText = mJson.getString("msg");
				errorDialog = new ErrorDialog(SettingActivity.this);
				errorDialog.setCpTitle(eTitle);
				errorDialog.setCpDesc(eText);
				errorDialog.setCpCancel(false);
				errorDialog.setCpOkButton(getResources().getString(StringIds.confirm),new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						errorDialog.dismiss();
					}
				});
				errorDialog.setCpCancelButton(getResources().getString(StringIds.btn_faq),new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						errorDialog.dismiss();
						AppUtil.showSupport(SettingActivity.this, false);
					}
				});
				errorDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Loading is hidden on every path, including decrypt and parse failures.
			HideLoadingProgress();
		}
	}

	@Override
	public void onTaskError(String param, String action, String type, String tkey) {
		// Loading is hidden first, whatever the action is.
		HideLoadingProgress();

		try {
			Logger.log("e", logTag, action);
			// Only actions "o", "r" and "out" are queued for retry. For "t", "gn" and any other
			// action, the loading dialog is only hidden.
			if (action.equals("t")) {}
			else if (action.equals("o") || action.equals("out"))
				showErrorNetwork(param, action, "setting", tkey);
			else if (action.equals("r"))
				showErrorNetwork(param, action, "setting", tkey);
			else if (action.equals("gn")) {}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

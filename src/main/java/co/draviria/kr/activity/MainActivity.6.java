package co.draviria.kr.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import cache.CacheManager;
import co.draviria.kr.util.Applications;
import com.at.mediation.base.AdVideo;
import com.at.mediation.base.AdView;
import app.net.AppUtil;
import app.net.CryptoUtil;
import app.net.Logger;
import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.GuideDialog2;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import app.dialog.PrizeDialog2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import listener.ActivityListener;
import listener.GuideListener;
import listener.TaskListener;
import app.resources2.StringIds;

/**
 * 메인 화면
 */
public class MainActivity extends AppCompatActivity implements GuideListener, TaskListener, View.OnClickListener, ActivityListener {

	private final String logTag = getClass().toString();
	public static Context mContext; //전역 콘텍스트

	private double gold = 0;
	private int lastPoint = 0;

	private HashMap cacheMap;

	private ErrorDialog cashDialog;
	private CashPopDialog cpDialog;

	private NetworkErrorDialog adManager;
	private GuideDialog2 adManager2;

	private PrizeDialog2 confirmPopup;

	private TextView pointText;
	private TextView deletePointText;
	private TextView actionView;
	private TextView maxStepText;
	private TextView cashText;

	private LoadingDialog customLoading;
	private boolean isLoadingShown = false;

	private RelativeLayout loadingLayout; //로딩바
	private boolean exchangeClicked = false;
	private boolean isFirstStepCleared = false;

	private View overlayView;

	private ArrayList exDataList;

	private AdView nativeAdView;
	private AdView mrecAdView;
	private AdVideo videoAd;
	private boolean isBound = false;
	boolean stayOnHome;

	@Override
	protected void onDestroy() {
		Logger.log("d", logTag, "onDestroy");
		try {
			// Each ad view is released in its own try, so one failing destroy does not skip the
			// others.
			if(nativeAdView != null){
				nativeAdView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(mrecAdView != null){
				mrecAdView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(overlayView != null){
				overlayView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(videoAd != null){
				videoAd.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Applications.applicationDestroy();

		try {
			if (cpDialog != null && cpDialog.isShowing()) {
				cpDialog.dismiss();
				cpDialog = null;
			}
			if (cashDialog != null && cashDialog.isShowing()) {
				cashDialog.dismiss();
				cashDialog = null;
			}
			if (confirmPopup != null && confirmPopup.isShowing()) {
				confirmPopup.dismiss();
				confirmPopup = null;
			}
			if (customLoading != null && customLoading.isShowing()) {
				customLoading.dismiss();
				customLoading = null;
			}
			if (adManager != null && adManager.isShowing()) {
				adManager.dismiss();
				adManager = null;
			}
			if (adManager2 != null && adManager2.isShowing()) {
				adManager2.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The static context is cleared only after the dialogs are dismissed, so they are not left
		// holding a dead window.
		mContext = null;

		Applications.popView = null;

		// super.onDestroy() runs last, after every view and dialog this activity owns is released.
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent() keeps returning the first intent, and onResumeCheker,
		// which runs from the following onResume, would miss the new action.
		setIntent(intent);
		Logger.log("e", "onNewIntent", "" + intent);
	}

	/**
	 * onPause<br>
	 * 액티비티가 다른 액티비티에 가려져서 화면에 보이지 않으면 Paused<br>
	 * 해당 액티비티로 접근하면 Resume 상태
	 */
	@Override
	protected void onPause() {
		Logger.log("e", logTag, "onPause");

		//1st, 전면 가이드 닫기
		try {
			if (adManager2 != null && adManager2.isShowing()) {
				adManager2.dismiss();
			}
		} catch (Exception e) {
		}

		try {
			if(nativeAdView != null){
				nativeAdView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(mrecAdView != null){
				mrecAdView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestExList();
		try {
			// This undoes the setRefreshActivity(this) in onResume, so refresh calls do not reach
			// a paused activity.
			Applications.setRefreshActivity(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();

		// Unless "app_guide" is set, the guide shown flag is reset so the guide can appear on the
		// next resume.
		if(!Applications.preference.getValue("app_guide", false)){
			Applications.isGuideShow = false;
		}
		try {
			if (cpDialog != null && cpDialog.isShowing()) {
				cpDialog.dismiss();
				cpDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onRestart<br>
	 * 해당 Activity 재 호출시 onStart로 이동
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * onResume<br>
	 * onCreate 또는 onRestart와 같은 메서드가 호출된후<br>
	 * 실행<br>
	 * 결과적으로 해당 액티비티가 화면에 보여지는 순간 즉 foreground 에 있을때 작동<br>
	 * 백그라운드 상태시 또는 Home 버튼을 눌러 다른 앱으로 이동시에는 onPause 로 이동
	 */
	@Override
	protected void onResume() {
		try{
			Logger.log("e", logTag, "onResume");
			super.onResume();

			//광고 미리 등록해놓음..
			if (AppUtil.isEnable(this, getResources().getString(StringIds.at_mrec_main_bottom))) {
				if (isBound) {
					if (Applications.preference.getValue("mission_show", false) || Applications.preference.getValue("mbad_show", false)) {
						try {
							long currentTime = System.currentTimeMillis();
							String lastTime = Applications.ePreference.getValue("lastmrec_request", "");
							long adRequestTime = 30 * 1000;
							// With no stored time this default makes bothTime exactly 30000, which
							// is not greater than adRequestTime, so no request is made until
							// "lastmrec_request" holds a time.
							long lastTimeLong = currentTime - 30000;
							if (!lastTime.equals("")) {
								lastTimeLong = Long.parseLong(lastTime);
							}

							long bothTime = currentTime - lastTimeLong;

							Logger.log("e", logTag, "bothTime > adRequestTime : " + bothTime + " : " + (bothTime > adRequestTime));
							Logger.log("e", logTag, "bothTime : " + bothTime);
							Logger.log("e", logTag, "lastTime : " + lastTimeLong);
							Logger.log("e", logTag, "adMrecRequestTime : " + adRequestTime);

							//최소 30초
							if (bothTime > adRequestTime) {
								loadATMrecRequest();
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}

			try {
				Applications.setRefreshActivity(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				//로딩바 처리
				HideLoadingProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				btnClickable(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			onResumeCheker();

			if (AppUtil.versionChk(this)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("a", "nv");
				// The same seconds value goes into the encrypted parameter and the request, so
				// both carry one timestamp.
				Long time = System.currentTimeMillis() / 1000;
				String param = CryptoUtil.getParam(this, map, time.toString());
				requestAsyncTask(param, "nv", time.toString());
			}

			double cashLast = getGold();
			int pointLast = getPoint();

			// gold and lastPoint hold the last shown values. A rise in either, or a pending point
			// update, shows the reward popup instead of refreshing the labels.
			if (isFirstStepCleared && Applications.preference.getValue("mission_show", false) && // 첫미션 클리어 && 적립후 새로온 적립금이 있는지?
					(cashLast > gold || pointLast > lastPoint || Applications.isPointUpdate)) {
				ShowCashPopRewardNewDialog(cashLast, pointLast, false);
			} else { // 적립금 변동
				// Gold is set again when it changed or when a history refresh was flagged, and the
				// flag is cleared first so it fires once.
				if (cashLast != gold || Applications.isHistoryRefresh) {
					Applications.isHistoryRefresh = false;
					setGold(cashLast, "reward");
				}
				pointText.setText(AppUtil.setComma(getPoint() + "", true, false)); // 보유 포인트
				deletePointText.setText(AppUtil.setComma(getDeletePoint() + "", true, false)); // 소멸 포인트
				coinRefresh();
			}

			if (Applications.isGiftBoxRe) {
				Applications.isGiftBoxRe = false;
				requestMyGift();
			}

			actionView.setText(AppUtil.setComma(getSCount() + "", true, false)); // 참여 미션
			if (getMaxStep() != 10000) {
				String maxStepStr = String.valueOf(getMaxStep());
				// Integer division gives the ten-thousands part, and the last decimal digit
				// becomes the fraction: 30000 shows "3", 30005 shows "3.5". Exactly 10000 takes
				// the else branch and shows only the max_step text.
				String maxStepStr2 = String.valueOf(getMaxStep() / 10000);
				String maxCheck = maxStepStr.substring(maxStepStr.length() - 1);
				int maxStepInt = Integer.parseInt(maxCheck);
				if (maxStepInt == 0) {
					maxStepStr2 += getResources().getString(StringIds.max_step);
				} else {
					maxStepStr2 += "." + maxCheck + getResources().getString(StringIds.max_step);
				}
				maxStepText.setText(maxStepStr2);
			} else {
				maxStepText.setText(getResources().getString(StringIds.max_step)); // 최고 걸음수
			}

			try {
				// A non-numeric "friends" value falls into the catch, which shows the text with
				// "0".
				int friendCnt = Integer.parseInt(Applications.preference.getValue("friends", "0")); // 친구 초대 수
				// The flags overload of Html.fromHtml exists only from API 24; older versions use
				// the single-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					cashText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(friendCnt)), Html.FROM_HTML_MODE_LEGACY));
				}else{
					cashText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(friendCnt))));
				}
			} catch (Exception e) {
				e.printStackTrace();
				cashText.setText(getResources().getString(StringIds.title_invite_sub_desc, "0"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// The quiz, event button and ad resume steps run outside the main try, so they still run
		// if an earlier step throws.
		if (Applications.preference.getValue("quiz_new", false)) {
			if(Applications.dbHelper.getQuizNotComplete()){
				quizOn();
			}else{
				quizOff();
			}
		}else{
			quizOff();
		}

		setEventBtn();

		try {
			if(nativeAdView != null){
				nativeAdView.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(mrecAdView != null){
				mrecAdView.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		getATM();
	}

	public void onResumeCheker() {
		Logger.log("e", logTag, "onResumeCheker");
		try {
			Intent i = getIntent();
			Logger.log("e", logTag, "getIntent : " + i.getAction());

			if (i.getAction() != null && (i.getAction().equals("DRAVIRIA_KR_REWARD") || i.getAction().equals("DRAVIRIA_KR_INTENT") || i.getAction().equals("DRAVIRIA_KR_INTENT_POINT") || i.getAction().equals("DRAVIRIA_KR_EVENT_GO") || i.getAction().equals("DRAVIRIA_KR_EXCHANGE") || i.getAction().equals("DRAVIRIA_KR_MISSION_EXCHANGE") || i.getAction().equals("DRAVIRIA_KR_NOTI_EVENT_GO") || i.getAction().equals("CAY_AD") || i.getAction().equals("DRAVIRIA_KR_QUIZ") || i.getAction().equals("DRAVIRIA_KR_NOTI_QUIZ") || i.getAction().equals("DRAVIRIA_KR_NOTI_CHECK"))) {
				Applications.adno = "";
				Applications.isReward = false;
				if(i.getAction().equals("DRAVIRIA_KR_REWARD") || i.getAction().equals("DRAVIRIA_KR_EVENT_GO") || i.getAction().equals("DRAVIRIA_KR_EXCHANGE") || i.getAction().equals("DRAVIRIA_KR_MISSION_EXCHANGE") || i.getAction().equals("DRAVIRIA_KR_NOTI_EVENT_GO") || i.getAction().equals("DRAVIRIA_KR_QUIZ") || i.getAction().equals("DRAVIRIA_KR_NOTI_QUIZ") || i.getAction().equals("DRAVIRIA_KR_NOTI_CHECK")){
					// These actions clear isLoadingShown. Only DRAVIRIA_KR_INTENT,
					// DRAVIRIA_KR_INTENT_POINT and CAY_AD leave it true.
					isLoadingShown = false;
				}else {
					isLoadingShown = true;
				}

				Applications.isOfferWall = true;
				Applications.isHomeRefresh = false;
				try {
					//알림 클릭시 초대리스트 갱신 받도록.
					if (i.getExtras() != null && i.getExtras().getString("type") != null && i.getExtras().getString("type").equals("friend")) {
						// CacheManager is initialized before getInstance() each time, because this
						// can run before any other cache use.
						CacheManager.initialize(this);
						if (CacheManager.getInstance().has("InviteCashPop")) {
							CacheManager.getInstance().get("InviteCashPop").clear();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (i.getAction().equals("DRAVIRIA_KR_REWARD")) {
					Applications.isOfferWall = true;

					Applications.isHomeRefresh = false;
					Applications.isMissionRefresh = true;

					if (isLoadingShown) {
						if(Applications.preference.getValue("mission_show", false)){
							goToMissionNoAnim();
						}else{
							stayOnHome = true;
						}
					} else {
						stayOnHome = true;
					}
				} else if (i.getAction().equals("DRAVIRIA_KR_INTENT")) {
					stayOnHome = true;
				} else if (i.getAction().equals("DRAVIRIA_KR_INTENT_POINT")) {
					//푸시 눌림
					stayOnHome = true;
					Applications.analyticsEvent("NOTI_POP_CLICK", "");
				} else if (i.getAction().equals("DRAVIRIA_KR_EVENT_GO")) {
					setEventBtn();
					goToEvent();
				} else if (i.getAction().equals("CAY_AD")) {
					try {
						Logger.log("e", logTag, "adno + " + i.getExtras().getString("adno"));
						if (i.getExtras().getString("adno") != null) {
							Applications.adno = i.getExtras().getString("adno");
						}
					} catch (Exception e) {
					}
					if(Applications.preference.getValue("mission_show", false)) {
						goToMissionNoAnim();
					}else {
						stayOnHome = true;
					}
				} else if (i.getAction().equals("DRAVIRIA_KR_QUIZ")) {
					try {
						Intent intent = getIntent();
						if (intent != null) {
							CacheManager.initialize(this);
							if (CacheManager.getInstance().has("quizCache")) {
								CacheManager.getInstance().get("quizCache").clear();
							}
							String qzId = intent.getStringExtra("qz_id");
							Logger.log("e", logTag, "qz_id) " + qzId);
							goToQuizDetail(qzId, "ALM", "");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if(i.getAction().equals("DRAVIRIA_KR_REWARD") && Applications.preference.getValue("one_exchange_cnt", 0) < 1){
					if (!i.getAction().equals("DRAVIRIA_KR_EXCHANGE") && !i.getAction().equals("DRAVIRIA_KR_MISSION_EXCHANGE") && !i.getAction().equals("DRAVIRIA_KR_NOTI_EVENT_GO") && !i.getAction().equals("DRAVIRIA_KR_NOTI_QUIZ") && !i.getAction().equals("DRAVIRIA_KR_NOTI_CHECK")) {
						// Replacing the intent with one that has no action keeps the next onResume
						// from handling the same reward action again.
						setIntent(new Intent().setAction(null));
					}
				}
			} else if (i.getScheme() != null) {

				if (i.getScheme().equals("draviria")) {
					try {
						Uri data = getIntent().getData();

						if (data != null) {
							String page = data.getQueryParameter("page");

							if (page != null) {
								if (page.equals("mission")) {
									if(Applications.preference.getValue("mission_show", false)) {
										goToMissionNoAnim();
									}else {
										stayOnHome = true;
									}
									Applications.isOfferWall = true;
								} else if (page.equals("event")) {
									setEventBtn();
									goToEvent();
								}
							}
						} else {
							if(Applications.preference.getValue("mission_show", false)) {
								goToMissionNoAnim();
							}else {
								stayOnHome = true;
							}
							Applications.isOfferWall = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (i.getScheme().equals("cayqz")) {
					try {
						// 퀴즈 상세화면으로 이동
						Uri data = getIntent().getData();

						if (data != null) {
							String id = data.getQueryParameter("qz_id");
							String slot = data.getQueryParameter("slot");
							Logger.log("e", logTag, "id) " + id);
							goToQuizDetail(id, slot, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Every custom-scheme link is handled once; the intent is cleared whatever the
				// scheme or page was.
				setIntent(new Intent().setAction(null));
			} else if(i.getAction() != null && i.getAction().equals("DRAVIRIA_KR_GIFT")) {
				try {
					CacheManager.initialize(this);
					if (CacheManager.getInstance().has("giftboxNewCache")) {
						CacheManager.getInstance().get("giftboxNewCache").clear();
						Logger.log("e", "clear", "clear giftboxCache2");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Applications.isGiftBoxGo = true;
				setIntent(new Intent().setAction(null));
				requestMyGift();
			}else {
				stayOnHome = true;
			}

			// Only the first resume in the process sets isOfferWall through this check; isStart
			// stays true afterwards.
			if (!Applications.isStart) {
				Applications.isOfferWall = true;
				Applications.isStart = true;
			}


			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd");
			String time = sdf.format(new Date());

			String pointData = Applications.dbHelper.getNewPointChk(Applications.preference.getValue("s_date", "")); // 보유적립금,날짜 appDB
			if (!pointData.equals("")) { // 적립금이 있을 경우
				// The stored row is "date,s,y,c,off". Fewer than five fields or a non-number
				// throws, and the outer catch then hides the loading progress.
				String[] ex2 = pointData.split(",");
				String a = ex2[0]; // 날짜
				int b = Integer.parseInt(ex2[1]); // s 포인트
				int c = Integer.parseInt(ex2[2]); // y 포인트
				int d = Integer.parseInt(ex2[3]); // c 포인트
				int e1 = Integer.parseInt(ex2[4]); // off 포인트

				int f = Applications.preference.getValue("s_chk_point", 0);
				int g = Applications.preference.getValue("y_chk_point", 0);
				int h = Applications.preference.getValue("c_chk_point", 0);
				int i1 = Applications.preference.getValue("off_chk_point", 0);

				if (a.equals(time)) { // 현재 데이터가 현재날짜와 같다면
					Logger.log("e", logTag, "\n" + "s point : " + b + "\n" + "y point : " + c + "\n" + "c point : " + d + "\n" + "off point : " + e1 + "\n" + "s point2 : " + f + "\n" + "y point2 : " + g + "\n" + "c point2 : " + h + "\n" + "off point2 : " + i1);
					// If chk_date is unset, its default is today's date, so only the four point
					// counts decide whether a point request is sent.
					if (b == f && c == g && d == h && e1 == i1 && a.equals(Applications.preference.getValue("chk_date", time))) {
						notiExchange("2");
					} else {
						requestPoint(b, c, d, e1, a);
					}
				} else {
					if (b == f && c == g && d == h && e1 == i1) {
						dataReset();
						notiExchange("date change");
					} else {
						dataReset();
						String ostime = Applications.preference.getValue("s_date", "");

						String pointData2 = Applications.dbHelper.getNewPointChk(ostime); // 보유적립금,날짜 appDB
						// pointData2 only decides between resending the values read before
						// dataReset() and sending zeros with the stored s_date.
						if (!pointData2.equals("")) { // 적립금이 있을 경우
							// 앞서 조회한 데이터로 요청
							String[] ex = pointData.split(",");
							String ax = ex[0]; // 날짜
							int bx = Integer.parseInt(ex[1]); // s 포인트
							int cx = Integer.parseInt(ex[2]); // y 포인트
							int dx = Integer.parseInt(ex[3]); // c 포인트
							int e1x = Integer.parseInt(ex[4]); // off 포인트

							requestPoint(bx, cx, dx, e1x, ax);
						} else {
							requestPoint(0, 0, 0, 0, ostime);
						}
					}
				}
			} else {
				notiExchange("data empty");
			}

			Logger.log("e", logTag, "home + " + Applications.isHomeRefresh + " one_ex + " + Applications.preference.getValue("one_exchange_cnt", 0));

			// Info is requested only when a home refresh is pending and no exchange has been
			// counted yet.
			if (Applications.isHomeRefresh && Applications.preference.getValue("one_exchange_cnt", 0) == 0) {
				requestInfo("onResumeCheker");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				HideLoadingProgress();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onTaskComplete(Object resultObj, String command) {
		// resultObj must be a String, or the cast throws; the String overload handles the result.
		onTaskComplete((String) resultObj, command);
	}

	@Override
	public void onTaskError(String command, String type, String msg, String sdMsg) {
		// The exchange flag and button clicks are restored so the user can try again after a
		// failed request.
		if (exchangeClicked) {
			exchangeClicked = false;
		}

		btnClickable(true);

		// If hiding the custom loading dialog throws, the loading layout is hidden directly so the
		// screen does not stay blocked.
		try {
			HideCustomLoading();
		} catch (Exception e) {
			e.printStackTrace();
			loadingLayout.setVisibility(View.GONE);
		}

		Logger.log("e", logTag, "onTaskError");
		try {
			Logger.log("e", logTag, type);

			// Only the "ni" type shows the network error dialog; other error types just end the
			// loading state.
			if (type.equals("ni")) {
				showErrorNetwork(command, type, "home", sdMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

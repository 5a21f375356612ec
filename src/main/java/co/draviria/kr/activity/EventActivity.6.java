package co.draviria.kr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapter.EventListAdapter;
import cache.CacheEntry;
import cache.CacheFile;
import cache.CacheManager;
import app.db.AdHolder;
import app.db.CashInfo;
import app.db.EventConfig;
import app.db.PopupConfig;
import app.db.QuizItem;
import app.db.RewardItem2;
import app.dialog.EventSenderDialog;
import app.dialog.LoadingDialog;
import app.dialog.ReviewDialog;
import listener.EventClickListener;
import app.listener.EventSender;
import listener.RateListener;
import listener.TaskListener;
import app.net.AppUtil;
import app.net.CryptoUtil;
import app.net.Logger;
import app.resources2.StringIds;
import co.draviria.kr.util.ADActivity;
import co.draviria.kr.util.Applications;
import com.at.mediation.base.AdView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity extends ADActivity implements View.OnClickListener, TaskListener, EventClickListener {

	private final String logTag = getClass().toString();

	private LoadingDialog loadingDialog;
	private AdHolder adItem;
	private AdView listAd;
	private EventConfig eventInfo;
	private ReviewDialog rateDialog;
	private EventSenderDialog adDialog;

	private ConstraintLayout rootLayout;
	private RelativeLayout nativeAdLayout, bannerLayout, exGravityLayout;
	private LinearLayout adBannerLayout;
	private View loadingView;

	private CacheFile eventCache;
	private EventListAdapter eventAdapter;
	private ArrayList itemList;

	private boolean adExchangeShown = false;
	private long lastCacheTime = 0;
	private boolean eventClickable = true;

	private TextView cashPointText, totalPointText, marqueeText;
	private RewardItem2 goldItem;

	private boolean supportShown = false;
	private final long createdTime;
	private boolean reviewVisible;
	boolean atmRequesting;
	private boolean nativeAdRequested;

	private Handler handler, adHandler;
	private Runnable adDestroyTask;

	private CacheFile mediationCache;


	public void requestEventInfo(String link, String ip1, String ip2, String ip3) {
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put( "u", Applications.preference.getValue("userId", "") );
			params.put( "a", "ers" );
			params.put( "lk", link );
			params.put( "ip1", ip1 );
			params.put( "ip2", ip2 );
			params.put( "ip3", ip3 );

			// The timestamp is in whole seconds, and the same string is given to getParam and to
			// the request.
			Long timestamp = System.currentTimeMillis() / 1000;
			String param = CryptoUtil.getParam( EventActivity.this, params, timestamp.toString() );
			requestAsyncTask( param, "ers", timestamp.toString() );
		} catch (Exception e) {
			e.printStackTrace();
			HideLoadingProgress();
		}
	}


	public void requestMyInfo() {
		try {
			requestInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public void setATM(String atm_rst, String adid) {
		try {
			// If decryption throws, atm_rst keeps the raw input and the JSON parse below usually
			// fails into the catch.
			atm_rst = CryptoUtil.decrypt(adid,atm_rst);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONObject jo = new JSONObject(atm_rst);
			String event_id = jo.getString("e");
			String action_id = jo.getString("a");

			Logger.log("e",logTag,"getATM setATM " + 1);

			if (event_id != null && event_id.isEmpty() && action_id != null && !action_id.isEmpty()) {
				Logger.log("e",logTag,"getATM setATM " + 2);

				if (action_id.equals("atmt_n")) {
					Logger.log("e",logTag,"getATM setATM " + 3);

					JSONObject jo2 = new JSONObject();
					jo2.put("t", System.currentTimeMillis());
					jo2.put("v", AppUtil.getVersion(EventActivity.this));
					// The cache stores the decrypted result together with the current time and app
					// version.
					jo2.put("rst", atm_rst);

					mediationCache.put("mediationCache", CacheEntry.create(jo2.toString()));

					String udString = jo.getString("ud");
					Applications.ePreference.put("atm_ud", udString);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The in-flight flag is cleared on every path, including parse failures, so a later
			// request can start.
			atmRequesting = false;
		}
	}



	@Override
	public void setEventClick(boolean isclick) {
		this.eventClickable = isclick;
	}



	public void setEventList(JSONObject jo) {
		try {
			this.itemList.clear();

			JSONArray array = new JSONArray(jo.getString("el"));
			ArrayList<RewardItem2> list1 = new ArrayList<RewardItem2>();
			ArrayList<RewardItem2> list2 = new ArrayList<RewardItem2>();

			for (int i = 0; i < array.length(); ++i) {
				RewardItem2 item = new RewardItem2();
				JSONObject jos = array.getJSONObject(i);

				item.setId(jos.getString("id"));
				item.setTitle(jos.getString("title"));
				item.setGold(jos.getLong("gold"));
				item.setL_type(jos.getInt("l_type"));
				item.setLimitType(jos.getInt("limitType"));
				item.setTimeTerm(jos.getInt("timeTerm"));
				item.setDayCnt(jos.getString("dayCnt"));
				item.setProcCnt(jos.getString("procCnt"));
				item.setIsTerm(jos.getString("isTerm"));
				item.setTermCnt(jos.getInt("termCnt"));
				item.setTermMsg(jos.getString("termMsg"));
				item.setLtext(jos.getString("ltext"));;
				item.setLabelEnable(jos.getString("labelEnable"));
				item.setLbackColor(jos.getString("lbackColor"));
				item.setLtextColor(jos.getString("ltextColor"));
				item.setVersionCode(jos.getString("versionCode"));
				item.setIsAction(jos.getString("isAction"));
				item.setIsLimit(jos.getString("isLimit"));
				if(!jos.getString("image").startsWith("http")){
					item.setImage("http://"+jos.getString("image"));
				}else{
					item.setImage(jos.getString("image"));
				}
				item.setExpire(jos.getInt("expire"));


				// These fields may be absent; a missing key leaves the item's default and the item
				// is still listed.
				try{
					item.setMsgPosible(jos.getString("msgPosible"));
					item.setMsgImPosible(jos.getString("msgImPosible"));
					item.setMsgColor(jos.getString("msgColor"));
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					item.setPopType(jos.getString("popType"));
				}catch (Exception e) {
					e.printStackTrace();
				}

				item.setOrderNo(jos.getInt("orderNo"));

				try {
					item.setBtnAniTime(jos.getInt("btn_ani_time"));
				}catch(Exception e){
					e.printStackTrace();
				}

				// 대기 중이거나 오늘 참여를 마친 이벤트는 목록 뒤로
				if ((item.getExpire() > 0 && (System.currentTimeMillis() < getRequestTimeStamp() + (item.getExpire() * 1000L)))
						|| (item.getLimitType() != 1
						&& item.getLimitType() != 4
						&& item.getLimitType() != 7
						&& item.getDayCnt().equals(item.getProcCnt()))) {
					list2.add(item);
				} else {
					list1.add(item);
				}
			}
			// itemList is filled only after every entry has parsed, so a missing required field in
			// any entry leaves the list empty after the clear above, and the outer catch hides the
			// failure.
			this.itemList.addAll(list1);
			this.itemList.addAll(list2);

			try {
				Logger.log("e", logTag, "dc_yn : "+jo.getString("dc_yn"));
				if (jo.getString("dc_yn").equals("Y")) {
					JSONObject joo = jo.getJSONObject("dc_item");

					int position = 0;

					if(Applications.dbHelper.getAttendanceCheckComplete()){
						// Once attendance is complete, the attendance item goes after all open
						// events and before the waiting or finished ones.
						position = list1.size();
					}else{
						ArrayList<Integer> orderList = new ArrayList<>();

						for(RewardItem2 item : list1){
							orderList.add(item.getOrderNo());
						}

						int dc_orderNo = Integer.parseInt(joo.getString("dc_orderNo"));

						orderList.add(dc_orderNo);
						Collections.sort(orderList, Collections.<Integer>reverseOrder());

						// In descending order, indexOf gives the number of orderNo values above
						// dc_orderNo, placing the item before any entry with an equal orderNo.
						// With list1 orderNos 5, 3, 1 and dc_orderNo 4, the sorted list is 5, 4,
						// 3, 1, so the position is 1.
						position = orderList.indexOf(dc_orderNo);
					}

					PopupConfig popupLabel = new PopupConfig(joo.getString("dc_orderNo"),joo.getString("dc_label_yn"),joo.getString("dc_label"),joo.getString("dc_label_bcolor"),joo.getString("dc_label_tcolor"),joo.getString("dc_image"),joo.getString("dc_popType"),joo.getInt("dc_btn_ani_time"));

					this.itemList.add(position, popupLabel);

					try {
						Intent i = getIntent();

						if (i != null && i.getAction() != null) {
							Logger.log("e", logTag, "action : " + i.getAction());

							if (i.getAction().equals("DRAVIRIA_KR_NOTI_CHECK")) {
								goToAttendanceCheck(joo.getString("dc_popType"),joo.getInt("dc_btn_ani_time"));
								// Clearing the action means a later list rebuild with the same
								// intent does not open the attendance screen again.
								setIntent(new Intent().setAction(null));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.getStackTrace();
			}

			//퀴즈영역 추가
			try {
				if (jo.getString("quiz_yn").equals("Y")) {
					// An empty QuizItem goes in ahead of the quiz entries as their header row.
					itemList.add(new QuizItem("","","","",0));

					Logger.log("e",logTag,"jo : " + jo.getString("quizs"));
					JSONArray quizArray = new JSONArray(jo.getString("quizs"));

					for (int i = 0; i < quizArray.length(); i++) {
						JSONObject quizObject = quizArray.getJSONObject(i);
						itemList.add(new QuizItem(quizObject.getString("id"), quizObject.getString("start_time"), quizObject.getString("end_time"), quizObject.getString("image"), quizObject.getInt("prty")));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try{
				String evenNotiUse = jo.getString("ev_be");
				int evBo = jo.getInt("ev_bo");
				if (evenNotiUse.equals("Y")) {
					CashInfo cashInfoItem = new CashInfo();
					// ev_bo is a list index; a value past the current size throws and the info row
					// is silently dropped.
					this.itemList.add(evBo, cashInfoItem);
				}
			}catch(Exception e){

			}

			if(this.listAd == null && this.adItem == null){
				loadListMrec();
			}else if(this.listAd != null && this.adItem != null){
				// Index 1 needs at least one item already in the list; with an empty list the
				// insert throws and the outer catch swallows it. When only one of listAd and
				// adItem is set, no ad row is added.
				this.itemList.add(1, this.adItem);
			}
		} catch (Exception e) {
		}
	}



	public void setFileCache(String json) {
		try {
			// lastCacheTime is updated before the write, so it changes even if building or storing
			// the entry fails.
			lastCacheTime = System.currentTimeMillis();
			JSONObject jo = new JSONObject();
			jo.put("t", lastCacheTime);
			jo.put("v", AppUtil.getVersion(EventActivity.this));
			jo.put("rst", json);
			eventCache.put( "eventCache", CacheEntry.create( jo.toString() ) );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFinishEvent(JSONObject jo) {
		try {
			loadingView.setVisibility(View.GONE);

			final String s_prize = jo.getString("s_prize");
			double eGold = goldItem.getGold();
			Logger.log("e", logTag, "e_gold : " + eGold + " / s_prize: " + s_prize);

			if (s_prize.equals("N")) {
				Toast toast = Toast.makeText(EventActivity.this,
						getResources().getString(StringIds.reward_cash_toast, "" + (int) eGold), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 320);
				toast.show();
			}

			setGold(Double.parseDouble(jo.getString("b")));

			// Both text views show the same t_point value.
			cashPointText.setText(AppUtil.setComma(Applications.preference.getValue("t_point", 0) + "", true, false));
			totalPointText.setText(AppUtil.setComma(Applications.preference.getValue("t_point", 0) + "", true, false));

			setEventList(jo);

			try {
				eventAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				marqueeText.setText(jo.getString("em"));
				marqueeText.setSelected(true);
				marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				marqueeText.setSingleLine();
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String rrofValue = jo.getString("rrof");
			final String rtype = jo.getString("rtype");
			final String link = jo.getString("lk");
			final String rtext = jo.getString("rtext");

			if (rtype.equals("2")) {
				// 사용자 입력 실행
				if (!link.equals("") && !rtext.equals("")) {

					adDialog = new EventSenderDialog(EventActivity.this);
					adDialog.setCpCancel(false);
					adDialog.open(rtext, new EventSender() {

						@Override
						public void eventSender(String ip1, String ip2, String ip3) {
							Logger.log("e", "eventSender", ip1 + " " + ip2 + " " + ip3);

							try {
								requestEventInfo(link, ip1, ip2, ip3);
								EventActivity.getMissionInfo(EventActivity.this).dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}

			// supportShown limits the review dialog to once per activity instance.
			if (rrofValue.equals("Y") && supportShown == false) {
				supportShown = true;
				rateDialog = new ReviewDialog(this, new RateListener() {
					@Override
					public void bad() {
						Logger.log("e", "bad", "bad");
						AppUtil.showSupport(EventActivity.this, true);
						EventActivity.getPointHelper(EventActivity.this).dismiss();
						EventActivity.setReviewFlag(EventActivity.this, false);
					}

					@Override
					public void no() {
						Logger.log("e", "no", "no");
						EventActivity.getPointHelper(EventActivity.this).dismiss();
						EventActivity.setReviewFlag(EventActivity.this, false);
					}

					@Override
					public void yes() {
						Logger.log("e", "yes", "yes");
						String installer = getPackageManager().getInstallerPackageName(getPackageName());
						if (installer != null && installer.matches("(?i)^com.skt.skaf.*")) {
							String uri = getResources().getString(StringIds.one_store);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(uri));
							startActivity(intent);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=" + getPackageName()));
							startActivity(intent);
						}
						EventActivity.getPointHelper(EventActivity.this).dismiss();
						EventActivity.setReviewFlag(EventActivity.this, false);
					}
				});
				rateDialog.show();
			}

			try {
				String ex_ye = jo.getString("ex_yn");
				if (ex_ye.equals("Y")) {
					Applications.preference.put("e_ex_s_on", true);
					int ex_term = jo.getInt("ex_term");
					String ex_title = jo.getString("ex_title");
					// These values are read with getInt, so the server must send them within int
					// range even though they are stored as longs.
					long ex_msec = jo.getInt("ex_msec");
					int ex_pcnt = jo.getInt("ex_pcnt");
					int ex_dcnt = jo.getInt("ex_dcnt");
					int ex_cmax = jo.getInt("ex_cmax");
					int ex_mrange = jo.getInt("ex_mrange");
					String ex_ti = jo.getString("ex_ti");
					String ex_de = jo.getString("ex_de");
					String ex_notiyn = jo.getString("ex_notiyn");
					int ex_proc = jo.getInt("ex_proc");
					long ex_expire = jo.getInt("ex_expire");
					long ex_retime = jo.getInt("ex_retime");
					Applications.preference.put("e_ex_ref_time", jo.getInt("ex_retime"));
					String ex_pp = jo.getString("ex_pp");
					String ex_bp = jo.getString("ex_bp");
					long ex_ntime = jo.getInt("ex_ntime");

					if (ex_pp.equals("T")) {
						exGravityLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					} else if (ex_pp.equals("M")) {
						exGravityLayout.setGravity(Gravity.CENTER);
					} else if (ex_pp.equals("B")) {
						exGravityLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					}

					// The banner position from ex_bp is applied only while e_ex_ad_on is false.
					if (!Applications.preference.getValue("e_ex_ad_on", false)) {
						if (ex_bp.equals("T")) {
							adBannerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						} else if (ex_bp.equals("M")) {
							adBannerLayout.setGravity(Gravity.CENTER);
						} else if (ex_bp.equals("B")) {
							adBannerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
						}
					}

					eventInfo.setEx_yn(ex_ye);
					eventInfo.setEx_title(ex_title);
					eventInfo.setEx_term(ex_term);
					eventInfo.setEx_msec(ex_msec);
					eventInfo.setEx_pcnt(ex_pcnt);
					eventInfo.setEx_dcnt(ex_dcnt);
					eventInfo.setEx_ti(ex_ti);
					eventInfo.setEx_de(ex_de);
					eventInfo.setEx_notiyn(ex_notiyn);
					eventInfo.setEx_proc(ex_proc);
					eventInfo.setEx_expire(ex_expire);
					eventInfo.setEx_retime(ex_retime);
					eventInfo.setEx_pp(ex_pp);
					eventInfo.setEx_bp(ex_bp);
					eventInfo.setEx_cmax(ex_cmax);
					eventInfo.setEx_mrange(ex_mrange);
					eventInfo.setEx_ntime(ex_ntime);

					refreshEx();

					//딜레이 버튼 설정
					String ex_btnd = jo.getString("ex_btnd");
					String ex_btnds = jo.getString("ex_btnds");

					if (ex_btnd.equals("Y")) {
						Applications.preference.put("e_exchange_delay", true);
					} else {
						Applications.preference.put("e_exchange_delay", false);
					}

					// A non-numeric ex_btnds throws here after the delay flag has already been
					// saved.
					Applications.preference.put("e_exchange_delay_time", Integer.parseInt(ex_btnds));
				} else {
					Applications.preference.put("e_ex_s_on", false);
					bannerLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			loadATNativeRequestUse();//ATNative 적재 요청
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public void setGold(double eGold) {
		double nowGold = Applications.ePreference.getNBudget();

		// Any change in the balance clears the cached cash history so it is fetched again.
		if (nowGold != eGold) {
			if (CacheManager.getInstance().has("HistoryCashPop")) {
				CacheFile historyCacheFile = CacheManager.getInstance().get("HistoryCashPop");
				historyCacheFile.clear();
			}
		}

		try {
			if ((eGold - nowGold) != 0) {
				if (CacheManager.getInstance().has("HistoryCashPop")) {
					CacheFile historyCacheFile = CacheManager.getInstance().get("HistoryCashPop");
					historyCacheFile.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			Logger.log("e", logTag, "nowGold : " + nowGold + ", gold : " + eGold);

			// goldRefresh gets the old and the new balance, so the stored budget is updated only
			// after it runs.
			goldRefresh(nowGold, eGold);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Applications.ePreference.putNBudget(eGold);
	}

	public void setNativeAdDestroy() {
		// Removing the pending task first keeps only one destroy task queued.
		removeCallbackAdDestroy();
		Logger.log("e", logTag, "setNativeAdDestroy");
		// The delay is 5 * 60 * 1000 = 300000 ms, which is five minutes.
		adHandler.postDelayed(adDestroyTask, 5 * 60 * 1000);
	}



	public void setNativeAdDestroyUse() {
		// Handler() binds to the looper of the calling thread, and the cleanup runs 100 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (EventActivity.getLayerLayout(EventActivity.this) != null
						&& EventActivity.getLayerLayout(EventActivity.this).getChildCount() > 0) {
					EventActivity.getLayerLayout(EventActivity.this).removeAllViews();
				}
				try {
					if (EventActivity.getFeedAd(EventActivity.this) != null) {
						EventActivity.getFeedAd(EventActivity.this).destroy();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Applications.ePreference.put("lastadeventuse_timestamp", "1");
			}
		}, 100);
	}



	public void setPoint(int gPoint) {
		int nowPoint = Applications.preference.getValue("t_point", 0);
		// The new total is the stored total plus the gain, for example 100 + 50 = 150; c_point
		// accumulates the gain separately.
		int nPoint = nowPoint + gPoint;

		try {
			pointRefresh(nowPoint, nPoint);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Applications.preference.put("t_point", nPoint);
		Applications.preference.put("c_point", Applications.preference.getValue("c_point", 0) + gPoint);
		String nowDate = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());

		// If s_date was never stored, today's date is passed.
		Applications.dbHelper.setNewPoint(
				Applications.preference.getValue("s_date", nowDate),
				Integer.toString(Applications.preference.getValue("s_point", 0)),
				Integer.toString(Applications.preference.getValue("y_point", 0)),
				Integer.toString(Applications.preference.getValue("c_point", 0)));
	}
}

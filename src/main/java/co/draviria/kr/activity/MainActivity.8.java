package co.draviria.kr.activity;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import app.db.ActionParam;
import app.dialog.CashPopDialog;
import app.dialog.NetworkErrorDialog;
import app.dialog.NoticeDialog;
import app.dialog.QuizNoticeDialog;
import app.dialog.ReviewDialog;
import app.net.AppUtil;
import app.net.Logger;
import app.resources2.StringIds;
import co.draviria.kr.util.Applications;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONObject;

import listener.ActivityListener;
import listener.GuideListener;
import listener.QuizNoticeListener;
import listener.TaskListener;

public class MainActivity extends AppCompatActivity implements GuideListener, TaskListener, View.OnClickListener, ActivityListener {
	private final String logTag = this.getClass().toString();

	private AnimationDrawable loadingAnimation;
	private boolean isLoadingShown = false;

	private TextView maxStepText;
	private TextView changePointText;
	private TextView deletePointText;
	private TextView infoText;

	private ReviewDialog dialogT;

	private NetworkErrorDialog adManager;
	private ArrayList exDataList;
	private NoticeDialog coinManager;
	private HashMap cacheMap;

	private QuizNoticeDialog dialogP;
	private View v;
	com.google.firebase.crashlytics.a_2 crashlytics;
	boolean isPending;

	@Override
	public void showBonusExchange() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismiss any earlier popup first so only one of these dialogs is ever open and
				// the field always refers to the visible one.
				if (secondPopup != null) {
					secondPopup.dismiss();
				}

				secondPopup = new CashPopDialog(MainActivity.this);
				secondPopup.setCpTitle(getResources().getString(StringIds.video_close_text));
				secondPopup.setCpCancelButton(getResources().getString(StringIds.video_no),new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Cancelling clears the requesting flag; the OK path leaves it alone and
						// goes on to requestAfterPoint.
						requesting = false;
						secondPopup.dismiss();
					}
				});
				secondPopup.setCpOkButton(getResources().getString(StringIds.video_use),new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MainActivity.this.ShowLoadingProgress();
						// The loading indicator stays up for 1.5 seconds, then is hidden before
						// requestAfterPoint runs.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									MainActivity.this.HideLoadingProgress();
								} catch (Exception e) {
									e.printStackTrace();
								}
								requestAfterPoint();
							}
						}, 1500);
					}
				});
	            secondPopup.setCpCancel(false);
				secondPopup.show();
			}
		});
	}

	private RelativeLayout eventLayer;

	@Override
	public void showErrorNetwork(String param, String action, String type, String tkey){
		Logger.log("e", this.logTag, "showErrorNetwork");

		System.out.println("action : " + action + ", type : " + type + ", param : " + param);
		try {
			HideLoadingProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(cacheMap == null){
			cacheMap = new HashMap();
		}

		// The key is param + action + type, so a repeat of the same request is stored once and
		// keeps the tkey of the first failure.
		if(cacheMap.get(param + action + type) == null) {
			ActionParam ap = new ActionParam();
			ap.setAction(action);
			ap.setParam(param);
			ap.setType(type);
			ap.setTkey(tkey);
			cacheMap.put(param + action + type, ap);
		}

		if (adManager == null) {
			adManager = new NetworkErrorDialog(MainActivity.this);
		}

		// While the dialog is already showing, later failures are only cached and are retried
		// together with the first one.
		if (!adManager.isShowing()) {
			adManager.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						MainActivity.this.HideLoadingProgress();

    					cacheMap.clear();
						adManager.dismiss();
						// Cancelling drops every cached request and closes all activities in this
						// task.
						ActivityCompat.finishAffinity(MainActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			adManager.setOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MainActivity.this.ShowLoadingProgress();
					System.out.println(cacheMap.size());
					synchronized (cacheMap) {
						try {
							Iterator<String> iterator = cacheMap.keySet().iterator();
							String key = "";
							while(iterator.hasNext()) {
								key = iterator.next();
								ActionParam ap = (ActionParam) cacheMap.get(key);
								System.out.println(String.format("action : %s,  key : %s, result : %s", ap.getAction(), key, cacheMap.get(key)));

								requestAsyncTask(ap.getParam(), ap.getAction(), ap.getTkey());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							// The cache is cleared even if a retry throws, so entries not yet
							// reached in the loop are dropped without being sent.
							cacheMap.clear();
						}
					}

					try {
						MainActivity.this.HideLoadingProgress();
					} catch (Exception e) {
						e.printStackTrace();
					}

					adManager.dismiss();
				}
			});
			adManager.show();
		}
	}

	public void showNoticePop() {
		// The queue is handled one item at a time. Each path removes the head and calls this
		// again, directly or after its dialog closes, and an empty list ends the chain.
		if (!exDataList.isEmpty()) {
			try {
				JSONObject json = (JSONObject) exDataList.get(0);
				boolean isQuiz = json.has("image");
				final String id = json.getString("id");

				long date = System.currentTimeMillis();
				String lastDate = isQuiz ? Applications.dbHelper.getQuizNoticePop(id) : Applications.dbHelper.getNoticePop(id);

				Logger.log("e", logTag, " id :" + id + " lastTime : " + lastDate);

				// An empty stored value counts as exactly 24 hours before now (1000 * 60 * 60 * 24
				// = 86,400,000 ms).
				long lastTime = lastDate.equals("") ? date - (1000 * 60 * 60 * 24) : Long.parseLong(lastDate);

				if (AppUtil.getDateTime(date) > AppUtil.getDateTime(lastTime)) {
					String title = "", content = "", image = "", companyName = "";
					boolean isShow = true;
					if (isQuiz) {
						json.getString("start_time");
						json.getString("end_time");
						image = json.getString("image");
					} else {
						title = json.getString("subject");
						content = json.getString("content");
						companyName = json.getString("companys");
					}

					// Only show the notice on devices whose manufacturer is listed
					if (!companyName.equals("")) {
						isShow = false;
						String arr[] = companyName.split(",");

						for (int i = 0; i < arr.length; i++) {
							// Matching is a case-insensitive substring test on Build.MANUFACTURER,
							// so "sam" matches "samsung". An empty list shows the notice on every
							// device.
							String company = arr[i].toLowerCase().trim();
							String manufacturer = Build.MANUFACTURER.toLowerCase().trim();
							Logger.log("e", "company", "" + company);
							Logger.log("e", "manufacturer", "" + manufacturer);
							if (manufacturer.contains(company)) {
								isShow = true;
								break;
							}
						}
					}
					// Quiz items never use the plain notice dialog. They have no companys list, so
					// they always reach the quiz branch.
					if(isQuiz){
						isShow = false;
					}

					DisplayMetrics info = getResources().getDisplayMetrics();
					int width = info.widthPixels;
					int height = info.heightPixels;

					if (isShow) {
						// Plain notices read "isToday" while quiz notices read "today".
						String isToday = json.getString("isToday");

						coinManager = new NoticeDialog(this);
						coinManager.setNpTitle(title);
						coinManager.setNpHtml(content);
						coinManager.setCancelable(true);
						coinManager.setTodayTxt(isToday);
						coinManager.setSize(width, height);
						coinManager.show();
						coinManager.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dlg) {
								Logger.log("e", "onDismiss", "onDismiss : " + coinManager.getBtn_check().isSelected());
								if (coinManager.getBtn_check().isSelected()) {
									if (isToday.equals("Y")) {
										// With "Y" the stored time is the current time plus a
										// fixed offset; otherwise it is the plain current time.
										Applications.dbHelper.setNoticePop(id, "" + (System.currentTimeMillis() + 1471228928L));
									} else {
										Applications.dbHelper.setNoticePop(id, "" + System.currentTimeMillis());
									}
								}
								try {
									exDataList.remove(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
								showNoticePop();
							}
						});
					} else if (isQuiz) {
						String isToday = json.getString("today");
						Logger.log("e", logTag, "isToday : " + isToday);

						dialogP = new QuizNoticeDialog(this, new QuizNoticeListener() {
							@Override
							public void quizNoticeDismiss(boolean isGoDetail) {
								Logger.log("e", "onDismiss", "onDismiss : " + dialogP.getBtn_check().isSelected());
								if (dialogP.getBtn_check().isSelected()) {
									if (isToday.equals("Y")) {
										Applications.dbHelper.setQuizNoticePop(id, "" + (System.currentTimeMillis() + 1471228928L));
									} else {
										Applications.dbHelper.setQuizNoticePop(id, "" + System.currentTimeMillis());
									}
								}
								try {
									exDataList.remove(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Opening the detail overwrites the stored time with the plain
								// current time and ends the chain, so the remaining queued items
								// are not shown.
								if(isGoDetail){
									Applications.dbHelper.setQuizNoticePop(id, "" + System.currentTimeMillis());
									goToQuizDetail(id, "NOT", "");
								}else {
									showNoticePop();
								}
							}
						});
						dialogP.setQImage(image);
						dialogP.setCancelable(true);
						dialogP.setTodayTxt(isToday);
						dialogP.setSize(width, height);
						dialogP.show();
					} else {
						try {
							exDataList.remove(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						showNoticePop();
					}
				} else {
					try {
						exDataList.remove(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					showNoticePop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

package co.draviria.kr.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;

import app.db.ReportPayload;
import app.dialog.TimedAdDialog;
import app.net.CryptoUtil;
import app.net.Logger;
import app.resources2.AnimRes;
import app.resources2.StringIds;
import co.draviria.kr.util.ADActivity;
import co.draviria.kr.util.Applications;
import cache.CacheFile;
import listener.DialogCloseListener;
import listener.EventClickListener;
import listener.TaskListener;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity extends ADActivity implements View.OnClickListener, TaskListener, EventClickListener {
    private final String logTag = getClass().toString();
    private final long createdTime;

    private CacheFile mediationCache;
    private TimedAdDialog adHelper;

    private boolean isVideoShowing;

    // 팝업 다이얼로그 타임아웃
    private long popupDelay;

    private boolean finished;

    private ArrayList cextList,
            eventList;

    /**
     * 퀴즈 단독 페이지 처리
     * @param quizId 퀴즈 고유 번호 (빈 값이면 퀴즈 메인으로 이동)
     */
    public void goToQuiz(String quizId) {
        Logger.log("e", logTag, "goToQuiz : " + ((quizId.equals("") ? "go to quiz main" : quizId)));
        Intent intent = new Intent(EventActivity.this, QuizMainActivity.class);
        // An empty id opens the quiz main screen with no extras.
        if(!quizId.equals("")) {
            intent.putExtra("id", quizId);
            intent.putExtra("slot", "EVT");
        }
        startActivity(intent);
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }

    /**
     * 앱이 포그라운드일 때 팝업 다이얼로그 노출
     * @param object 다이얼로그가 닫힐 때 setFinishEvent 로 넘길 정보
     */
    public void showPopup(final JSONObject object) {
        // Skipped entirely once finished or while a video plays. No dialog is created and
        // setFinishEvent is not called.
        if(finished || isVideoShowing) return;
        try { HideLoadingProgress(); } catch (Exception e) { e.printStackTrace(); }
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        // Outside the foreground no dialog is shown, so setFinishEvent is not called for this
        // object.
        if(appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            adHelper = new TimedAdDialog();
            adHelper.setOnDialogClosedListener(new DialogCloseListener() {
                @Override
                public void onDialogClosed() {
                    adHelper.dismiss();
                    setFinishEvent(object);
                }
            });

            adHelper.setTimeOut(popupDelay);
            adHelper.setSlot(getResources().getString(StringIds.at_native_video_fail));
            adHelper.setCancelable(false);
            adHelper.show(getSupportFragmentManager(), "vided_fail_dcr");
        }
    }

    public void requestEvent(String rl) {
        Logger.log("e", logTag, "requestEvent");

        try {
            HashMap<String, Object> param = new HashMap<String, Object>();
            // 사용자 id 값
            param.put("u", Applications.preference.getValue("userId", ""));
            // 동작을 구분할 액션 값
            param.put("a", "er");
            param.put("li", rl);

            // 우선 쌓여있는 누적 리스트가 있는지 확인
            ArrayList<ReportPayload> preData = Applications.dbHelper.getExData();
            if(!preData.isEmpty()) {
                if(preData.size() > 0) {
                    if(eventList == null)
                        eventList = new ArrayList<String>();
                    eventList.clear();

                    JSONArray exData = new JSONArray();
                    // eventList holds each pending record's rk in the same order as exData, and it
                    // is rebuilt on every call.
                    for(int i = 0; i < preData.size(); i++) {
                        eventList.add(preData.get(i).getRk());
                        exData.put(preData.get(i).getJSONObject());
                    }
                    param.put("exra2", exData);
                    Applications.preference.put("e_ex_ref", "Y");
                }
            }

            // 리포팅 날짜
            String curDate = Applications.preference.getValue("s_date", "");
            String curPoints = Applications.dbHelper.getNewPointChk(curDate);
            int support = 0,
                    walking = 0,
                    step = 0,
                    time = 0;
            if(!curPoints.equals("")) {
                // Field 0 is skipped. Fewer than five fields or a non-number throws, and the
                // request is dropped by the catch below.
                String[] pointInfo = curPoints.split(",");
                support = Integer.parseInt(pointInfo[1]);
                walking = Integer.parseInt(pointInfo[2]);
                step = Integer.parseInt(pointInfo[3]);
                time = Integer.parseInt(pointInfo[4]);
            }
            // 스텝 지급 비율
            int sPercent = Applications.preference.getValue("s_percent", 20);
            // 시간 지급 비율
            int yPercent = Applications.preference.getValue("y_percent", 100);
            int stepMax = Applications.preference.getValue("max_step", 10000);
            // 리포팅 상한 ( 최대 스텝 / 스텝 지급 비율 )
            stepMax /= sPercent;
            // 리포팅 상한 ( 하루 초 / 시간 지급 비율 )
            int timeMax = 86400 / yPercent;

            // 리포팅할 날짜
            param.put("rd", curDate);
            // Only these two values are capped. rpc and rpf are sent as read.
            param.put("rpw", "" + Math.min(support, stepMax));
            param.put("rpy", "" + Math.min(walking, timeMax));
            param.put("rpc", "" + step);
            param.put("rpf", "" + time);

            // 타임 스탬프 생성
            Long time_stamp = System.currentTimeMillis() / 1000;

            // The same seconds-based timestamp string must go to both the encoder and the request.
            String enc = CryptoUtil.getParam(this, param, time_stamp.toString());
            requestAsyncTask(enc, "er", time_stamp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package co.draviria.kr.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import app.db.ReportPayload;
import app.db.TrackingPayload;
import app.db.UsageReport;
import app.dialog.GuideDialog2;
import app.dialog.LoadingDialog;
import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import co.draviria.kr.util.Applications;
import co.draviria.kr.view.BlockView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import cache.CacheEntry;
import cache.CacheFile;
import cache.CacheManager;
import listener.ActivityListener;
import listener.GuideListener;
import listener.TaskListener;

public class MainActivity extends AppCompatActivity implements GuideListener, TaskListener, View.OnClickListener, ActivityListener {

    private final String logTag = getClass().toString();

    private TextView cashText;
    private TextView pointText;
    private TextView deletePointText;
    private LoadingDialog customLoading;

    private TextView eventDescText;
    private ImageView logoImage;
    private ImageView eventIdleIcon;
    private AppCompatImageView quizImage;
    private AppCompatImageView giftBoxIcon;
    private RelativeLayout cashLayout;
    private RelativeLayout exchangeLayer;
    private TextView changePointText;

    private LinearLayout adBottomLayout;
    private RelativeLayout bannerLayout;

    private boolean eventOn = false;
    private double gold = 0;

    private AnimationDrawable coinAnimation;
    private ArrayList exRecords;
    private boolean hasNewQuiz = false;

    private boolean exchangeClicked = false;

    boolean atmRequesting;

    private ArrayList accessList;
    private ArrayList exRefKeys;

    private BlockView blockView;

    private View overlayView;
    private ArrayList exDataList;
    private CacheFile mediationCacheFile;
    private HashMap cacheMap;

    private GuideDialog2 adManager2;

    @Override
    public void pointSetting() {
        if (pointText != null && deletePointText != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getPointText(MainActivity.this).setText(AppUtil.setComma(getPoint() + "", true, false));
                        getDeletePointText(MainActivity.this).setText(AppUtil.setComma(getDeletePoint() + "", true, false));
                        getTotalText(MainActivity.this).setText(AppUtil.setComma(getSCount() + "", true, false));

                        if(getMaxStep() != 10000){
                            String str1 = String.valueOf(getMaxStep());
                            String str1_num = String.valueOf(getMaxStep() / 10000);
                            String str2 = str1.substring(str1.length() - 1);
                            String str2_num = "";
                            if(Integer.parseInt(str2) == 0){
                                str2_num = str1_num + getResources().getString(StringIds.max_step);
                            }else{
                                str2_num = str1_num + "." + str2 + getResources().getString(StringIds.max_step);
                            }
                            getCashTotalText(MainActivity.this).setText("" + str2_num);
                        }else{
                            getCashTotalText(MainActivity.this).setText(getResources().getString(StringIds.max_step));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void quizOff() {
        hasNewQuiz = false;

        if (changePointText != null) {
            changePointText.setVisibility(View.VISIBLE);
        }

        if (quizImage != null) {
            quizImage.setVisibility(View.GONE);
        }

        if (exchangeLayer != null) {
            exchangeLayer.setVisibility(View.VISIBLE);
        }

        if (adBottomLayout != null) {
            adBottomLayout.setVisibility(View.GONE);
        }

    }

    public void quizOn() {
        hasNewQuiz = true;

        if (changePointText != null) {
            changePointText.setVisibility(View.GONE);
        }

        if (quizImage != null) {
            quizImage.setVisibility(View.VISIBLE);
        }

        try {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getRewardIcon(MainActivity.this) != null) {
                        getRewardIcon(MainActivity.this).setVisibility(View.GONE);
                    }
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
            quizImage.setVisibility(View.GONE);
        }

        if (exchangeLayer != null) {
            exchangeLayer.setVisibility(View.GONE);
        }

        if (adBottomLayout != null) {
            adBottomLayout.setVisibility(View.VISIBLE);
        }

    }

    public void requestAfterPoint() {
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("a", "ru");
            param.put("u", Applications.preference.getValue("userId", ""));
            param.put("d", Applications.preference.getValue("adId", ""));
            try {
                if (setEXRA2() != null) {
                    param.put("exra2", setEXRA2());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Long time = System.currentTimeMillis() / 1000;
            requestAsyncTask(CryptoUtil.getParam(MainActivity.this, param, time.toString()), "ru", time.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestAsyncTask(String param, String action, String timestamp) {

        if (action.equals("f") || action.equals("rpwyc") || action.equals("rpu") || action.equals("exra")) {
            new AsyncHttpPost(MainActivity.this).execute("http://api.example/c.html?_z=" + Math.random(), param, action, timestamp);
        } else {
            if (Applications.getCountry(MainActivity.this).equals("KR") && !Applications.isLoming(MainActivity.this)) {
                new AsyncHttpPost(MainActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://api.example/c.html", param, action, timestamp);
            } else {
                new AsyncHttpPost(MainActivity.this).execute("http://api.example/c.html", param, action, timestamp);
            }
        }
    }

    public void requestAsyncTaskATM(String param, String action, String timestamp) {
        if (Applications.getCountry(MainActivity.this).equals("KR") && !Applications.isLoming(MainActivity.this)) {
            new AsyncHttpPost(new TaskListener() {
                public void onTaskComplete(String result, String url) {
                    setATM(result, url);
                }

                @Override
                public void onTaskComplete(Object result, String url) {
                    onTaskComplete((String) result, url);
                }

                @Override
                public void onTaskError(String code, String result, String param, String action) {
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://api.example/c.html", param, action, timestamp);
        } else {
            new AsyncHttpPost(new TaskListener() {
                public void onTaskComplete(String result, String url) {
                    setATM(result, url);
                }

                @Override
                public void onTaskComplete(Object result, String url) {
                    onTaskComplete((String) result, url);
                }

                @Override
                public void onTaskError(String code, String result, String param, String action) {
                }
            }).execute("http://api.example/c.html", param, action, timestamp);
        }
    }

    public void requestExList() {

        if (exRecords == null) {
            exRecords = new ArrayList<UsageReport>();
        }

        if (accessList == null) {
            accessList = new ArrayList<UsageReport>();
        }

        if (!exRecords.isEmpty() && exRecords.size() > 0) {

            accessList.clear();

            for (int i = 0; i < exRecords.size(); i++) {
                UsageReport report = new UsageReport();
                report.setRd(((UsageReport) exRecords.get(i)).getRd());
                report.setUt(((UsageReport) exRecords.get(i)).getUt());
                report.setUcnt(((UsageReport) exRecords.get(i)).getUcnt());
                report.setRc(((UsageReport) exRecords.get(i)).getRc());
                report.setRp(((UsageReport) exRecords.get(i)).getRp());
                accessList.add(report);
            }

            if (!accessList.isEmpty() && accessList.size() > 0) {

                exRecords.clear();

                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("a", "exra");
                    param.put("u", Applications.preference.getValue("userId", ""));
                    param.put("d", Applications.preference.getValue("adId", ""));

                    JSONArray tmpExArray = new JSONArray();

                    for (int i = 0; i < accessList.size(); i++) {
                        tmpExArray.put(((UsageReport) accessList.get(i)).getJSONObject());
                    }

                    param.put("exra", tmpExArray);

                    try {
                        if (setEXRA2() != null) {
                            param.put("exra2", setEXRA2());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Long time = System.currentTimeMillis() / 1000;
                    requestAsyncTask(CryptoUtil.getParam(MainActivity.this, param, time.toString()), "exra", time.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void requestGift() {
        requestMyGift();
    }

    public void requestMyInfo() {
        try {
            requestInfo("requestMyInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void requestPoint(int s_point, int y_point, int c_point, int off_point, String s_date) {
        Applications.isEventMyInfoRefresh = true;
        try {
            ShowCustomLoading();
            Logger.log("e", logTag, "requestPoint" +
                    "\ns_date : " + Applications.preference.getValue("s_date", "") +
                    "\ny point : " + Applications.preference.getValue("y_point", 0) +
                    "\nc point : " + Applications.preference.getValue("c_point", 0) +
                    "\ns point : " + Applications.preference.getValue("s_point", 0) +
                    "\noff point : " + Applications.preference.getValue("off_point", 0) +
                    "\ns_date2 : " + s_date +
                    "\ny point2 : " + y_point +
                    "\nc point2 : " + c_point +
                    "\ns point2 : " + s_point +
                    "\noff point2 : " + off_point +
                    "\ndb data : " + Applications.dbHelper.getNewPointChk(Applications.preference.getValue("s_date", "")));

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("u", Applications.preference.getValue("userId", ""));
            param.put("d", Applications.preference.getValue("adId", ""));
            param.put("a", "rpwyc");

            int step_percent = Applications.preference.getValue("s_percent", 20);
            int move_percent = Applications.preference.getValue("y_percent", 100);
            int step_max = Applications.preference.getValue("max_step", 10000);
            int time_max = 60 * 60 * 24;
            int step_percent_max = step_max / step_percent;
            int time_percent_max = time_max / move_percent;
            int s_point_now = Math.min(s_point, step_percent_max);
            int y_point_now = Math.min(y_point, time_percent_max);

            param.put("rpw", "" + s_point_now);
            param.put("rpy", "" + y_point_now);
            param.put("rpc", "" + c_point);
            param.put("rpf", "" + off_point);
            param.put("rd", s_date);
            param.put("adimp", "" + Applications.preference.getValue("p_count", 0));
            param.put("adcnt", "" + Applications.preference.getValue("ad_c_count", 0));

            // also send yesterday's stored points when any of them is non-zero
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            String beforeData = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
            String data = Applications.dbHelper.getNewPointChk(beforeData);
            if (data.equals("")) {
                System.out.println("data x");
            } else {
                String[] dataBox = data.split(",");
                if (Integer.parseInt(dataBox[1]) != 0 || Integer.parseInt(dataBox[2]) != 0 || Integer.parseInt(dataBox[3]) != 0 || Integer.parseInt(dataBox[4]) != 0) {
                    Logger.log("e", logTag, "before db data : " + data);
                    param.put("b_rd", dataBox[0]);
                    param.put("b_rpw", dataBox[1]);
                    param.put("b_rpy", dataBox[2]);
                    param.put("b_rpc", dataBox[3]);
                    param.put("b_rpf", dataBox[4]);
                }
            }

            String rbUdt = Applications.preference.getValue("rb_ver", "");
            int version;
            if (rbUdt.equals("")) {
                version = AppUtil.getVersionCode(MainActivity.this);
            } else {
                try {
                    version = Integer.parseInt(rbUdt);
                } catch (Exception e) {
                    e.printStackTrace();
                    version = AppUtil.getVersionCode(MainActivity.this);
                }
            }

            Logger.log("e", logTag, "rbv : " + rbUdt);
            Logger.log("e", logTag, "version : " + version);

            if (version >= 5159) {
                JSONArray pointList = new JSONArray();
                ArrayList tmpList = Applications.dbHelper.getPointList();
                for (int i = 0; i < tmpList.size(); i++) {
                    Logger.log("e", logTag, "list : " + ((TrackingPayload) tmpList.get(i)).getJSONObject());
                    pointList.put(((TrackingPayload) tmpList.get(i)).getJSONObject());
                }
                param.put("rpnh", pointList);
            }

            try {
                if (setEXRA2() != null) {
                    param.put("exra2", setEXRA2());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Long time = System.currentTimeMillis() / 1000;
            requestAsyncTask(CryptoUtil.getParam(MainActivity.this, param, time.toString()), "rpwyc", time.toString());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                HideCustomLoading();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setATM(String data, String url) {
        try {
            data = CryptoUtil.decrypt(url, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject response = new JSONObject(data);

            String errCd = response.getString("e");
            String action = response.getString("a");

            if (errCd != null && errCd.isEmpty()) {
                if (action != null && !action.isEmpty()) {
                    if (action.equals("atmt_n")) {
                        String value = data;

                        JSONObject newObj = new JSONObject();
                        newObj.put("t", System.currentTimeMillis());
                        newObj.put("v", AppUtil.getVersion(MainActivity.this));
                        newObj.put("rst", value);

                        mediationCacheFile.put("mediationCache", CacheEntry.create(newObj.toString()));

                        String reward_ud = response.getString("ud");
                        Applications.ePreference.put("atm_ud", reward_ud);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            atmRequesting = false;
        }
    }

    public Object setEXRA2() {
        ArrayList<ReportPayload> dataList = Applications.dbHelper.getExData();
        if (!dataList.isEmpty() && dataList.size() > 0) {

            if (exRefKeys == null) {
                exRefKeys = new ArrayList<String>();
            }

            exRefKeys.clear();

            JSONArray dataArray = new JSONArray();
            for (int i = 0; i < dataList.size(); i++) {
                exRefKeys.add(dataList.get(i).getRk());
                dataArray.put(dataList.get(i).getJSONObject());
            }

            Applications.preference.put("e_ex_ref", "Y");
            return dataArray;
        }
        return null;
    }

    public void setEventBtn() {
        try {
            logoImage.setVisibility(View.GONE);
            eventIdleIcon.setVisibility(View.GONE);
            giftBoxIcon.setVisibility(View.GONE);

            // event
            long cur_time = System.currentTimeMillis();
            long e_ex_ref_time = Applications.preference.getValue("e_ex_ref_time", 0);
            if (e_ex_ref_time != 0) {
                cur_time = e_ex_ref_time;
            }
            if (Applications.preference.getValue("e_ex_on", false)) {
                eventOn = true;
            } else if (System.currentTimeMillis() >= cur_time * 1000) {
                eventOn = true;
            } else {
                eventOn = false;
            }

            if (Applications.dbHelper.getQuizNotComplete()) {
                eventDescText.setText(getResources().getString(StringIds.title_event_sub1_2));
                giftBoxIcon.setVisibility(View.VISIBLE);
            } else {
                eventDescText.setText(getResources().getString(StringIds.title_event_sub1));
                if (eventOn) {
                    logoImage.setVisibility(View.VISIBLE);
                    coinAnimation = (AnimationDrawable) logoImage.getDrawable();
                    if (coinAnimation != null) {
                        coinAnimation.start();
                    } else {
                        Logger.log("e", logTag, "event animation fail.");
                    }
                } else {
                    eventIdleIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEx(int point, final int deletePoint, double newGold, int coin) {
        Logger.log("e", logTag, "point : " + point + " : " + deletePoint + " / newGold : " + newGold + " / coin : " + coin);
        try {

            if (exchangeClicked) {
                exchangeClicked = false;

            }
            point = point - deletePoint;
            Logger.log("e", logTag, "nowPoint : " + point);

            Applications.preference.put("t_point", point);

            final int nowPoint = point;
            final int deletePoint2 = getDeletePoint();

            double newGold2 = gold + newGold;

            Applications.ePreference.putNBudget(newGold2);

            Logger.log("e", logTag, "gold : " + gold + " : " + newGold + " / " + newGold2 + " : " + getGold());

            gold = newGold2;

            Applications.preference.put("coin", coin);
            coinRefresh();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getPointText(MainActivity.this).setText(AppUtil.setComma(nowPoint + "", true, false));
                    getCashText(MainActivity.this).setText(AppUtil.setComma(getGold() + "", true, false));
                    if (deletePoint2 > 0) {
                        int uPoint = Integer.parseInt(Applications.preference.getValue("u_point", "10"));
                        int deletePoint3;
                        if (deletePoint2 >= uPoint) {
                            deletePoint3 = deletePoint2 - deletePoint;
                        } else {
                            deletePoint3 = 0;
                        }
                        Applications.preference.put("d_point", deletePoint3);
                        getDeletePointText(MainActivity.this).setText(AppUtil.setComma(deletePoint3 + "", true, false));

                    }
                }
            });

            Applications.setUpdateNoti(MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            if (exchangeClicked) {
                exchangeClicked = false;
            }
        }
    }

    public void setExData(String ut, int ucnt, double rc, int rp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = formatter.format(new Date());

        Logger.log("e", logTag, "rd : " + now + ", ut : " + ut + ", ucnt : " + ucnt + ", rc : " + rc + ", rp : " + rp);

        UsageReport report = new UsageReport();
        report.setRd(now);
        report.setUt(ut);
        report.setUcnt(ucnt + "");
        report.setRc("" + (int) rc);
        report.setRp(rp + "");
        exRecords.add(report);
    }

    public void setGold(double newGold, String type) {
        double beforeGold = getGold();

        if (beforeGold != newGold) {
            if (CacheManager.getInstance().has("HistoryCashPop")) {
                CacheManager.getInstance().get("HistoryCashPop").clear();
            }
        }

        double beforeCash = gold;
        gold = newGold;
        double subtract = newGold - beforeCash;

        if (subtract != 0) {
            try {
                if (CacheManager.getInstance().has("HistoryCashPop")) {
                    CacheManager.getInstance().get("HistoryCashPop").clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!type.equals("") && subtract != 0 && beforeGold != 0) {

            if (type.equals("reward")) {

                if (subtract > 0) {
                    try {
                        HideLoadingProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (Applications.isReward) {
                        Applications.isReward = true;
                    } else {
                        Applications.isReward = false;
                    }

                    try {
                        goldRefresh(beforeGold, newGold);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        goldRefresh(beforeGold, newGold);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    goldRefresh(beforeGold, newGold);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                goldRefresh(beforeGold, newGold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Applications.ePreference.putNBudget(newGold);
    }

    public void setRewardPointLayer(boolean data) {
        try {
            final ImageView view = new ImageView(MainActivity.this);


            if (data) {
                view.setImageDrawable(getResources().getDrawable(DrawableIds.exchange_ani6));
            } else {
                view.setImageDrawable(getResources().getDrawable(DrawableIds.exchange_ani6));
            }

            AnimationDrawable frameAnimation = (AnimationDrawable) view.getDrawable();
            frameAnimation.setOneShot(true);

            if (!frameAnimation.isRunning()) {
                frameAnimation.start();
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            lp.gravity = Gravity.CENTER;
            view.setLayoutParams(lp);

            bannerLayout.addView(view);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("e", "view", "gone");
                    hideViewWithFade(MainActivity.this, view);
                }
            }, 900);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

package co.draviria.kr.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EventListAdapter;
import app.db.AdHolder;
import app.db.EventConfig;
import app.db.ReportPayload;
import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.EventSenderDialog;
import app.dialog.LotteryDialog;
import dialog.TabMessageView;
import app.dialog.TimedAdDialog;
import app.net.AsyncHttpPost;
import app.net.AppUtil;
import app.net.CryptoUtil;
import app.net.Logger;
import app.resources2.DrawableIds;
import app.resources2.StringIds;

import co.draviria.kr.util.ADActivity;
import co.draviria.kr.util.Applications;
import com.at.mediation.base.AdView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import cache.CacheFile;

import listener.EventClickListener;
import listener.TaskListener;

/**
 * This screen shows the event list, several ad views and the timed exchange banner. It also
 * receives click events and network results for them.
 */
public class EventActivity extends ADActivity implements View.OnClickListener, TaskListener, EventClickListener
{
    /**
     * toString on a Class gives "class " followed by the full class name, so this is the log tag.
     */
    private final String TAG = getClass().toString();

    private long lastCacheTime = 0L;

    private EventListAdapter eventAdapter;
    private RecyclerView rvList;
    private ObjectAnimator blinkAnimator;

    private AnimationDrawable btnAnimation;

    private AdHolder adItem;

    private View loadingView;

    private boolean isPaused;

    private RelativeLayout bannerLayout;
    private ImageView eventAnimImage;
    private LinearLayout adBannerLayout;
    private EventConfig eventInfo;
    private AdView atAdView, middleAd, exitAd;
    private ArrayList<String> eventList, cextList;
    private ImageView eventOffIcon;
    private TextView statusText;
    private TextView totalPointText, cashPointText, titleText;
    private AdView bottomAd, listAd;
    private CacheFile eventCache, atfileCache;
    private EventSenderDialog adDialog;
    private LotteryDialog exchangeDialog;
    private ErrorDialog errorDialog2;
    private CashPopDialog alertDialog;
    private TimedAdDialog adHelper;
    private TabMessageView getWinText;
    private TextView marqueeText;
    private RelativeLayout exGravityLayout, backButtonLayer;
    private Handler adHandler;
    private Runnable adDestroyTask;

    private final long createdTime;

    @Override
    protected void onDestroy()
    {
        Logger.log("e", TAG, "onDestroy");
        // Setting this flag makes the next refresh() fetch user info again.
        Applications.isEventMyInfoRefresh = true;
        try
        {
            // Dialogs are dismissed only while showing. A dialog that isn't showing keeps its
            // reference.
            if (alertDialog != null && alertDialog.isShowing())
            {
                alertDialog.dismiss();
                alertDialog = null;
            }
            if (errorDialog2 != null && errorDialog2.isShowing())
            {
                errorDialog2.dismiss();
                errorDialog2 = null;
            }
            if (exchangeDialog != null && exchangeDialog.isShowing())
            {
                exchangeDialog.dismiss();
                exchangeDialog = null;
            }
            if (adDialog != null && adDialog.isShowing())
            {
                adDialog.dismiss();
                adDialog = null;
            }
            if (getWinText != null && getWinText.isShowing())
            {
                getWinText.dismiss();
                getWinText = null;
            }
            // This one is checked with isAdded rather than isShowing, because it is a
            // fragment-style dialog.
            if (adHelper != null && adHelper.isAdded())
            {
                adHelper.dismiss();
                adHelper = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (blinkAnimator != null)
                blinkAnimator.cancel();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Each ad group gets its own try block, so one failing destroy call doesn't skip the rest.
        try
        {
            if (bottomAd != null)
                bottomAd.destroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (atAdView != null)
                atAdView.destroy();
            if (middleAd != null)
                middleAd.destroy();
            if (exitAd != null)
                exitAd.destroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (listAd != null)
                listAd.destroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // References to the ad item are dropped before the superclass tears down the activity.
        adItem = null;
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
            if (bottomAd != null)
                bottomAd.pause();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (atAdView != null)
                atAdView.pause();
            if (middleAd != null)
                middleAd.pause();
            if (exitAd != null)
                exitAd.pause();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (listAd != null)
                listAd.pause();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume()
    {
        Logger.log("e", TAG, "onResume");
        // getFileCache must run first, because eventCache is dereferenced just below.
        getFileCache();
        Logger.log("e", TAG, "isEventCache : " + Applications.isEventCache);
        if (Applications.isEventCache)
        {
            Applications.isEventCache = false;
            // The cache is cleared before requestEvent below runs. That way a pending clear
            // request forces a server fetch on this resume.
            eventCache.clear();
            Logger.log("e", TAG, "fileCache clear");
        }

        // Both texts show the same "t_point" value, formatted with separators.
        totalPointText.setText(AppUtil.setComma(Applications.preference.getValue("t_point", 0) + "", true, false));
        cashPointText.setText(AppUtil.setComma(Applications.preference.getValue("t_point", 0) + "", true, false));

        requestEvent(false);
        refresh();

        super.onResume();


        try
        {
            Applications.setRefreshActivity(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (bottomAd != null)
                bottomAd.resume();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (atAdView != null)
                atAdView.resume();
            if (middleAd != null)
                middleAd.resume();
            if (exitAd != null)
                exitAd.resume();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (listAd != null)
                listAd.resume();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // getATM runs after the ad views resume, on every resume.
        getATM();
    }

    /**
     * Each recognised action is handled once. Replacing the intent with one that has no action
     * stops it from firing again on the next resume.
     */
    public void onResumeCheker()
    {
        try
        {
            Intent iintent = getIntent();
            Logger.log("e", TAG, "getIntent : " + iintent.getAction());
            if (iintent.getAction() != null)
            {
                if (iintent.getAction().equals("DRAVIRIA_KR_EX_EVENT"))
                {
                    exGoBtnClick(1);
                    setIntent(new Intent().setAction(null));
                }
                else if (iintent.getAction().equals("DRAVIRIA_KR_D_EX_EVENT"))
                {
                    exGoBtnClick(3);
                    setIntent(new Intent().setAction(null));
                }
                else if (iintent.getAction().equals("DRAVIRIA_KR_NOTI_QUIZ"))
                {
                    goToQuiz();
                    setIntent(new Intent().setAction(null));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskComplete(Object result, String requestId)
    {
        // Results are expected to be Strings and are passed to the String overload. Any other type
        // throws a ClassCastException here.
        onTaskComplete((String) result, requestId);
    }

    @Override
    public void onTaskError(String code, String requestId, String titleMsg, String errorMsg)
    {
        Logger.log("e", TAG, "onTaskError");
        HideLoadingProgress();
        try
        {
            Logger.log("e", TAG, requestId);
            // Only the event-list request ("el") has error handling here. Other request IDs just
            // hide the loading view.
            if (requestId.equals("el"))
            {
                // fall back to the cached event list when the request fails
                if (eventCache.get("eventCache") != null)
                {
                    try
                    {
                        // This fallback ignores the age and version checks used by requestEvent.
                        // Any stored entry is shown rather than an empty list.
                        InputStream fis = eventCache.get("eventCache").getInputStream();
                        byte[] cache = new byte[fis.available()];
                        fis.read(cache);
                        fis.close();
                        String cacheStr = new String(cache);
                        Logger.log("e", TAG, cacheStr);
                        JSONObject jCache = new JSONObject(cacheStr);
                        setEventList(new JSONObject(jCache.getString("rst")));
                        rvList.setVisibility(View.VISIBLE);
                        eventAdapter.notifyDataSetChanged();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    rvList.setVisibility(View.GONE);
                }
                // Setting the flag makes the next refresh() call request user info again.
                Applications.isEventMyInfoRefresh = true;
                showErrorNetwork(code, requestId, "event", errorMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            HideLoadingProgress();
            loadingView.setVisibility(View.GONE);
        }
    }

    public void pointRefresh(final int startValue, final int endValue) throws Exception
    {
        // The no-argument Handler binds to the calling thread's Looper. This method must therefore
        // run on a thread that has one, normally the main thread.
        Handler pthandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if (msg.what == 0)
                {
                    ValueAnimator anim = ValueAnimator.ofInt(startValue, endValue);
                    anim.setDuration(1000);
                    anim.setInterpolator(AnimationUtils.loadInterpolator(EventActivity.this, android.R.anim.decelerate_interpolator));
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                    {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator)
                        {
                            try
                            {
                                Integer value = (int) animator.getAnimatedValue();
                                getDescText(EventActivity.this).setText(AppUtil.setComma(value + "", false, false));
                                getCountText(EventActivity.this).setText(AppUtil.setComma(value + "", false, false));

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    anim.start();
                }
            }
        };

        // The count animates 200 ms after the call and lasts 1 s with deceleration. It writes the
        // same value to both text views.
        pthandler.sendEmptyMessageDelayed(0, 200);
    }

    public void refresh()
    {
        Logger.log("e", TAG, "refresh");
        if (Applications.isEventMyInfoRefresh)
        {
            Applications.isEventMyInfoRefresh = false;
            requestInfo();
        }
    }

    public void refreshEx()
    {
        try
        {
            if (eventInfo == null)
            {
                bannerLayout.setVisibility(View.GONE);
                return;
            }
            if (!eventInfo.getEx_yn().equals("Y"))
            {
                bannerLayout.setVisibility(View.GONE);
                return;
            }
            bannerLayout.setVisibility(View.VISIBLE);

            // The image's drawable must be an AnimationDrawable. Any other type throws here and
            // hides the banner in the outer catch.
            btnAnimation = (AnimationDrawable) eventAnimImage.getDrawable();

            if (btnAnimation != null)
            {
                btnAnimation.start();
            }
            else
                Logger.log("e", TAG, "event animation fail.");

            Logger.log("e", TAG, "eventExModel.getEx_proc() : " + eventInfo.getEx_proc());

            // The timed banner stays "on" while the processed count is below the daily count.
            // Otherwise it switches to the off icon and a countdown to the next term boundary.
            if (eventInfo.getEx_proc() < eventInfo.getEx_dcnt())
            {
                Applications.preference.put("e_ex_on", true);
                eventOffIcon.setVisibility(View.GONE);
                eventAnimImage.setVisibility(View.VISIBLE);
                eventOffIcon.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.superpoint_42));
                statusText.setText(getResources().getString(StringIds.ex_on));
            }
            else
            {
                Applications.preference.put("e_ex_on", false);
                eventOffIcon.setImageDrawable(ContextCompat.getDrawable(this, DrawableIds.superpoint_40));
                eventOffIcon.setVisibility(View.VISIBLE);
                // Once the limit is reached, the animation is hidden and the off icon shows a
                // countdown in its place.
                eventAnimImage.setVisibility(View.GONE);
                try
                {
                    Calendar calendar = Calendar.getInstance();
                    long currentTime = calendar.getTimeInMillis();

                    int term = 1;
                    try
                    {
                        term = eventInfo.getEx_term();
                    }
                    catch (Exception e)
                    {
                    }
                    // next hour that is a multiple of the term
                    calendar.set(Calendar.HOUR_OF_DAY, term * (Integer.parseInt(new SimpleDateFormat("HH").format(currentTime)) / term + 1));
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);

                    long nextZeroHour = calendar.getTimeInMillis();

                    // This is the number of whole seconds until the target hour. In the 14:20:30
                    // example it is 2370.
                    long term_mm = (nextZeroHour - currentTime) / 1000;
                    long result_hh = term_mm / 3600;
                    // One minute is always added so that a partial minute rounds up. 2370 seconds
                    // gives 39 + 1 = 40, so the text shows "00:40".
                    long result_mm = (term_mm % 3600) / 60 + 1;
                    String time = "";//00:00
                    // With 59 minutes and some seconds left, the rounded minutes reach 60. The
                    // text then shows the next whole hour, for example "01:00" instead of "00:60".
                    if (result_mm == 60)
                    {
                        time += String.format("%02d", result_hh + 1) + ":";
                        time += "00";
                    }
                    else
                    {
                        time += String.format("%02d", result_hh) + ":";
                        time += String.format("%02d", result_mm);
                    }
                    statusText.setText(time);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bannerLayout.setVisibility(View.GONE);
        }

    }

    public void removeCallbackAdDestroy()
    {
        Logger.log("e", TAG, "removeCallbackAdDestroy");
        if (adHandler == null)
            adHandler = new Handler();
        if (adDestroyTask == null)
            adDestroyTask = new Runnable()
            {
                @Override
                public void run()
                {
                    Logger.log("e", getLogTag(EventActivity.this), "adDestroyRunable");
                    Applications.ePreference.put("lastadevent_timestamp", "1");
                    if (getExAd(EventActivity.this) != null)
                    {
                        getExAd(EventActivity.this).destroy();
                        setExAdView(EventActivity.this, null);
                    }
                    try
                    {
                        if (getExPopupLayout(EventActivity.this).getChildCount() > 0)
                            getExPopupLayout(EventActivity.this).removeAllViews();
                    }
                    catch (Exception e)
                    {

                    }
                }
            };
        // The task is created lazily so this call always removes the same Runnable instance that
        // may have been posted earlier. This method only cancels the task and never posts it.
        adHandler.removeCallbacks(adDestroyTask);
    }

    public void requestAsyncTask(String param, String requestID, String d)
    {
        Logger.log("e", TAG, "requestAsyncTask");
        // In Korea, when not roaming, requests run on the parallel thread pool. Everywhere else
        // they use AsyncTask's default serial executor, so they run one at a time.
        if (Applications.getCountry(this).equals("KR") && !Applications.isLoming(this))
            new AsyncHttpPost(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.server.example/c.html", param, requestID, d);
        else
            new AsyncHttpPost(this).execute("https://api.server.example/c.html", param, requestID, d);

    }

    /**
     * Results are sent only to setATM. Errors on this request are ignored, so a failure leaves the
     * ATM state as it was.
     */
    public void requestAsyncTaskATM(String param, String requestID, String d)
    {
        Logger.log("e", TAG, "getATM requestAsynctask");
        if (Applications.getCountry(this).equals("KR") && !Applications.isLoming(this))
            new AsyncHttpPost(new TaskListener()
            {
                @Override
                public void onTaskComplete(Object result, String requestId)
                {
                    onTaskComplete((String) result, requestId);
                }

                public void onTaskComplete(String result, String requestId)
                {
                    setATM(result, requestId);
                }

                @Override
                public void onTaskError(String code, String requestId, String titleMsg, String errorMsg)
                {
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.server.example/c.html", param, requestID, d);
        else
            new AsyncHttpPost(new TaskListener()
            {
                @Override
                public void onTaskComplete(Object result, String requestId)
                {
                    onTaskComplete((String) result, requestId);
                }

                public void onTaskComplete(String result, String requestId)
                {
                    setATM(result, requestId);
                }

                @Override
                public void onTaskError(String code, String requestId, String titleMsg, String errorMsg)
                {
                }
            }).execute("https://api.server.example/c.html", param, requestID, d);

    }

    public void requestEvent(boolean isNetworkError)
    {
        Logger.log("e", TAG, "requestEvent");
        JSONObject jCache = null;
        boolean isCache;
        String keyStr = "";
        if (eventCache.get("eventCache") != null)
        {
            InputStream fis = null;

            try
            {
                Logger.log("e", TAG, "filecache !=null");

                fis = eventCache.get("eventCache").getInputStream();
                byte[] cache = new byte[fis.available()];
                fis.read(cache);
                fis.close();
                keyStr = new String(cache);
                jCache = new JSONObject(keyStr);
                // The "t" field holds milliseconds since the epoch. It is also kept in
                // lastCacheTime.
                lastCacheTime = Long.parseLong(jCache.getString("t"));

                long currentTime = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date d1 = new Date(lastCacheTime);
                Date d2 = new Date(currentTime);

                // the cache is valid on the same day for two hours
                isCache = (sdf.format(d1).equals(sdf.format(d2)) &&
                        currentTime - Long.parseLong(jCache.getString("t")) < 7200000L ? true : false);

                JSONObject rst = new JSONObject(jCache.getString("rst"));
                JSONArray el = new JSONArray(rst.getString("el"));
                if (el.length() == 0)
                    isCache = false;
                try
                {
                    // If the "v" key is missing, a cache written by another app version is treated
                    // as stale.
                    if (!jCache.getString("v").equals(AppUtil.getVersion(this)))
                    {
                        isCache = false;
                    }
                }
                catch (Exception e)
                {
                    isCache = false;
                }
            }
            catch (Exception e)
            {
                isCache = false;
                e.printStackTrace();
            }
        }
        else
        {
            isCache = false;
        }

        // After a network error the caller can force a server request even when a fresh cache
        // exists.
        if (isNetworkError == true)
            isCache = false;

        if (isCache == true)
        {
            Logger.log("e", TAG, "requestEvent is Cache == true");
            try
            {

                // keyStr still holds the cache text read above, so it is parsed again here rather
                // than read from the file a second time.
                JSONObject jObj = new JSONObject(keyStr);
                JSONObject obj = new JSONObject(jObj.getString("rst"));
                Logger.log("e", TAG, "el : " + obj.getString("el"));
                setEventList(obj);
                try
                {
                    eventAdapter.notifyDataSetChanged();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    String qna_title = obj.getString("em");
                    marqueeText.setText(qna_title);
                    marqueeText.setSelected(true);
                    marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    marqueeText.setSingleLine();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


                try
                {
                    String ex_yn = obj.getString("ex_yn");
                    if (ex_yn.equals("Y"))
                    {

                        Applications.preference.put("e_ex_s_on", true);
                        int ex_term = obj.getInt("ex_term");
                        String ex_title = obj.getString("ex_title");
                        long ex_msec = obj.getInt("ex_msec");
                        int ex_pcnt = obj.getInt("ex_pcnt");
                        int ex_dcnt = obj.getInt("ex_dcnt");
                        int ex_cmax = obj.getInt("ex_cmax");
                        int ex_mrange = obj.getInt("ex_mrange");
                        String ex_ti = obj.getString("ex_ti");
                        String ex_de = obj.getString("ex_de");
                        String ex_notiyn = obj.getString("ex_notiyn");
                        int ex_proc = obj.getInt("ex_proc");
                        long ex_expire = obj.getInt("ex_expire");
                        long ex_retime = obj.getInt("ex_retime");
                        // The refresh time is stored before any view or model updates. If a later
                        // field is missing, this value is kept anyway.
                        Applications.preference.put("e_ex_ref_time", obj.getInt("ex_retime"));
                        String ex_pp = obj.getString("ex_pp");
                        String ex_bp = obj.getString("ex_bp");
                        int ex_ntime = obj.getInt("ex_ntime");
                        boolean ad_on = Applications.preference.getValue("e_ex_ad_on", false);

                        if (ex_pp.equals("T"))
                            exGravityLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        else if (ex_pp.equals("M"))
                            exGravityLayout.setGravity(Gravity.CENTER);
                        else if (ex_pp.equals("B"))
                            exGravityLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        // The banner position from the server is applied only while the ad flag is
                        // off.
                        if (!ad_on)
                        {
                            if (ex_bp.equals("T"))
                                adBannerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                            else if (ex_bp.equals("M"))
                                adBannerLayout.setGravity(Gravity.CENTER);
                            else if (ex_bp.equals("B"))
                                adBannerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }

                        // The model is filled before refreshEx so it reads the new values.
                        // eventInfo must already be non-null at this point.
                        eventInfo.setEx_yn(ex_yn);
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

                        try
                        {
                            if (cextList == null)
                                cextList = new ArrayList<>();

                            // The list is rebuilt from each "ct" entry in "cexts". If parsing
                            // fails partway, the entries added so far remain.
                            cextList.clear();
                            JSONArray cexts = new JSONArray(obj.getString("cexts"));
                            for (int i = 0; i < cexts.length(); i++)
                            {
                                JSONObject jo = cexts.getJSONObject(i);
                                cextList.add(jo.getString("ct"));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        String ex_btnd = obj.getString("ex_btnd");

                        String ex_btnds = obj.getString("ex_btnds");

                        if (ex_btnd.equals("Y"))
                        {
                            Applications.preference.put("e_exchange_delay", true);
                        }
                        else
                        {
                            Applications.preference.put("e_exchange_delay", false);
                        }
                        // A non-numeric "ex_btnds" throws here and is caught below. The delay flag
                        // has already been stored by then, but the delay time has not.
                        Applications.preference.put("e_exchange_delay_time", Integer.parseInt(ex_btnds));
                    }
                    else
                    {
                        // When "ex_yn" is not "Y", only the flag is stored. eventInfo and the
                        // banner are not updated on this path.
                        Applications.preference.put("e_ex_s_on", false);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Intent actions are handled right after cached data is shown.
            onResumeCheker();
        }
        else
        {
            try
            {
                Logger.log("e", TAG, "requestEvent server connect");
                ShowLoadingProgress();
                HashMap<String, Object> a1Map = new HashMap<>();
                a1Map.put("a", "el");
                a1Map.put("u", Applications.preference.getValue("userId", ""));

                ArrayList<ReportPayload> exDataList = Applications.dbHelper.getExData();
                // Stored exchange records are sent as "exra2" with the list request, and their rk
                // values are kept in eventList. e_ex_ref is set to "Y" only when there was at
                // least one record.
                if (!exDataList.isEmpty() && exDataList.size() > 0)
                {
                    if (eventList == null)
                        eventList = new ArrayList<>();
                    eventList.clear();

                    JSONArray array = new JSONArray();
                    for (int i = 0; i < exDataList.size(); i++)
                    {
                        eventList.add(exDataList.get(i).getRk());
                        array.put(exDataList.get(i).getJSONObject());
                    }

                    a1Map.put("exra2", array);
                    Applications.preference.put("e_ex_ref", "Y");
                }


                // The timestamp is in seconds. It goes into the encrypted parameters and is also
                // passed as the extra request argument.
                Long time = System.currentTimeMillis() / 1000;
                String param = CryptoUtil.getParam(this, a1Map, time.toString());
                requestAsyncTask(param, "el", time + "");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}

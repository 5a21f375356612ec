/*
 * Base activity for view-binding screens: it inflates the subclass's binding, calls initViews,
 * then checks or refreshes a mediation record, and it offers helpers that send quiz, FAQ,
 * attendance and rock-paper-scissors requests. Each request encrypts a field map with CryptoUtil,
 * which yields a payload and a seconds timestamp; ApiClient sends both, and the reply body is
 * decrypted with that same timestamp before Gson parses it. Quiz list, detail and FAQ requests
 * first try a per-screen file cache keyed by getFileCacheKey. Results come back through
 * SuccessCallback and ErrorCallback on the main thread. Every subscription is held in one
 * CompositeDisposable, which onDestroy disposes.
 */
package co.draviria.kr.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cache.CacheEntry;
import cache.CacheFile;
import cache.CacheManager;

import co.draviria.kr.activity.SignActivity;
import co.draviria.kr.api.model.AttendanceCheckList;
import co.draviria.kr.api.model.ErrorList;
import co.draviria.kr.api.model.QuizDetailList;
import co.draviria.kr.api.model.QuizFaqList;
import co.draviria.kr.api.model.QuizList;
import co.draviria.kr.api.model.QuizRewardList;
import co.draviria.kr.api.model.RPSList;
import co.draviria.kr.api.model.RPSPopType;
import co.draviria.kr.api.model.RPSResultList;

import com.google.gson.Gson;

import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;

import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;

import app.db.ListItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import listener.TaskListener;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import network.ApiClient;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.resources2.AnimRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import retrofit2.Response;

import androidx.viewbinding.ViewBinding;

/**
 * Subclasses supply the binding type, initViews, the cache key and the log tag. Clicks from views
 * registered through setOnClickListener land in onClick below.
 */
public abstract class BindingActivity<VB extends ViewBinding> extends ADActivity implements View.OnClickListener
{
    /**
     * Set only by checkCache, so deleteFileCache does nothing until one of the cached loads has
     * run on this instance.
     */
    private CacheFile fileCache;
    /**
     * Filled lazily by getFileATMCache and holds a single entry, "mediationCache", which getATM
     * and setATM share.
     */
    private CacheFile atmCache;
    /**
     * Assigned in onCreate and read through the static getActivityContext from anonymous
     * listeners.
     */
    private Context activityContext;

    /**
     * Non-null from onCreate until the end of onDestroy, which sets it back to null.
     */
    public VB binding;

    /**
     * Collects every subscription made through addDisposable. onDestroy disposes it, so callbacks
     * from requests still in flight do not reach a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    public ApiClient client = ApiClient.getInstance();

    private Gson gson = new Gson();

    /**
     * Kept as fields so that onDestroy can dismiss a dialog that responseError left showing.
     */
    private CashPopDialog popupDialog;
    private ErrorDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subclass inflates its own binding type. setContentView needs its root, so this must
        // run first.
        binding = bindingInflater(getLayoutInflater());
        setContentView(binding.getRoot());

        activityContext = this;

        // Runs after setContentView, so subclasses can read binding views here. getATM follows and
        // sends its request only when the mediation cache does not match.
        initViews();
        getATM();
    }

    protected abstract void initViews();
    public abstract VB bindingInflater(LayoutInflater inflater);

    /**
     * Used both as the cache file name and as the entry key inside that file, by checkCache,
     * setFileCache and deleteFileCache.
     */
    public abstract String getFileCacheKey();
    public abstract String tag();

    /**
     * Anything added here is disposed in onDestroy. A subscription that bypasses this method
     * outlives the activity.
     */
    public void addDisposable(Disposable disposable)
    {
        disposables.add(disposable);
    }

    /**
     * The first argument is the parsed ErrorList when the server answered with an error code, and
     * null for transport, HTTP or parse failures. The throwable is always the original error.
     */
    public interface ErrorCallback
    {
        void onError(Object error, Throwable throwable);
    }

    /**
     * The result is an ArrayList of ListItem for loadQuizList and the parsed model object for
     * every other request.
     */
    public interface SuccessCallback
    {
        void onSuccess(Object result);
    }

    /**
     * Static accessor that lets anonymous listeners inside responseError reach the private context
     * field.
     */
    static Context getActivityContext(BindingActivity activity) {
        return activity.activityContext;
    }

    @Override
    public void onClick(View v) {
        // Handles only the back button. Subclasses that override onClick need to call super to
        // keep this behaviour.
        if(v.getId() == ViewIds.btn_back)
            onBackPressed();
    }

    /**
     * Routes every given view to this activity's onClick.
     */
    public void setOnClickListener(View...views)
    {
        for(View v : views)
            v.setOnClickListener(this);
    }

    /**
     * Wraps rsp with "t" (save time in milliseconds) and "v" (app version). checkCache later tests
     * both. If rsp is not JSON-object text, the JSONObject constructor throws, the exception is
     * only printed, and nothing is stored.
     */
    public void setFileCache(String fileKey,String rsp)
    {
        Logger.log("e",tag(),"name : " + fileKey);
        try
        {
            // Creates the cache file under fileKey if it does not exist yet.
            CacheFile CACHE = getFileCache(fileKey);

            JSONObject oCache = new JSONObject();

            oCache.put("t", System.currentTimeMillis());
            oCache.put("v", AppUtil.getVersion(this));
            oCache.put("rst", new JSONObject(rsp));

            CACHE.put(fileKey, CacheEntry.create(oCache.toString()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears the whole cache file named by getFileCacheKey, not just its entry, and only once
     * checkCache has set fileCache and an entry exists.
     */
    public void deleteFileCache()
    {
        if(fileCache!=null&&fileCache.get(getFileCacheKey())!=null)
            CacheManager.getInstance().get(getFileCacheKey()).clear();
    }

    // Returns whether the cached result is younger than the given age and of this app version, with the cached result.
    private Pair checkCache(int time)
    {
        Logger.log("e",tag(),"checkCache : " + getFileCacheKey());

        JSONObject rst = new JSONObject();
        boolean enable = false;
        // Stored in the field so that deleteFileCache can later see that the cache was opened.
        fileCache = getFileCache(getFileCacheKey());

        if(fileCache!=null&&fileCache.get(getFileCacheKey())!=null)
        {
            try {
                InputStream inputStream = fileCache.get(getFileCacheKey()).getInputStream();
                // The buffer is sized by available(), and a single read call fills it with the
                // whole entry.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();

                String cache = new String(buffer);

                JSONObject oCache = new JSONObject(cache);

                // "t" was stored as a long; getString returns it as text, which is then parsed
                // back. Example: time 1800000 (30 min) with an entry saved 1200000 ms ago gives
                // 1200000 < 1800000, so the entry is fresh.
                boolean fresh = (System.currentTimeMillis() - Long.parseLong(oCache.getString("t"))) < time;

                rst = new JSONObject(oCache.getString("rst"));

                // A cached empty object {} never counts as fresh, even when it is recent.
                if(rst.length()==0)
                    fresh = false;

                try
                {
                    // The cache is usable only if the saved version equals the running one, so
                    // installing a new version invalidates every entry. A missing "v" leaves
                    // enable false.
                    if(oCache.getString("v").equals(AppUtil.getVersion(this)))
                        enable = fresh;
                }
                catch (Exception e){}
            }
            catch (Exception e)
            {
                // On any read or parse failure, enable stays false. The returned text is "{}"
                // unless "rst" had already been parsed.
                e.printStackTrace();
            }
        }

        // Raw Pair of (Boolean usable, String cached JSON). The fetch methods cast first to
        // boolean and second to String.
        return new Pair(enable,rst.toString());
    }

    /**
     * Calls CacheManager.initialize on every call and creates the file with size 1024 when it is
     * absent, so a non-null CacheFile is expected back.
     */
    public CacheFile getFileCache(String fileKey)
    {
        CacheManager.initialize(this);

        if (!CacheManager.getInstance().has(fileKey)) {
            CacheManager.getInstance().create(fileKey, 1024);
        }

        CacheFile CACHE = CacheManager.getInstance().get(fileKey);

        return CACHE;
    }

    /**
     * Maps the server error code rst.e to UI feedback. Codes not listed here do nothing. If rst or
     * rst.e is null, the exception is caught and printed and nothing is shown.
     */
    public void responseError(ErrorList rst)
    {
        try
        {
            if (rst.e.equals("no_user"))
            {
                // The dialog cannot be cancelled, so the only way out is OK, which logs the user
                // out.
                popupDialog = new CashPopDialog(this);
                popupDialog.setCpTitle(getResources().getString(StringIds.logout));
                popupDialog.setCpDesc(getResources().getString(StringIds.auto_logout_no_user));
                popupDialog.setCpCancel(false);
                popupDialog.setCpOkButton(getResources().getString(StringIds.ok), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Logout();
                    }
                });

                popupDialog.show();
            }
            else if (rst.e.equals("error_iemul"))
            {
                // This branch shows the title and message that the server sent, not local strings.
                String alert_title = rst.text;
                String alert_desc = rst.msg;

                alertDialog = new ErrorDialog(this);
                alertDialog.setCpTitle(alert_title);
                alertDialog.setCpDesc(alert_desc);
                alertDialog.setCpCancel(false);
                alertDialog.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The inner class reaches the dialog through the static accessor. The
                        // button dismisses it and then closes the activity.
                        getAlertDialog(BindingActivity.this).dismiss();

                        finish();
                    }
                });
                alertDialog.setCpCancelButton(getResources().getString(StringIds.btn_faq), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        getAlertDialog(BindingActivity.this).dismiss();

                        // The second button dismisses the dialog and opens support; the activity
                        // stays open.
                        AppUtil.showSupport(getActivityContext(BindingActivity.this), false);
                    }
                });

                alertDialog.show();
            }
            else if (rst.e.equals("ad_id") || rst.e.equals("pt_error") || rst.e.equals("pacakge_error") || rst.e.equals("already_quiz"))
            {
                // These four codes share one message and all close the screen.
                Toast.makeText(this, getResources().getString(StringIds.quiz_no_participate), Toast.LENGTH_SHORT).show();

                finish();
            }
            else if (rst.e.equals("ended_quiz"))
            {
                Toast.makeText(this, getResources().getString(StringIds.quiz_no_participate2), Toast.LENGTH_SHORT).show();

                finish();
            }
            else if (rst.e.equals("terminated"))
            {
                Toast.makeText(this, getResources().getString(StringIds.ac_terminated), Toast.LENGTH_SHORT).show();

                finish();
            }
            else if (rst.e.equals("already_reward"))
            {
                // Only a toast is shown here; the activity stays open, as it does for
                // "error_rps_code" below.
                Toast.makeText(this, getResources().getString(StringIds.ac_already_reward), Toast.LENGTH_SHORT).show();
            }
            else if (rst.e.equals("no_turn") || rst.e.equals("no_lottery"))
            {
                Toast.makeText(this, getResources().getString(StringIds.rps_terminated), Toast.LENGTH_SHORT).show();

                finish();
            }
            else if (rst.e.equals("error_rps_code"))
            {
                Toast.makeText(this, getResources().getString(StringIds.rps_error), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * An empty string means "leave unchanged": "" for rbv keeps the stored version, and "" for
     * atm_ud keeps the preference. A null argument throws NullPointerException from equals.
     */
    public void setCommonData(String rbv, String atm_ud)
    {
        if(!rbv.equals(""))
            Applications.setVersion(rbv);
        if(!atm_ud.equals(""))
            Applications.ePreference.put("atm_ud",atm_ud);
    }

    /*********************************************************[ATM]*********************************************************/

    boolean atmRequesting = false;

    /**
     * The cached mediation record is usable only when its "ud" equals the "atm_ud" preference and
     * its "v" matches the app version. No age check is made. Otherwise an encrypted "atmt_n"
     * request is sent.
     */
    public void getATM()
    {
        // atmCache must be non-null before the get call below.
        if(atmCache==null)
            getFileATMCache();

        if(!atmRequesting)
        {
            atmRequesting = true;

            boolean enable = false;

            if(atmCache.get("mediationCache")!=null)
            {
                try {
                    InputStream inputStream = atmCache.get("mediationCache").getInputStream();
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    inputStream.close();

                    String cache = new String(buffer);

                    JSONObject oCache = new JSONObject(cache);

                    JSONObject rst = new JSONObject(oCache.getString("rst"));

                    // setATM writes both the cache entry and the "atm_ud" preference, and this
                    // comparison needs them to agree.
                    if(rst.getString("ud").equals(Applications.ePreference.getValue("atm_ud",""))) {
                        try
                        {
                            if (oCache.getString("v").equals(AppUtil.getVersion(this)))
                                enable = true;
                        }
                        catch (Exception e) {}
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(!enable)
            {
                try {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("a", "atmt_n");
                    data.put("d", Applications.preference.getValue("adId", ""));
                    data.put("adid", Applications.preference.getValue("advertiseId", ""));

                    // A seconds timestamp goes into the encrypted parameters and is also passed to
                    // the request.
                    Long tsLong = System.currentTimeMillis()/1000;

                    String param = CryptoUtil.getParam(this, data, tsLong.toString());

                    requestAsyncTaskATM(param,"atmt_n", tsLong.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
                atmRequesting = false;
        }
    }

    public void getFileATMCache()
    {
        if(atmCache==null) {
            CacheManager.initialize(this);

            if (!CacheManager.getInstance().has("mediationCache")) {
                CacheManager.getInstance().create("mediationCache", 4096);
            }

            atmCache = CacheManager.getInstance().get("mediationCache");
        }
    }

    /**
     * For country "KR" when isLoming is false, the task runs on THREAD_POOL_EXECUTOR, concurrently
     * with other AsyncTasks. Otherwise it uses execute, which on current Android runs AsyncTasks
     * one after another. Both branches send the same arguments and route success to setATM.
     */
    public void requestAsyncTaskATM(String data, String act, String time)
    {
        if(Applications.getCountry(this).equals("KR") && !Applications.isLoming(this))
        {
            new AsyncHttpPost(new TaskListener<String>()
            {
                @Override
                public void onTaskComplete(String rst, String enc)
                {
                    setATM(rst, enc);
                }

                @Override
                public void onTaskError(String code, String msg, String rta_id, String rta_subid)
                {

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://b.mediation-host.example/c.html", data, act, time);
        }
        else
        {
            new AsyncHttpPost(new TaskListener<String>()
            {
                @Override
                public void onTaskComplete(String rst, String enc)
                {
                    setATM(rst, enc);
                }

                @Override
                public void onTaskError(String code, String msg, String rta_id, String rta_subid)
                {

                }
            }).execute("http://b.mediation-host.example/c.html", data, act, time);
        }
    }

    /**
     * rst is decrypted with enc. The record is cached only when "e" is empty and "a" is "atmt_n".
     * A missing "e", "a" or "ud" key throws from getString; the exception is printed and nothing
     * further is written.
     */
    public void setATM(String rst, String enc)
    {
        try
        {
            rst = CryptoUtil.decrypt(enc,rst);

            JSONObject objRst = new JSONObject(rst);

            String errorCode = objRst.getString("e");
            String resultCode = objRst.getString("a");

            if (errorCode!=null&&errorCode.isEmpty()&&resultCode!=null&&!resultCode.isEmpty()&&resultCode.equals("atmt_n"))
            {
                JSONObject oCache = new JSONObject();

                oCache.put("t", System.currentTimeMillis());
                oCache.put("v", AppUtil.getVersion(this));
                // Stored as a string, which is why getATM reads it with getString and parses it
                // again.
                oCache.put("rst", rst);

                atmCache.put("mediationCache", CacheEntry.create(oCache.toString()));

                String ud= objRst.getString("ud");
                // Written after the cache entry, so getATM's "ud" comparison finds a matching pair
                // on its next run.
                Applications.ePreference.put("atm_ud",ud);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on success and on failure, so getATM can request again later.
            atmRequesting = false;
        }
    }

    /*********************************************************[LIST]*********************************************************/

    public void loadQuizList(SuccessCallback callback, ErrorCallback error)
    {
        // Parameters are built on the calling thread before the chain starts, so their timestamp
        // is the one used to decrypt the reply.
        Pair params = buildActionParams("qz_list",null);

        // Single.just evaluates checkCache right away on the calling thread, so the cache read
        // happens before subscribeOn applies. Only the network send runs on io, and parsing runs
        // on computation. A 30 minute window is used here.
        addDisposable(Single.just(checkCache(1000*60*30))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(rst -> fetchQuizList(params,"qz_list",rst))
                .map(rst -> toItemList((QuizList) rst))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> dispatchQuizListError(error, throwable))
        );
    }

    /**
     * value[0] picks the layout. "ac_reward" adds the point counters. Otherwise value[1] is
     * quiz_id, "detail" adds slot from value[2], and "answer" adds answer from value[2] plus
     * optional txt_package value[3] and invite_id value[4]. The array must be long enough for the
     * chosen layout.
     */
    private Pair buildActionParams(String action,String[] value) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("u", Applications.preference.getValue("userId", ""));
        data.put("a", action);

        if(value!=null) {
            if(value[0].equals("ac_reward"))
            {
                // A comma-separated record for the "s_date" day. Fields 1 to 4 are read and field
                // 0 is skipped. An empty string leaves all four at zero.
                String pointChk = Applications.dbHelper.getNewPointChk(Applications.preference.getValue("s_date", ""));

                int rps_point_daily = 0;
                int pointWalk = 0;
                int pointYoutube = 0;
                int pointTetCnt = 0;

                if(!pointChk.equals(""))
                {
                    String[] pointArr = pointChk.split(",");

                    rps_point_daily = Integer.parseInt(pointArr[1]);
                    pointWalk = Integer.parseInt(pointArr[2]);
                    pointYoutube = Integer.parseInt(pointArr[3]);
                    pointTetCnt = Integer.parseInt(pointArr[4]);
                }

                int s_percent = Applications.preference.getValue("s_percent", 20);
                int y_percent = Applications.preference.getValue("y_percent", 100);
                // With the defaults, max_step = 10000 / 20 = 500 and max_youtube = 86400 / 100 =
                // 864. A stored percent of 0 throws ArithmeticException.
                int max_step = Applications.preference.getValue("max_step", 10000) / s_percent;
                int max_youtube = 86400 / y_percent;

                // rpw is rps_point_daily capped at max_step, rpy is pointWalk capped at
                // max_youtube, and rpc and rpf are sent uncapped. Example: pointWalk 1000 with
                // max_youtube 864 sends rpy "864".
                data.put("rpw", "" + Math.min(rps_point_daily, max_step));
                data.put("rpy", "" + Math.min(pointWalk, max_youtube));
                data.put("rpc", "" + pointYoutube);
                data.put("rpf", "" + pointTetCnt);
            }
            else
            {
                data.put("quiz_id",value[1]);

                if(value[0].equals("detail"))
                    data.put("slot", value[2]);
                else if(value[0].equals("answer"))
                {
                    data.put("answer", value[2]);

                    if(value[3]!=null&&!value[3].equals(""))
                        data.put("txt_package", value[3]);
                    if(value[4]!=null&&!value[4].equals(""))
                        data.put("invite_id", value[4]);
                }
            }
        }

        Long tsLong = System.currentTimeMillis()/1000;

        // getParam returns text of the form "x=<payload>&t=<time>". Splitting on "&t=" and
        // removing "x=" gives the payload and the time, which is later the decryption key for the
        // reply.
        String[] param = CryptoUtil.getParam(BindingActivity.this, data, tsLong.toString()).split("&t=");

        return new Pair(param[0].replace("x=",""),param[1]);
    }

    /**
     * Adds "u" to the caller's own map before encrypting it.
     */
    private Pair buildParams(HashMap data) {
        data.put("u", Applications.preference.getValue("userId", ""));

        Long tsLong = System.currentTimeMillis()/1000;

        String[] param = CryptoUtil.getParam(BindingActivity.this, data, tsLong.toString()).split("&t=");

        return new Pair(param[0].replace("x=",""),param[1]);
    }

    /**
     * On a usable cache, the stored JSON is parsed and returned with no network call. Otherwise
     * the request is sent and its reply is parsed.
     */
    private SingleSource<?> fetchQuizList(Pair param,String action,Object cache)
    {
        Logger.log("e", tag(), "loadQuizList cache data : " + ((Pair) cache).first);

        if ((boolean) ((Pair) cache).first) {
            String rst = (String) ((Pair) cache).second;

            Logger.log("e", tag(), "rst cache : " + rst);

            return Single.just(gson.fromJson(rst, QuizList.class));
        }
        else
        {
            return client.api().send((String) param.first,(String) param.second)
                    .flatMap(res -> parseQuizList(param,action,res));
        }
    }

    /**
     * Decrypts with the request's time value. The reply is cached only when its action matches and
     * "e" is empty, and common data is updated whenever the action matches. A non-matching or
     * error reply is emitted as the model object itself; an empty body or an HTTP failure becomes
     * an Exception carrying the response message.
     */
    private SingleSource<QuizList> parseQuizList(Pair param,String action,Response response) throws Exception
    {
        if (response.isSuccessful()) {
            if (response.body() != null && !((String) response.body()).isEmpty()) {
                String rst = CryptoUtil.decrypt((String) param.second, (String) response.body());

                Logger.log("e", tag(), "rst : " + rst);

                QuizList list = gson.fromJson(rst, QuizList.class);

                // A null "a" or "e" in the reply throws here, and Rx delivers that as an error to
                // the subscriber.
                if(!list.a.isEmpty() && list.a.equals(action))
                {
                    if(list.e.isEmpty())
                        setFileCache(getFileCacheKey(), rst);
                    setCommonData(list.rbv,list.atm_ud);
                }

                if (list.e.isEmpty() && !list.a.isEmpty() && list.a.equals(action))
                {
                    return Single.just(list);
                }
                else
                {
                    return Single.error(list);
                }
            }
            else {
                return Single.error(new Exception(response.message()));
            }
        }
        else
        {
            return Single.error(new Exception(response.message()));
        }
    }

    /**
     * ErrorList instances are passed as the error object; everything else is passed as null.
     */
    private static void dispatchQuizListError(ErrorCallback callback, Throwable throwable)
    {
        if (throwable instanceof ErrorList)
            callback.onError((ErrorList) throwable,throwable);
        else
            callback.onError(null,throwable);
    }

    /**
     * The first item wraps the whole list, for example as a header, and then one item is added per
     * quiz. Example: two quizzes give three items. A null quizs throws.
     */
    private static ArrayList toItemList(QuizList quizList)
    {
        ArrayList result = new ArrayList();

        result.add(new ListItem(quizList));

        for(QuizList.QuizListItem item: quizList.quizs)
            result.add(new ListItem(item));

        return result;
    }

    /*********************************************************[DETAIL]*********************************************************/

    public void loadQuizDetail(String[] value, SuccessCallback callback, ErrorCallback error)
    {
        // value follows the "detail" layout in buildActionParams. The cache entry is looked up
        // only by getFileCacheKey, with a two-hour window (7200000 ms).
        Pair params = buildActionParams("qz_detail",value);

        addDisposable(Single.just(checkCache(1000*60*120))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(rst -> fetchQuizDetail(params,"qz_detail",rst))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> dispatchQuizDetailError(error, throwable))
        );
    }

    /**
     * Same cache-or-network branching as fetchQuizList, parsed as QuizDetailList.
     */
    private SingleSource<?> fetchQuizDetail(Pair param,String action,Object cache)
    {
        Logger.log("e", tag(), "loadQuizDetail cache data : " + ((Pair) cache).first);

        if ((boolean) ((Pair) cache).first) {
            String rst = (String) ((Pair) cache).second;

            Logger.log("e", tag(), "rst cache : " + rst);

            return Single.just(gson.fromJson(rst, QuizDetailList.class));
        }
        else
        {
            return client.api().send((String) param.first,(String) param.second)
                    .flatMap(res -> parseQuizDetail(param,action,res));
        }
    }

    /**
     * Same decrypt, cache and validation rules as parseQuizList, applied to QuizDetailList.
     */
    private SingleSource<QuizDetailList> parseQuizDetail(Pair param,String action,Response response) throws Exception
    {
        if (response.isSuccessful()) {
            if (response.body() != null && !((String) response.body()).isEmpty()) {
                String rst = CryptoUtil.decrypt((String) param.second, (String) response.body());

                Logger.log("e", tag(), "rst : " + rst);

                QuizDetailList list = gson.fromJson(rst, QuizDetailList.class);

                if(!list.a.isEmpty() && list.a.equals(action))
                {
                    if(list.e.isEmpty())
                        setFileCache(getFileCacheKey(), rst);
                    setCommonData(list.rbv,list.atm_ud);
                }

                if (list.e.isEmpty() && !list.a.isEmpty() && list.a.equals(action))
                {
                    return Single.just(list);
                }
                else
                {
                    return Single.error(list);
                }
            }
            else {
                return Single.error(new Exception(response.message()));
            }
        }
        else
        {
            return Single.error(new Exception(response.message()));
        }
    }

    private static void dispatchQuizDetailError(ErrorCallback callback, Throwable throwable)
    {
        if (throwable instanceof ErrorList)
            callback.onError((ErrorList) throwable,throwable);
        else
            callback.onError(null,throwable);
    }

    /*********************************************************[FAQ]*********************************************************/

    public void loadQuizFAQ(SuccessCallback callback, ErrorCallback error)
    {
        // The FAQ result is served from cache for up to one hour (3600000 ms).
        Pair params = buildActionParams("qz_faq",null);

        addDisposable(Single.just(checkCache(1000*60*60))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(rst -> fetchQuizFaq(params,"qz_faq",rst))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> dispatchQuizFaqError(error, throwable))
        );
    }

    private SingleSource<?> fetchQuizFaq(Pair param,String action,Object cache)
    {
        Logger.log("e", tag(), "loadQuizFAQ cache data : " + ((Pair) cache).first);

        if ((boolean) ((Pair) cache).first) {
            String rst = (String) ((Pair) cache).second;

            Logger.log("e", tag(), "rst cache : " + rst);

            return Single.just(gson.fromJson(rst, QuizFaqList.class));
        }
        else
        {
            return client.api().send((String) param.first,(String) param.second)
                    .flatMap(res -> parseQuizFaq(param,action,res));
        }
    }

    /**
     * Same decrypt, cache and validation rules as parseQuizList, applied to QuizFaqList.
     */
    private SingleSource<QuizFaqList> parseQuizFaq(Pair param,String action,Response response) throws Exception
    {
        if (response.isSuccessful()) {
            if (response.body() != null && !((String) response.body()).isEmpty()) {
                String rst = CryptoUtil.decrypt((String) param.second, (String) response.body());

                Logger.log("e", tag(), "rst : " + rst);

                QuizFaqList list = gson.fromJson(rst, QuizFaqList.class);

                if(!list.a.isEmpty() && list.a.equals(action))
                {
                    if(list.e.isEmpty())
                        setFileCache(getFileCacheKey(), rst);
                    setCommonData(list.rbv,list.atm_ud);
                }

                if (list.e.isEmpty() && !list.a.isEmpty() && list.a.equals(action))
                {
                    return Single.just(list);
                }
                else
                {
                    return Single.error(list);
                }
            }
            else {
                return Single.error(new Exception(response.message()));
            }
        }
        else
        {
            return Single.error(new Exception(response.message()));
        }
    }

    private static void dispatchQuizFaqError(ErrorCallback callback, Throwable throwable)
    {
        if (throwable instanceof ErrorList)
            callback.onError((ErrorList) throwable,throwable);
        else
            callback.onError(null,throwable);
    }

    /*********************************************************[ANSWER]*********************************************************/

    public void loadQuizAnswers(String[] value, SuccessCallback callback, ErrorCallback error)
    {
        // Always goes to the network with no cache check. value follows the "answer" layout.
        Pair params = buildActionParams("qz_reward",value);

        addDisposable(client.api().send((String) params.first,(String) params.second)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(res -> parseQuizReward(params,"qz_reward",res))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> dispatchQuizAnswerError(error, throwable))
        );
    }

    /**
     * The reply is never cached. Common data is updated whenever the action matches, even when "e"
     * carries an error code.
     */
    private SingleSource<QuizRewardList> parseQuizReward(Pair param,String action,Response response) throws Exception
    {
        if (response.isSuccessful()) {
            if (response.body() != null && !((String) response.body()).isEmpty()) {
                String rst = CryptoUtil.decrypt((String) param.second, (String) response.body());

                Logger.log("e", tag(), "rst : " + rst);

                QuizRewardList list = gson.fromJson(rst, QuizRewardList.class);

                if(!list.a.isEmpty() && list.a.equals(action))
                    setCommonData(list.rbv, list.atm_ud);

                if (list.e.isEmpty() && !list.a.isEmpty() && list.a.equals(action))
                {
                    return Single.just(list);
                }
                else
                {
                    return Single.error(list);
                }

            }
            else {
                return Single.error(new Exception(response.message()));
            }
        }
        else
        {
            return Single.error(new Exception(response.message()));
        }
    }

    private static void dispatchQuizAnswerError(ErrorCallback callback, Throwable throwable)
    {
        if (throwable instanceof ErrorList)
            callback.onError((ErrorList) throwable,throwable);
        else
            callback.onError(null,throwable);
    }

    /*********************************************************[ATTENDANCE]*********************************************************/

    public void loadAttendanceCheck(String action,String[] param,SuccessCallback callback,ErrorCallback error)
    {
        // The action comes from the caller, and param may be null or use the "ac_reward" or quiz
        // layouts of buildActionParams.
        Pair params = buildActionParams(action,param);

        addDisposable(client.api().send((String) params.first,(String) params.second)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(res -> parseAttendanceCheck(params,action,res))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> dispatchAttendanceError(error, throwable))
        );
    }

    private SingleSource<AttendanceCheckList> parseAttendanceCheck(Pair param,String action,Response response) throws Exception
    {
        if (response.isSuccessful()) {
            if (response.body() != null && !((String) response.body()).isEmpty()) {
                String rst = CryptoUtil.decrypt((String) param.second, (String) response.body());

                Logger.log("e", tag(), "rst : " + rst);

                AttendanceCheckList list = gson.fromJson(rst, AttendanceCheckList.class);

                Logger.log("e", tag(), "action:" + list.a);
                Logger.log("e", tag(), "action:" + action);

                // Only atm_ud is refreshed, and only on success; "" keeps the stored version
                // unchanged.
                if(!list.a.isEmpty() && list.a.equals(action) && list.e.isEmpty())
                    setCommonData("",list.atm_ud);

                if (list.e.isEmpty() && !list.a.isEmpty() && list.a.equals(action))
                {
                    return Single.just(list);
                }
                else
                {
                    Logger.log("e", tag(), "here");

                    return Single.error(list);
                }

            }
            else {
                return Single.error(new Exception(response.message()));
            }
        }
        else
        {
            return Single.error(new Exception(response.message()));
        }
    }

    private static void dispatchAttendanceError(ErrorCallback callback, Throwable throwable)
    {
        if (throwable instanceof ErrorList)
            callback.onError((ErrorList) throwable,throwable);
        else
            callback.onError(null,throwable);
    }

    /*********************************************************[RPS]*********************************************************/

    public void requestRPS(String[] value,SuccessCallback callback,ErrorCallback error)
    {
        // value[0] is sent as li and value[1] as rps_code, together with the day "rd" and the same
        // capped point counters that buildActionParams uses for "ac_reward".
        HashMap data = new HashMap<>();
        data.put("a", "er");
        data.put("li", value[0]);
        data.put("rps_code", value[1]);

        String date = Applications.preference.getValue("s_date", "");

        String pointChk = Applications.dbHelper.getNewPointChk(date);

        int rps_point_daily = 0;
        int pointWalk = 0;
        int pointYoutube = 0;
        int pointTetCnt = 0;

        if(!pointChk.equals(""))
        {
            String[] pointArr = pointChk.split(",");

            rps_point_daily = Integer.parseInt(pointArr[1]);
            pointWalk = Integer.parseInt(pointArr[2]);
            pointYoutube = Integer.parseInt(pointArr[3]);
            pointTetCnt = Integer.parseInt(pointArr[4]);
        }

        int s_percent = Applications.preference.getValue("s_percent", 20);
        int y_percent = Applications.preference.getValue("y_percent", 100);
        int max_step = Applications.preference.getValue("max_step", 10000) / s_percent;
        int max_youtube = 86400 / y_percent;

        data.put("rd", date);
        data.put("rpw", "" + Math.min(rps_point_daily, max_step));
        data.put("rpy", "" + Math.min(pointWalk, max_youtube));
        data.put("rpc", "" + pointYoutube);
        data.put("rpf", "" + pointTetCnt);

        Pair params = buildParams(data);

        addDisposable(client.api().send((String) params.first,(String) params.second)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(res -> parseRps(params,"er",res))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> dispatchRpsError(error, throwable))
        );
    }

    /**
     * Same decrypt and validation flow as the other parsers, under action "er", without caching.
     */
    private SingleSource<RPSList> parseRps(Pair param,String action,Response response) throws Exception
    {
        if (response.isSuccessful()) {
            if (response.body() != null && !((String) response.body()).isEmpty()) {
                String rst = CryptoUtil.decrypt((String) param.second, (String) response.body());

                Logger.log("e", tag(), "rst : " + rst);

                RPSList list = gson.fromJson(rst, RPSList.class);

                if(!list.a.isEmpty() && list.a.equals(action)&&list.e.isEmpty())
                    setCommonData("",list.atm_ud);

                if (list.e.isEmpty() && !list.a.isEmpty() && list.a.equals(action))
                {
                    return Single.just(list);
                }
                else
                {
                    return Single.error(list);
                }

            }
            else {
                return Single.error(new Exception(response.message()));
            }
        }
        else
        {
            return Single.error(new Exception(response.message()));
        }
    }

    private static void dispatchRpsError(ErrorCallback callback, Throwable throwable)
    {
        if (throwable instanceof ErrorList)
            callback.onError((ErrorList) throwable,throwable);
        else
            callback.onError(null,throwable);
    }

    /**
     * Only li and rps_code are sent here, without the date or any point counters.
     */
    public void requestRPSPopType(String[] value,SuccessCallback callback,ErrorCallback error)
    {
        HashMap data = new HashMap<>();
        data.put("a", "er_rps_chk");
        data.put("li", value[0]);
        data.put("rps_code", value[1]);

        Pair params = buildParams(data);

        addDisposable(client.api().send((String) params.first,(String) params.second)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(res -> parseRpsPopType(params,"er_rps_chk",res))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> dispatchRpsPopTypeError(error, throwable))
        );
    }

    private SingleSource<RPSPopType> parseRpsPopType(Pair param,String action,Response response) throws Exception
    {
        if (response.isSuccessful()) {
            if (response.body() != null && !((String) response.body()).isEmpty()) {
                String rst = CryptoUtil.decrypt((String) param.second, (String) response.body());

                Logger.log("e", tag(), "rst : " + rst);

                RPSPopType list = gson.fromJson(rst, RPSPopType.class);

                // Unlike parseRps, this parser leaves the stored common data untouched.
                if (list.e.isEmpty() && !list.a.isEmpty() && list.a.equals(action))
                {
                    return Single.just(list);
                }
                else
                {
                    return Single.error(list);
                }
            }
            else {
                return Single.error(new Exception(response.message()));
            }
        }
        else
        {
            return Single.error(new Exception(response.message()));
        }
    }

    private static void dispatchRpsPopTypeError(ErrorCallback callback, Throwable throwable)
    {
        if (throwable instanceof ErrorList)
            callback.onError((ErrorList) throwable,throwable);
        else
            callback.onError(null,throwable);
    }

    /**
     * Sends the same fields as requestRPS, but under action "er_rps".
     */
    public void requestRPSReward(String[] value,SuccessCallback callback,ErrorCallback error)
    {
        HashMap data = new HashMap<>();
        data.put("a", "er_rps");
        data.put("li", value[0]);
        data.put("rps_code", value[1]);

        String date = Applications.preference.getValue("s_date", "");

        String pointChk = Applications.dbHelper.getNewPointChk(date);

        int rps_point_daily = 0;
        int pointWalk = 0;
        int pointYoutube = 0;
        int pointTetCnt = 0;

        if(!pointChk.equals(""))
        {
            String[] pointArr = pointChk.split(",");

            rps_point_daily = Integer.parseInt(pointArr[1]);
            pointWalk = Integer.parseInt(pointArr[2]);
            pointYoutube = Integer.parseInt(pointArr[3]);
            pointTetCnt = Integer.parseInt(pointArr[4]);
        }

        int s_percent = Applications.preference.getValue("s_percent", 20);
        int y_percent = Applications.preference.getValue("y_percent", 100);
        int max_step = Applications.preference.getValue("max_step", 10000) / s_percent;
        int max_youtube = 86400 / y_percent;

        data.put("rd", date);
        data.put("rpw", "" + Math.min(rps_point_daily, max_step));
        data.put("rpy", "" + Math.min(pointWalk, max_youtube));
        data.put("rpc", "" + pointYoutube);
        data.put("rpf", "" + pointTetCnt);

        Pair params = buildParams(data);

        addDisposable(client.api().send((String) params.first,(String) params.second)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(res -> parseRpsResult(params,"er_rps",res))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> dispatchRpsRewardError(error, throwable))
        );
    }

    private SingleSource<RPSResultList> parseRpsResult(Pair param,String action,Response response) throws Exception
    {
        if (response.isSuccessful()) {
            if (response.body() != null && !((String) response.body()).isEmpty()) {
                String rst = CryptoUtil.decrypt((String) param.second, (String) response.body());

                Logger.log("e", tag(), "rst : " + rst);

                RPSResultList list = gson.fromJson(rst, RPSResultList.class);

                // Common data is not updated for this action either.
                if (list.e.isEmpty() && !list.a.isEmpty() && list.a.equals(action))
                {
                    return Single.just(list);
                }
                else
                {
                    return Single.error(list);
                }
            }
            else {
                return Single.error(new Exception(response.message()));
            }
        }
        else
        {
            return Single.error(new Exception(response.message()));
        }
    }

    private static void dispatchRpsRewardError(ErrorCallback callback, Throwable throwable)
    {
        if (throwable instanceof ErrorList)
            callback.onError((ErrorList) throwable,throwable);
        else
            callback.onError(null,throwable);
    }

    /*********************************************************[ETC]*********************************************************/

    @Override
    public void onBackPressed() {
        // The slide animation is applied after finish so that it plays for this close.
        finish();
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    public void goActivity(Intent intent)
    {
        startActivity(intent);

        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }

    public void Logout()
    {
        // Local login data is cleared before the sign-in screen starts.
        AppUtil.Logout(this);

        Intent loginActivity = new Intent(this,SignActivity.class);
        // CLEAR_TASK with NEW_TASK semantics empties the back stack, and finishAffinity then
        // closes the remaining activities of this task.
        loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        goActivity(loginActivity);

        ActivityCompat.finishAffinity(this);
    }

    @Override
    protected void onDestroy()
    {
        // A dialog is dismissed and its field cleared only while it is showing; a dialog that is
        // already hidden keeps its reference.
        try {
            if(popupDialog!=null)
            {
                if(popupDialog.isShowing())
                {
                    popupDialog.dismiss();
                    popupDialog = null;
                }
            }

            if(alertDialog!=null)
            {
                if(alertDialog.isShowing())
                {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Disposing before super.onDestroy stops any pending callback from touching binding, which
        // is cleared last.
        disposables.dispose();

        super.onDestroy();

        binding = null;
    }

    /**
     * Gives the anonymous button listeners in responseError access to the current alert dialog.
     */
    static ErrorDialog getAlertDialog(BindingActivity activity) {
        return activity.alertDialog;
    }
}

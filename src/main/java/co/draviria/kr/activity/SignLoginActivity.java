/*
 * Logs a user in with an ID and password. loginProc validates the ID, builds an encoded request
 * and passes it to requestAsyncTask, and the network task reports back through onTaskComplete or
 * onTaskError. onTaskComplete decrypts and parses the JSON reply and branches on its error code.
 * It then copies the account, point and setting values into Applications.preference, ePreference
 * and dbHelper. Only when every required value has been stored does goMain clear the package cache
 * and replace the task with MainActivity.
 */
package co.draviria.kr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.draviria.kr.util.Applications;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.resources2.AnimRes;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;

import app.dialog.CashPopDialog;
import app.dialog.LoadingDialog;

import cache.CacheFile;
import cache.CacheManager;

import listener.TaskListener;

import org.json.JSONObject;

/**
 * The Sign Login Activity.
 * We can Login by User ID and Password.
 */
public class SignLoginActivity extends Activity implements View.OnClickListener, TaskListener {
    private RelativeLayout backButtonLayout;
    private EditText userIdField;
    private EditText userPwField;
    private Button loginButton;
    /**
     * Holds the class's toString form, e.g. "class co.draviria.kr.activity.SignLoginActivity",
     * which is used as the Logger tag.
     */
    private String logTag = this.getClass().toString();
    private LoadingDialog loadingDialog;
    /**
     * Rebuilt on each null response, so the OK button's listener dismisses the instance it belongs
     * to.
     */
    private CashPopDialog popupDialog;
    FirebaseCrashlytics crashlytics;
    /**
     * Made visible only when the server answers with error code error_pass.
     */
    private LinearLayout passLayout;
    /**
     * Null until getFilePackageCache first fills it.
     */
    private CacheFile pageCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_sign_login);

        backButtonLayout = findViewById(ViewIds.btn_back);
        backButtonLayout.setOnClickListener(this);
        passLayout = findViewById(ViewIds.layer_pass);
        passLayout.setVisibility(View.INVISIBLE); // Initially Hidden

        userIdField = findViewById(ViewIds.et_userid);
        userPwField = findViewById(ViewIds.et_userpw);
        loginButton = findViewById(ViewIds.btn_login);
        loginButton.setOnClickListener(this);
        // Kept so onTaskComplete can tag crash reports with the logged-in user ID.
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    /**
     * Show the loading dialog indicating the login process.
     */
    public void ShowLoadingProgress() {
        try {
            // The dialog is created once, on the calling thread, and reused; only show() is posted
            // to the UI thread.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingDialog.show();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Hide the loading dialog
     */
    public void HideLoadingProgress() {
        try {
            // Any exception, including one from a dialog that was never created, is swallowed, so
            // the repeated calls onTaskComplete makes do not throw.
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Login Process
     */
    public void loginProc() {
        // An empty sid means no gid parameter is added to the request.
        String sid = Applications.preference.getValue("sid", "");

        String userId = "";
        if (userIdField.getText() != null) {
            userId = userIdField.getText().toString();
        }
        // The user ID is mandatory to enter.
        if (userId.equals("")) {
            Toast.makeText(this, this.getResources().getString(StringIds.input_id), Toast.LENGTH_SHORT).show();
            // Returning here sends no request and shows no loading dialog.
            return;
        }

        // Unlike the ID, an empty password is not rejected and is sent as is.
        String userPw = "";
        if (userPwField.getText() != null) {
            userPw = userPwField.getText().toString();
        }

        // "a" carries the same action code passed to requestAsyncTask, and onTaskComplete requires
        // the reply's "a" to match it.
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("a", "sn_s");
        params.put("d", Applications.preference.getValue("adId", ""));
        params.put("dt", Applications.preference.getValue("device_token", ""));
        if (!sid.equals("")) {
            Logger.log("e", logTag, "sid : " + sid);
            params.put("gid", sid);
        }
        params.put("userid", userId);
        params.put("userpw", userPw);

        // Seconds since the epoch, truncated, so 5,250 ms gives "5". The same string is passed to
        // both getParam and the task.
        Long _timeStamp = System.currentTimeMillis() / 1000;
        String timeStamp = _timeStamp.toString();

        String param = CryptoUtil.getParam(this, params, timeStamp);
        requestAsyncTask(param, "sn_s", timeStamp);
        // Shown after the request is queued. Both the null branch and the final finally of
        // onTaskComplete hide it again, as does onTaskError.
        ShowLoadingProgress();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_back) {
            onBackPressed();
        } else if (id == ViewIds.btn_login) {
            loginProc();
        }
    }

    /**
     * The first argument receives the encoded string built by loginProc. The array order is URL,
     * payload, action, timestamp. When the country is "KR" and isLoming is false, the task runs on
     * the shared thread pool. Otherwise execute() queues it on AsyncTask's serial executor behind
     * any earlier task.
     */
    public void requestAsyncTask(String email, String action, String timeStamp){
        if( Applications.getCountry(this).equals("KR") && !Applications.isLoming(this)) {
            new AsyncHttpPost(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://b.backend.example/c.html", email, action, timeStamp});
        }else {
            new AsyncHttpPost(this).execute(new String[]{"http://b.backend.example/c.html", email,action,timeStamp});
        }
    }

    /**
     * Results are expected to be Strings; any other type throws ClassCastException here.
     */
    @Override
    public void onTaskComplete(Object result, String action) {
        onTaskComplete((String) result, action);
    }

    public void onTaskComplete(String s, String action) {

        // jo starts as the raw reply, so if decryption throws, the undecrypted text is parsed
        // instead.
        String jo = s;

        // A null reply gets an error popup instead of a parse attempt.
        if (s == null){
            popupDialog = new CashPopDialog(this);
            popupDialog.setCpTitle(this.getResources().getString(StringIds.login_error));
            popupDialog.setCpDesc(this.getResources().getString(StringIds.login_error_desc));
            popupDialog.setCpOkButton(this.getResources().getString(StringIds.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });
            popupDialog.show();

            HideLoadingProgress();
        } else {
            try {
                jo = CryptoUtil.decrypt(action, s);
            } catch (Exception e) {
            }

            Logger.log("e", logTag, "jo : " + jo);

            try {
                JSONObject jsonObject = new JSONObject(jo);
                // org.json's getString throws when a key is absent rather than returning null, so
                // a reply without "e" or "a" goes straight to the outer catch.
                String errorCode = jsonObject.getString("e");
                String actionCode = jsonObject.getString("a");

                // Continues only when the error code is empty and the action code is not. For
                // example, e="" with a="sn_s" passes, while any non-empty e returns early. Codes
                // other than error_pass and error_login return without a message, and the outer
                // finally still hides the dialog.
                if (errorCode == null || !errorCode.isEmpty() || actionCode == null || actionCode.isEmpty()) {
                    if(errorCode != null && errorCode.equals("error_pass")) {
                        // Nothing in this class hides the pass layer again, so it stays visible
                        // for later attempts.
                        passLayout.setVisibility(View.VISIBLE);
                        HideLoadingProgress();
                        Toast.makeText(this, this.getResources().getString(StringIds.error_login), Toast.LENGTH_SHORT).show();
                        return;
                    }else if(errorCode != null && errorCode.equals("error_login")){
                        HideLoadingProgress();
                        Toast.makeText(this, this.getResources().getString(StringIds.error_login), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // Replies for another action are ignored, and the outer finally still hides the
                // dialog.
                if (!actionCode.equals("sn_s")) {
                    return;
                }

                HideLoadingProgress();

                // Set only after the last required value is stored, so the finally block navigates
                // only on a complete login. Values written before a failing line stay in
                // preferences.
                boolean loginStored = false;
                try {
                    // Each getString throws if its key is missing, and each Integer.parseInt below
                    // throws on a non-numeric value; either one aborts the rest of this block with
                    // a toast.
                    String userId = jsonObject.getString("u");
                    String cpid = jsonObject.getString("m");
                    String invite = jsonObject.getString("iv");
                    String s_point = jsonObject.getString("rpw");
                    String y_point = jsonObject.getString("rpy");
                    String c_point = jsonObject.getString("rpc");
                    String off_point = jsonObject.getString("rpf");
                    String t_point = jsonObject.getString("rpt");
                    String gid = jsonObject.getString("gid");
                    String adimp = jsonObject.getString("adimp");
                    String adcnt = jsonObject.getString("adcnt");
                    Logger.log("e", logTag, "adimp : " + adimp + " / adcnt : " + adcnt);

                    String s_percent = jsonObject.getString("pw");
                    String y_percent = jsonObject.getString("py");
                    String on_max_point = jsonObject.getString("mxg");
                    String off_percent = jsonObject.getString("pf");
                    String off_max_point = jsonObject.getString("mxf");
                    String offPopupYn = jsonObject.getString("offpopyn");
                    String offPopupCnt = jsonObject.getString("roffm");
                    String stepPopupCnt = jsonObject.getString("pwp");
                    String u_point = jsonObject.getString("eu");
                    String point_pop = jsonObject.getString("pp");
                    String ad_delay = jsonObject.getString("adms");
                    String max_one_exchange = jsonObject.getString("oex");
                    String popup_location = jsonObject.getString("epp");

                    Applications.preference.put("userId", userId);
                    Applications.preference.put("invite", invite);
                    // Re-reads the just-stored user ID and writes it in base 36, so "12345" gives
                    // "9ix". A non-numeric ID throws NumberFormatException and fails the login.
                    Applications.preference.put("redeemcode", Long.toString(Long.parseLong(Applications.preference.getValue("userId", "")), 36));
                    Applications.preference.put("cpid", cpid);
                    Applications.preference.put("gid", gid);
                    // Keeps the larger of the server and local counts so they never go down:
                    // server "3" with a local 5 stores 5.
                    Applications.preference.put("p_count", Math.max(Integer.parseInt(adimp), Applications.preference.getValue("p_count", 0)));
                    Applications.preference.put("ad_c_count", Math.max(Integer.parseInt(adcnt), Applications.preference.getValue("ad_c_count", 0)));
                    Applications.preference.put("s_percent", Integer.parseInt(s_percent));
                    Applications.preference.put("y_percent", Integer.parseInt(y_percent));
                    Applications.preference.put("on_max_point", Integer.parseInt(on_max_point));
                    Applications.preference.put("off_percent", Integer.parseInt(off_percent));
                    Applications.preference.put("off_max_point", Integer.parseInt(off_max_point));
                    // True only for exactly "Y"; "y" or "N" store false.
                    Applications.preference.put("is_off_popup", offPopupYn.equals("Y")?true:false);
                    Applications.preference.put("off_popup_cnt", Integer.parseInt(offPopupCnt));
                    Applications.preference.put("step_popup_cnt", Integer.parseInt(stepPopupCnt));
                    Applications.preference.put("u_point", u_point);
                    Applications.preference.put("point_pop", point_pop);
                    Applications.preference.put("ad_delay", Integer.parseInt(ad_delay));
                    Applications.preference.put("max_one_exchange", Integer.parseInt(max_one_exchange));
                    Applications.preference.put("popup_location", popup_location);

                    // Each point total is also written to its matching _chk_ key, so the two start
                    // equal at login.
                    Applications.preference.put("s_point", Integer.parseInt(s_point));
                    Applications.preference.put("s_chk_point", Integer.parseInt(s_point));
                    Applications.preference.put("y_point", Integer.parseInt(y_point));
                    Applications.preference.put("y_chk_point", Integer.parseInt(y_point));
                    Applications.preference.put("c_point", Integer.parseInt(c_point));
                    Applications.preference.put("c_chk_point", Integer.parseInt(c_point));
                    Applications.preference.put("off_point", Integer.parseInt(off_point));
                    Applications.preference.put("off_chk_point", Integer.parseInt(off_point));
                    Applications.preference.put("t_point", Integer.parseInt(t_point));
                    // Today's date as yyyy-MM-dd in the device's default time zone. It is stored
                    // as chk_date and also serves as the default and comparison value for s_date
                    // below.
                    SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd");
                    String time = sdfNow.format(new Date(System.currentTimeMillis()));
                    Applications.preference.put("chk_date", time);

                    // The defaults apply only when the key is missing; s_percent was just written,
                    // so the server value is used.
                    int step_percent = Applications.preference.getValue("s_percent", 20);

                    int curStep = Applications.preference.getValue("s_count", 0);
                    int step_point = Applications.preference.getValue("s_point", 0);
                    // s_count and s_b_count become percent times points, e.g. 20 × 150 = 3000.
                    // With zero points both keep their earlier values.
                    if (step_point > 0) {
                        curStep = step_percent * step_point;
                        Applications.preference.put("s_count", curStep);
                        Applications.preference.put("s_b_count", curStep);
                    }

                    int year_percent = Applications.preference.getValue("y_percent", 100);
                    int curYear = Applications.preference.getValue("y_count", 0);
                    int year_point = Applications.preference.getValue("y_point", 0);
                    // Same rule for y_count, e.g. 100 × 7 = 700, with no update when y_point is 0.
                    if (year_point > 0) {
                        curYear = year_percent * year_point;
                        Applications.preference.put("y_count", curYear);
                    }

                    try {
                        // s_date becomes today in two cases: the database returns an empty string
                        // for the stored s_date, or the first comma-separated field of its result
                        // equals today. Any other first field keeps the old s_date.
                        String pointChk = Applications.dbHelper.getNewPointChk(Applications.preference.getValue("s_date", time));

                        if (!pointChk.equals("")) {
                            String[] dfPoint = pointChk.split(",");

                            Logger.log("e", logTag, "before s_date : " + Applications.preference.getValue("s_date", time) + " / db date : " + dfPoint[0] + " / current date : " + time);

                            if (dfPoint[0].equals(time)) {
                                Applications.preference.put("s_date", time);
                            }
                        } else {
                            Applications.preference.put("s_date", time);
                        }
                    } catch (Exception e) {
                        // A database or split failure is only logged, leaving s_date unchanged.
                        e.printStackTrace();
                    }

                    // Both rows are saved under whatever s_date the step above settled on, with
                    // point values as decimal strings.
                    Applications.dbHelper.setNewPoint(Applications.preference.getValue("s_date", time), Integer.toString(Applications.preference.getValue("s_point", 0)), Integer.toString(Applications.preference.getValue("y_point", 0)), Integer.toString(Applications.preference.getValue("c_point", 0)));
                    Applications.dbHelper.setOffPoint(Applications.preference.getValue("s_date", time), Integer.toString(Applications.preference.getValue("off_point", 0)));

                    String maxStep = jsonObject.getString("wl");
                    Applications.preference.put("max_step", Integer.parseInt(maxStep));

                    String invite1 = jsonObject.getString("fic");
                    String invite2 = jsonObject.getString("frc");
                    String reviewCash = jsonObject.getString("rvc");
                    String joinCash = jsonObject.getString("jtc");

                    Applications.preference.put("invite_cash1", Integer.parseInt(invite1));
                    Applications.preference.put("invite_cash2", Integer.parseInt(invite2));
                    Applications.preference.put("review_cash", Integer.parseInt(reviewCash));

                    Applications.preference.put("join_cash", Integer.parseInt(joinCash));

                    // Reads back the stored ID, which equals userId because it was written above.
                    crashlytics.setUserId(Applications.preference.getValue("userId", userId));

                    String adMediation = jsonObject.getString("ad_mdat");
                    String ufc = jsonObject.getString("ufc");

                    // These two values go to the separate ePreference store, not preference.
                    Applications.ePreference.put("ad_mediation", adMediation);
                    Applications.ePreference.put("ufc", ufc);

                    String isMission = jsonObject.getString("wc");

                    // Only "Y" sets mission_show; any other value leaves an earlier true in place.
                    if( isMission.equals("Y") ){
                        Applications.preference.put("mission_show", true);
                    }

                    // misyn is optional: a missing key or other failure is swallowed, and
                    // f_mission_show keeps its previous value.
                    try {
                        String fIsMission = jsonObject.getString("misyn");
                        Applications.preference.put("f_mission_show", fIsMission.equals("Y") ? true : false);
                    }catch (Exception e){

                    }

                    loginStored = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, this.getResources().getString(StringIds.login_error_desc), Toast.LENGTH_SHORT).show();
                } finally {
                    try {
                        // Navigation sits in finally but runs only when loginStored is true. Its
                        // own failures are logged here instead of reaching the outer catch.
                        if (loginStored) goMain("ACTION_S_LOGIN");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when the reply is not valid JSON or lacks "e" or "a".
                Toast.makeText(this, this.getResources().getString(StringIds.login_error_desc), Toast.LENGTH_SHORT).show();
            } finally {
                // Runs on every path through the else branch, including the early returns above.
                HideLoadingProgress();
            }
        }
    }

    @Override
    public void onTaskError(String s, String s1, String s2, String s3) {
        // Only the second argument is logged; the other three are not used.
        HideLoadingProgress();
        try {
            Logger.log("e", logTag, s1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Main Page appears after login.
     */
    public void goMain(String actionCode){
        Logger.log("e", logTag, "goMain : " + actionCode);
        // Clears the package cache, creating it first if needed, before MainActivity starts.
        getFilePackageCache().clear();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, including this
        // one, so MainActivity becomes its only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
        finish();
    }

    public CacheFile getFilePackageCache() {
        // CacheManager is initialized and "packageCache" is created with 1024 only on the first
        // call; an existing cache of that name is reused, and later calls return the stored
        // reference.
        if (pageCache == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("packageCache")) {
                CacheManager.getInstance().create("packageCache", 1024);
            }
            pageCache = CacheManager.getInstance().get("packageCache");
        }
        return pageCache;
    }

}

/*
 * Drives the app's entry screen: a package-name check, device-ID collection, privacy consent,
 * runtime permissions and an emulator probe, then either login of a stored account or Google,
 * KakaoTalk or pass-based sign-up. onCreate's advertising-ID thread calls appStart. That leads
 * through privacyShow, permissionShow and firstInit to init, where versionChk and a 300 ms timer
 * must both finish before complete or GoMain continues. Most server calls go through
 * requestAsyncTask with an action code, and replies return to onTaskComplete, which branches on
 * the reply's a and e fields. State is shared through the static preference stores and the flags
 * timerDone, versionChecked and needLogin.
 */
package co.draviria.kr.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cache.CacheEntry;
import cache.CacheFile;
import cache.CacheManager;

import co.draviria.kr.R;
import co.draviria.kr.service.DraviriaServiceMonitor;
import co.draviria.kr.util.Applications;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.model.AuthError;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.User;
import com.tnkfactory.ad.TnkOfferwall;

import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import app.dialog.PermissionPopup;
import app.dialog.PrivacyPopup;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import listener.DismissListener;
import listener.LoginCompleteListener;
import listener.TaskListener;

import org.json.JSONObject;

import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.EmulatorDetector;
import app.net.Logger;

/**
 * Acts as the TaskListener for its own requests, so AsyncHttpPost results land in onTaskComplete
 * and onTaskError on this instance. It is also the click listener for every control bound at the
 * end of firstInit, and onClick dispatches on the view id.
 */
public class SignActivity extends AppCompatActivity implements LoginCompleteListener, TaskListener, View.OnClickListener {
    /**
     * Class.toString yields the word class followed by the fully qualified name, and that string
     * is the tag on most Logger calls here.
     */
    private final String logTag = this.getClass().toString();
    /**
     * Set by the 300 ms timer in init and cleared again by complete. Together with versionChecked
     * it decides when login or GoMain may start, and whichever of the two finishes last does the
     * work.
     */
    private boolean timerDone = false;
    /**
     * Becomes true once the server or cached version check passes, when an nv request fails, or
     * when any reply cannot be parsed. It stays false while the update popup is shown, and that
     * stops the startup from going further.
     */
    private boolean versionChecked = false;
    /**
     * Raised in firstInit when the installed version code is newer than the stored one. While it
     * is set, GoMain sends a fresh sn_k login instead of opening MainActivity. The sn_k, sn_g and
     * sn_t replies clear it.
     */
    private boolean needLogin = false;
    /**
     * Set in GoMain just before MainActivity starts; finish reads it to decide whether to play the
     * slide transition.
     */
    private boolean appAccessGranted = false;

    /**
     * Written on the worker thread in onCreate; only its ID is used, copied into the advertiseId
     * preference.
     */
    private AdvertisingIdClient.Info adInfo;
    /**
     * Static, so its value outlives this activity instance within the process. permissionShow,
     * firstInit's failure path and onActivityResult increment it before each permission or
     * settings round. The result handlers act only on replies whose request code equals the
     * current value, so replies from earlier rounds fall through.
     */
    private static int permissionRequestCode;

    /**
     * Shared popup used by many flows. Some paths replace it with a new CashPopDialog and others
     * only reconfigure the existing one, so a caller may overwrite the text and buttons an earlier
     * flow set.
     */
    private CashPopDialog alertPopup;
    /**
     * Holds the most recent ErrorDialog from onTaskComplete; onDestroy and the error_kct and
     * error_iemul branches dismiss it.
     */
    private ErrorDialog messagePopup;
    /**
     * Created in firstInit or on demand by showErrorNetwork; its isShowing check keeps a second
     * network failure from stacking another retry dialog.
     */
    private NetworkErrorDialog networkErrorPopup;

    private Applications app;

    /**
     * Filled lazily by the getFile*Cache getters. A version upgrade in firstInit clears the TCASH,
     * package, notice and invite caches, and GoMain clears the package cache before leaving.
     */
    private CacheFile cacheFile;
    private CacheFile packageCacheFile;
    private CacheFile noticeCacheFile;
    private CacheFile inviteCacheFile;

    /**
     * If building the sign-in options in onCreate throws, this stays null. The Google join
     * handler's call on it then throws into that handler's catch, and no sign-in screen opens.
     */
    private GoogleSignInClient googleSignInClient;
    private FirebaseAuth firebaseAuth;

    /**
     * loginPassButton belongs to the KakaoTalk group and loginPassButton2 to the Google group.
     * updateLoginButtons shows at most one of them, and only when the server's x flag is Y.
     */
    private Button loginPassButton;
    private Button loginPassButton2;

    private TextView notLoginNewText;
    private TextView notLoginText;

    /**
     * Both agreement toggles must be checked before any sign-up button in onClick proceeds; their
     * labels change colour to mirror the state.
     */
    private ToggleButton privacyAgreeToggle;
    private TextView privacyAgreeText;

    private ToggleButton userAgreeToggle;
    private TextView userAgreeText;

    private TextView userTermsText;
    private TextView privacyPolicyText;

    /**
     * Starts the KakaoTalk sign-up in onClick; its group is shown instead of the Google one when
     * the ktl preference is Y.
     */
    private RelativeLayout kakaoJoinButtonLayout;
    private TextView loginKakaoText;

    /**
     * The Google sign-up control; the agreement handlers enable it once both toggles are checked.
     */
    private RelativeLayout joinButtonLayout;
    private TextView loginText;
    private TextView joinText;

    /**
     * Created on demand by ShowLoadingProgress and replaced by a new instance in init.
     * HideLoadingProgress swallows failures, including the case where it is still null.
     */
    private LoadingDialog loadingPopup;
    /**
     * Wraps the sign-up controls. It becomes visible only when updateLoginButtons runs after a
     * reply reports no usable account.
     */
    private LinearLayout buttonLayout;
    private LinearLayout kakaoGroupLayout;
    private LinearLayout googleGroupLayout;

    /**
     * Assigned only when the package check in onCreate passes; the login replies tag crash reports
     * with the user ID through it.
     */
    FirebaseCrashlytics crashlytics;

    private PrivacyPopup privacyPopup;
    private PermissionPopup permissionPopup;
    /**
     * Bound in onCreate by getFileATMCache before anything else, because getATM reads it without a
     * null check.
     */
    private CacheFile mediationCacheFile;
    /**
     * Guards getATM against overlapping fetches. It is cleared in setATM's finally block, or
     * straight away when the cache is still current. The ATM request's error callback does
     * nothing, so a failed request leaves it set and later getATM calls on this instance return
     * early.
     */
    boolean fetchingAtm = false;

    /**
     * Exchanges the Google account's ID token for a Firebase credential. On success the account ID
     * with a G prefix becomes the gid preference (ID 123 gives G123), and GLogin sends it to the
     * server as action sn_g. On failure the sign-in error popup appears, and its button also hides
     * the loading dialog started before the Google sign-in screen.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            String gid = "G" + account.getId();
                            Applications.preference.put("gid", gid);
                            Logger.log("e", logTag, "gid : " + gid);

                            GLogin();

                        } else {
                            alertPopup.setCpTitle(getResources().getString(R.string.google_fail));
                            alertPopup.setCpDesc(getResources().getString(R.string.google_fail_detail));
                            alertPopup.setCpOkButton(getResources().getString(R.string.confirm),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            HideLoadingProgress();

                                            alertPopup.dismiss();
                                        }
                                    });
                            alertPopup.setCpCancel(false);
                            alertPopup.show();
                        }
                    }
                });
    }

    /**
     * Asks Firebase Messaging for the registration token and, on success, stores it through
     * sendDeviceToken. The call is asynchronous, so a login request sent before it finishes
     * carries whatever device_token was stored then as dt. A failure is only logged; firstInit
     * asks again on a later start while no token is stored.
     */
    private void requestFcmToken() {
        Logger.log("e", this.logTag, "getTokenId");
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Logger.log("w", logTag, "Fetching FCM registration token failed" + task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String newToken = task.getResult();

                        Logger.log("e", "newToken", newToken);

                        sendDeviceToken(newToken);
                    }
                });
    }

    /**
     * Logs in through the KakaoTalk app, then asks for the user profile. The user ID prefixed with
     * K (456 gives K456) becomes the gid preference, and GLogin sends it as action sn_g. A missing
     * token and a missing user both show the same failure popup the Google path uses.
     */
    private void kakaoLogin() {
        UserApiClient.getInstance().loginWithKakaoTalk(this, new Function2() {
            // The SDK calls the raw Function2.invoke with Object arguments. This casts them and
            // forwards to the typed overload, whose null return stands in for Kotlin's Unit.
            @Override
            public Object invoke(Object o, Object o2) {
                return invoke((OAuthToken) o, (Throwable) o2);
            }

            public Unit invoke(final OAuthToken token, Throwable throwable) {
                if (token != null) {
                    // The profile lookup runs only after a token was issued; its own callback is
                    // bridged to a typed overload the same way.
                    UserApiClient.getInstance().me(new Function2() {
                        @Override
                        public Object invoke(Object o, Object o2) {
                            return invoke((User) o, (Throwable) o2);
                        }

                        public Unit invoke(User user, Throwable error) {
                            if (user != null) {
                                String gid = "K" + user.getId();
                                Applications.preference.put("gid", gid);

                                GLogin();
                            } else {
                                alertPopup.setCpTitle(getResources().getString(R.string.google_fail));
                                alertPopup.setCpDesc(getResources().getString(R.string.google_fail_detail));
                                alertPopup.setCpOkButton(getResources().getString(R.string.confirm),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                HideLoadingProgress();

                                                alertPopup.dismiss();
                                            }
                                        });
                                alertPopup.setCpCancel(false);
                                alertPopup.show();
                            }

                            return null;
                        }
                    });
                } else {
                    // Only the reason and message of the SDK's two error types are logged. Any
                    // other throwable, including null, goes straight to the popup.
                    if (throwable instanceof AuthError) {
                        Logger.log("d", logTag, "["+ ((AuthError) throwable).getReason() + "] : "+ throwable.getMessage());
                    } else if (throwable instanceof ClientError) {
                        Logger.log("d", logTag, "["+ ((ClientError) throwable).getReason() + "] : " + throwable.getMessage());
                    }

                    alertPopup.setCpTitle(getResources().getString(R.string.google_fail));
                    alertPopup.setCpDesc(getResources().getString(R.string.google_fail_detail));
                    alertPopup.setCpOkButton(getResources().getString(R.string.confirm),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HideLoadingProgress();

                                    alertPopup.dismiss();
                                }
                            });
                    alertPopup.setCpCancel(false);
                    alertPopup.show();
                }

                return null;
            }
        });
    }

    /**
     * Reads the q1 and q2 query parameters of a Firebase dynamic link. It stores them as the quiz
     * invite name and ID only when both are present, so a link with just one of them changes
     * nothing. It is static and writes only to the shared preference store.
     */
    private static void handleDynamicLink(PendingDynamicLinkData data) {
        if (data != null && data.getLink() != null) {
            String user = data.getLink().getQueryParameter("q1");
            String id = data.getLink().getQueryParameter("q2");

            Logger.log("e", "sgim", "link) " + data.getLink() + " / user : " + user + " / quiz id : " + id);

            if (user != null && id != null) {
                Applications.preference.put("quiz_invite_name", user);
                Applications.preference.put("quiz_invite_id", id);
            }
        }
    }

    /**
     * Kotlin callbacks must return Unit; returning null satisfies the Java-side signature, and the
     * logout error itself is not examined.
     */
    private static Unit ignoreLogoutError(Throwable throwable){
        return null;
    }

    private static void onAdsInitialized(InitializationStatus adInit) {
    }

    /**
     * Called on a worker thread from onCreate. The completion callback is empty, so nothing later
     * waits on ad initialization.
     */
    private void initAds() {
        MobileAds.initialize(this, adInit -> onAdsInitialized(adInit));
    }

    /**
     * Only stores the token locally. Login, GLogin and TLogin read device_token from preferences
     * and send it as dt.
     */
    private void sendDeviceToken(String token) {
        Logger.log("e", this.logTag, "sendRegistrationToServer");
        Applications.preference.put("device_token", token);
    }

    /**
     * The ATM cache is bound first because appStart, reached later from the advertising-ID thread,
     * calls getATM. The package name's MD5 must equal one of two fixed digests. Otherwise only a
     * blocking popup appears, its button closes every activity in the task, and none of the
     * startup chain runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign);

        Logger.log("e", this.logTag, "onCreate");

        this.app = (Applications)getApplication();

        getFileATMCache();

        new Thread(() -> initAds()).start();

        // 패키지명 해시가 일치하지 않으면 실행 중단
        if (!CryptoUtil.MD5(getPackageName()).equals("dcba7e7df79e6c7fbb9aea522e74d9e7")
                && !CryptoUtil.MD5(getPackageName()).equals("e0f44a7ba22cfbd6c1a649b7c6c8bb70")) {
            // The popup is created here because firstInit, which normally creates alertPopup, is
            // never reached on this path.
            alertPopup = new CashPopDialog(this);
            alertPopup.setCpTitle(getResources().getString(R.string.rooting));
            alertPopup.setCpOkButton(getResources().getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (alertPopup != null)
                                alertPopup.dismiss();
                            ActivityCompat.finishAffinity(SignActivity.this);
                        }
                    });
            alertPopup.setCpCancel(false);
            alertPopup.show();

        } else {
            //정상 실행

            checkLink();

            crashlytics = FirebaseCrashlytics.getInstance();

            // The platform returns null here when no installer is recorded, and that value is
            // stored as ins_ref unchanged.
            String packageReferrer = getPackageManager().getInstallerPackageName(getPackageName());
            Applications.preference.put("ins_ref", packageReferrer);

            // A failure while building the sign-in client is only printed; the rest of the startup
            // continues without Google sign-in.
            try {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder()
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();

                googleSignInClient = GoogleSignIn.getClient(this, gso);
                firebaseAuth = FirebaseAuth.getInstance();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // getAdvertisingIdInfo blocks and must not run on the main thread, hence the worker
            // thread. appStart runs on the UI thread only when the call returns a non-null result.
            // If the call throws, the exception is printed and the startup chain stops here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SignActivity.this);
                        if (adInfo != null) {
                            Applications.preference.put("advertiseId", adInfo.getId());
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    appStart();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Reveals the sign-up area and picks the provider group from the ktl preference, which an init
     * reply sets: Y shows KakaoTalk, anything else shows Google. mbYn comes from a reply's x
     * field, and only Y reveals the pass-login button of the visible group. For ktl N and x Y,
     * just loginPassButton2 appears; an empty or missing x hides both. It touches views bound at
     * the end of firstInit.
     */
    private void updateLoginButtons(String mbYn) {
        buttonLayout.setVisibility(View.VISIBLE);

        String ktl = Applications.preference.getValue("ktl", "N");
        if (ktl.equals("Y")) {
            kakaoGroupLayout.setVisibility(View.VISIBLE);
            googleGroupLayout.setVisibility(View.GONE);
        } else {
            kakaoGroupLayout.setVisibility(View.GONE);
            googleGroupLayout.setVisibility(View.VISIBLE);
        }

        if (mbYn.equals("Y")) {
            if (ktl.equals("Y")) {
                loginPassButton.setVisibility(View.VISIBLE);
                loginPassButton2.setVisibility(View.GONE);
            } else {
                loginPassButton.setVisibility(View.GONE);
                loginPassButton2.setVisibility(View.VISIBLE);
            }
        } else {
            loginPassButton.setVisibility(View.GONE);
            loginPassButton2.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the sn_g request with the stored device ID, FCM token and provider gid. The timestamp
     * is whole seconds; the same value goes into CryptoUtil.getParam and along with the task, and
     * the action string is what onTaskComplete later passes to CryptoUtil.decrypt. The loading
     * dialog stays until onTaskComplete or onTaskError hides it.
     */
    public void GLogin(){
        String g_id = Applications.preference.getValue("gid", "");
        Logger.log("e", logTag, "gid : " + g_id);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("d", Applications.preference.getValue("adId", ""));
        params.put("dt", Applications.preference.getValue("device_token", ""));
        params.put("gid", g_id);
        params.put("a", "sn_g");
        Long tsLong = System.currentTimeMillis()/1000;
        requestAsyncTask(CryptoUtil.getParam(SignActivity.this, params, tsLong.toString()), "sn_g", tsLong.toString());
        ShowLoadingProgress();
    }

    /**
     * With needLogin set, it sends a fresh sn_k login instead, and the reply calls back here with
     * needLogin cleared. Otherwise it records app_access, which makes later starts skip the
     * privacy popup, and empties the package cache. It then starts MainActivity with flags that
     * clear the existing task, so this screen is not left behind. It can also be called from the
     * timer thread in init.
     */
    public void GoMain() {
        Logger.log("e", logTag, "GoMain");

        if (needLogin)
            Login();
        else {
            Applications.preference.put("app_access", true);
            appAccessGranted = true;

            getFilePackageCache().clear();

            Intent intent = new Intent(SignActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
        }
    }

    /**
     * Any failure, including loadingPopup still being null, is printed and ignored, so callers
     * invoke it whether or not a dialog is showing.
     */
    public void HideLoadingProgress() {
        Logger.log("e", logTag,"HideLadingProgress");
        try {
            loadingPopup.dismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a new account as action jn without a referral code, sending both device IDs and
     * the provider gid. The reply stores the new user ID and shows a welcome popup that leads to
     * GoMain. Join(String) sends the same request plus the code as f.
     */
    public void Join() {
        Logger.log("e", this.logTag, "join");

        String g_id = Applications.preference.getValue("gid", "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("m", "");
        params.put("d", Applications.preference.getValue("adId", ""));
        params.put("adid", Applications.preference.getValue("advertiseId", ""));
        params.put("a", "jn");
        params.put("gid", g_id);
        Long tsLong = System.currentTimeMillis()/1000;
        requestAsyncTask(CryptoUtil.getParam(SignActivity.this, params, tsLong.toString()), "jn", tsLong.toString());
        ShowLoadingProgress();
    }

    /**
     * Sends action sn_k with the device ID and FCM token. complete calls this for a device with no
     * stored user ID; a no_user reply then turns on the sign-up buttons.
     */
    public void Login() {
        Logger.log("e", logTag, "Login");
        String g_id = Applications.preference.getValue("gid", "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("a", "sn_k");
        params.put("d", Applications.preference.getValue("adId", ""));
        params.put("dt", Applications.preference.getValue("device_token", ""));
        Long tsLong = System.currentTimeMillis()/1000;
        requestAsyncTask(CryptoUtil.getParam(SignActivity.this, params, tsLong.toString()), "sn_k", tsLong.toString());
        ShowLoadingProgress();
    }

    /**
     * Opens NotLoginTActivity without requiring the agreement toggles and without finishing this
     * screen.
     */
    public void NotLogin(){
        startActivity(new Intent(this, NotLoginTActivity.class));

        overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
    }

    /**
     * Builds the dialog on first use, then posts show to the UI thread, so it may be called from
     * worker threads or network callbacks. Each failure is printed and swallowed.
     */
    public void ShowLoadingProgress() {
        Logger.log("e", this.logTag, "ShowLadingProgress");
        try {
            if (loadingPopup == null) {
                loadingPopup = new LoadingDialog(this);
            }

            this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        loadingPopup.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends action sn_t after the user accepts a transfer or transfer_k prompt, reusing the gid
     * stored by the preceding sign-in.
     */
    public void TLogin() {
        String g_id = Applications.preference.getValue("gid", "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("d", Applications.preference.getValue("adId", ""));
        params.put("dt", Applications.preference.getValue("device_token", ""));
        params.put("gid", g_id);
        params.put("a", "sn_t");
        Long tsLong = System.currentTimeMillis()/1000;
        requestAsyncTask(CryptoUtil.getParam(SignActivity.this, params, tsLong.toString()), "sn_t", tsLong.toString());

        ShowLoadingProgress();
    }

    /**
     * Runs on the UI thread once the advertising ID is stored. It notifies TnkOfferwall, checks or
     * refreshes the ATM cache, sends the one-time init request and opens the privacy, permission
     * and firstInit chain. Nothing here waits for the init reply.
     */
    public void appStart(){
        TnkOfferwall tnkOfferwall = new TnkOfferwall(this);
        tnkOfferwall.applicationStarted();

        getATM();

        firstSetting();

        privacyShow();
    }

    /**
     * Reads any Firebase dynamic link from the launching intent. Its handler runs asynchronously,
     * and a failure to start the lookup is only printed.
     */
    public void checkLink(){
        try {
            // get dynamic data from intent
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(pendingDynamicLinkData ->
                            handleDynamicLink(pendingDynamicLinkData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the permission is granted; every other path returns false.
     */
    public boolean checkPermissionPoint(String permission){
        Logger.log("e", this.logTag, "checkPermissionPoint");
        int cpp = ContextCompat.checkSelfPermission(SignActivity.this, permission);
        Logger.log("e", "cpp : " + permission, "" + cpp);

        if (cpp == PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            if(ActivityCompat.shouldShowRequestPermissionRationale(SignActivity.this, permission)){
                return false;
            }
        }

        return false;
    }

    /**
     * Starts the sn_k login once both the 300 ms timer and the version check are done. It is
     * invoked from the timer, from versionChk, and from the nv reply or error, and only the caller
     * that arrives last passes the test. Clearing timerDone at once means a later caller finds it
     * false and cannot send a duplicate login.
     */
    @Override
    public void complete(){
        Logger.log("e", this.logTag, "complete");
        try {
            if (timerDone
                    && versionChecked) {
                timerDone = false;
                Applications.isStart = true;
                Login();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The slide animation is applied only after GoMain has granted access, so back presses and
     * error exits close without it.
     */
    @Override
    public void finish() {
        Logger.log("e", this.logTag, "finish");
        super.finish();
        if(appAccessGranted)
            overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
    }

    /**
     * Runs once permissions are settled. It derives the device ID stored as adId, fetches the FCM
     * token if none is stored, handles a version upgrade, runs the emulator probe that leads to
     * init, and binds the sign-up views.
     */
    public void firstInit(){
        Logger.log("e", logTag, "firstInit");

        alertPopup = new CashPopDialog(this);
        networkErrorPopup = new NetworkErrorDialog(this);

        Logger.log("e", this.logTag, "Advertise ID : " + Applications.preference.getValue("advertiseId", ""));

        // Below Android Q, or when no advertising ID was stored, the device ID comes from the SIM
        // subscriber ID; otherwise it comes from the advertising ID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Applications.preference.getValue("advertiseId", "").equals("")) {
            TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));

            long subscriberId = 0;
            try {
                // getSubscriberId needs phone permission, so a SecurityException lands in the
                // catch below. Only an all-digit value is used, reduced by 402: 1000 gives 598. A
                // digit string too long for a long makes parseLong throw and takes the same catch
                // path.
                if (telephonyManager.getSubscriberId() != null) {
                    String subsPatternString = "^[0-9]+$";
                    boolean subsCheck = Pattern.matches(subsPatternString, telephonyManager.getSubscriberId());
                    if (subsCheck) {
                        subscriberId = Long.parseLong(telephonyManager.getSubscriberId()) - 402;
                    }
                }
            } catch (Exception e) {
                // When reading fails, the method stops after bumping permissionRequestCode. If any
                // permission is still missing or a rationale is due, it shows the settings popup;
                // otherwise nothing further happens on this path.
                e.printStackTrace();

                String[] permissionArray = getPermissionArray();

                permissionRequestCode++;

                if (permissionArray.length > 0 || isPermissionNotShow()) {
                    try {
                        settingPermission();
                    }catch (Exception ee) {
                        ee.printStackTrace();
                        finish();
                    }
                }

                return;
            }
            Logger.log("e", "subscriberId", "" + subscriberId);

            // The condition reduces to subscriberId being zero. That covers a null or non-numeric
            // subscriber ID and a value of exactly 402, since 402 - 402 = 0. In that case the
            // blocking usim popup appears and its button finishes this screen.
            if ((telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT
                    && subscriberId == 0) || (subscriberId == 0)) {
                alertPopup.setCpTitle(getResources().getString(R.string.usim_title));
                alertPopup.setCpDesc(getResources().getString(R.string.usim_detail));
                alertPopup.setCpOkButton(getResources().getString(R.string.ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                alertPopup.setCpCancel(false);
                alertPopup.show();
                return;
            } else {
                // The adjusted number is stored as a decimal string and later sent as d in every
                // request.
                Applications.preference.put("adId", Long.toString(subscriberId));
            }
        } else {
            // The advertising ID becomes adId unless it is empty or begins with eight zeros. In
            // that case a Z-prefixed random UUID is created, but only while adId is empty, so one
            // generated value is kept across starts.
            if (!Applications.preference.getValue("advertiseId", "").equals("")
                    && !Applications.preference.getValue("advertiseId", "").equals("00000000-0000-0000-0000-000000000000")
                    && !Applications.preference.getValue("advertiseId", "").startsWith("00000000")) {
                Applications.preference.put("adId", Applications.preference.getValue("advertiseId", ""));
            } else {
                if (Applications.preference.getValue("adId", "").equals("")) {
                    String adID = "Z" + UUID.randomUUID().toString();
                    Applications.preference.put("adId", adID);
                }
            }
        }

        cacheFile = getFileCache();
        // The token is requested only while none is stored, so later starts reuse the saved one.
        if (Applications.preference.getValue("device_token", "").equals("")) {
            requestFcmToken();
        }

        Logger.log("e", this.logTag, "device token : " + Applications.preference.getValue("device_token", ""));

        int storedVersionCode = Applications.preference.getVersionCode(AppUtil.getVersionCode(SignActivity.this));

        // An installed version code greater than the stored one counts as an upgrade. The next
        // login is forced through needLogin, the monitor service is stopped if it runs, and four
        // caches are emptied.
        if (AppUtil.getVersionCode(SignActivity.this) > storedVersionCode) {
            needLogin = true;
            Applications.preference.versionUp();
            try {
                // The service is stopped with an action intent limited to this package. A failure
                // is printed and the remaining upgrade steps still run.
                if (DraviriaServiceMonitor.check()) {
                    stopService(new Intent()
                            .setAction("co.draviria.kr.service.RUNNER")
                            .setPackage(getPackageName())
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            getFileCache().clear();
            getFilePackageCache().clear();
            getFileNoticeCache().clear();
            getFileInviteCache().clear();
        }

        // The current code is written on every start, so the upgrade block runs only on the first
        // start after an update.
        Applications.preference.setVersionCode(AppUtil.getVersionCode(SignActivity.this));

        // The loading dialog covers the emulator probe and is hidden at the start of its callback.
        ShowLoadingProgress();

        //에물레이터 체크
        EmulatorDetector.with (SignActivity.this)
                .setCheckTelephony (true)
                .addPackageName("com.bluestacks")
                .setDebug (false)
                .detect (new EmulatorDetector.DetectionCallback(){
                    // Records the probe results before any permission logic. iemul is M if that
                    // flag is set, else R, else N; inemul is written only as Y and never reset
                    // here. ierm joins the root, M and R flags as digits, so root and R set with M
                    // clear gives 101. emulate_chk marks that the probe has run.
                    @Override
                    public void onResult(boolean isRoot, boolean isEmulatorR, boolean isEmulatorM, boolean isEmulatorO){
                        HideLoadingProgress();
                        Logger.log("e", "onResult", ""+isRoot);

                        boolean goNext = true;

                        Applications.preference.put("emulate_chk", true);

                        if(isEmulatorM)
                            Applications.preference.put("iemul", "M");
                        else if(isEmulatorR)
                            Applications.preference.put("iemul", "R");
                        else
                            Applications.preference.put("iemul", "N");

                        if(isEmulatorO)
                            Applications.preference.put("inemul", "Y");

                        String erm = (isRoot ? "1" : "0");
                        erm += (isEmulatorM ? "1" : "0");
                        erm += (isEmulatorR ? "1" : "0");

                        Applications.preference.put("ierm", erm);

                        // From Android M on, the phone-number permission is checked again
                        // (READ_PHONE_NUMBERS from R, READ_PHONE_STATE before), and below Tiramisu
                        // so is external write; -1 is PERMISSION_DENIED. Any denial requests the
                        // listed permissions with request code 0 and keeps init from running.
                        // permissionRequestCode has already been advanced past 0 on every path
                        // here, so onRequestPermissionsResult's branch skips that reply.
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            String phoneNumberPermission = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
                                    ? "android.permission.READ_PHONE_NUMBERS"
                                    : "android.permission.READ_PHONE_STATE";

                            List<String> permissionsToRequest = new ArrayList<>();

                            int readPhoneNumbersPermission = ContextCompat.checkSelfPermission(SignActivity.this, phoneNumberPermission);
                            if (readPhoneNumbersPermission == -1) {
                                permissionsToRequest.add(phoneNumberPermission);
                                goNext = false;
                            }

                            // WRITE_EXTERNAL_STORAGE 권한 확인
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                int writeExternalStoragePermission = ContextCompat.checkSelfPermission(SignActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (writeExternalStoragePermission == -1) {
                                    permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    goNext = false;
                                }
                            }

                            if (!goNext) {
                                // 권한 요청
                                SignActivity.this.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 0);
                            }

                        }

                        // Below Android M, or with everything granted, init runs on the UI thread.
                        if(goNext) {
                            SignActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    init();
                                }
                            });
                        }
                    }
                });

        //로그인 화면
        buttonLayout = findViewById(R.id.btns);

        // The views are bound only when firstInit reaches this point; the early returns above
        // leave these fields null. updateLoginButtons and onClick rely on them.
        userTermsText = findViewById(R.id.tv_user);
        userTermsText.setOnClickListener(this);
        privacyPolicyText = findViewById(R.id.tv_privacy);
        privacyPolicyText.setOnClickListener(this);

        // The terms and privacy labels are underlined through HTML. From Android N the
        // two-argument fromHtml with FROM_HTML_MODE_LEGACY is used, and the one-argument form is
        // used below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            userTermsText.setText(Html.fromHtml("<u>"+getResources().getString(R.string.user)+"</u>",Html.FROM_HTML_MODE_LEGACY));
            privacyPolicyText.setText(Html.fromHtml("<u>"+getResources().getString(R.string.privacy)+"</u>",Html.FROM_HTML_MODE_LEGACY));
        } else {
            userTermsText.setText(Html.fromHtml("<u>"+getResources().getString(R.string.user)+"</u>"));
            privacyPolicyText.setText(Html.fromHtml("<u>"+getResources().getString(R.string.privacy)+"</u>"));
        }

        userAgreeToggle = findViewById(R.id.toggle_check_user);
        userAgreeToggle.setOnClickListener(this);
        userAgreeText = findViewById(R.id.tv_user_agree);
        userAgreeText.setOnClickListener(this);

        privacyAgreeToggle = findViewById(R.id.toggle_check_privacy);
        privacyAgreeToggle.setOnClickListener(this);
        privacyAgreeText = findViewById(R.id.tv_privacy_agree);
        privacyAgreeText.setOnClickListener(this);

        joinButtonLayout = findViewById(R.id.btn_join);

        loginText = findViewById(R.id.login_txt);

        // The Roboto font is loaded once from assets and shared by both login labels.
        Typeface face = Typeface.createFromAsset(getAssets(), "Roboto_Regular.ttf");

        loginText.setTypeface(face);

        joinButtonLayout.setOnClickListener(this);

        kakaoJoinButtonLayout = findViewById(R.id.btn_kakao_join);
        loginKakaoText = findViewById(R.id.login_kakao_txt);
        loginKakaoText.setTypeface(face);

        kakaoJoinButtonLayout.setOnClickListener(this);

        joinText = findViewById(R.id.tv_btn_join);
        joinText.setOnClickListener(this);

        kakaoGroupLayout = findViewById(R.id.ll_group_kakao);
        googleGroupLayout = findViewById(R.id.ll_group_google);
        loginPassButton = findViewById(R.id.btn_login_pass);
        loginPassButton2 = findViewById(R.id.btn_login_pass2);
        // Both pass-login buttons start hidden; only updateLoginButtons reveals one.
        loginPassButton.setVisibility(View.GONE);
        loginPassButton2.setVisibility(View.GONE);
        loginPassButton.setOnClickListener(this);
        loginPassButton2.setOnClickListener(this);
        notLoginNewText = findViewById(R.id.tv_not_login_new);
        notLoginNewText.setOnClickListener(this);
        notLoginText = findViewById(R.id.tv_not_login);
        notLoginText.setOnClickListener(this);
    }

    /**
     * Sends the init action until an init reply sets first_setting, so starts that end before that
     * reply arrives send it again. The reply stores the reward amounts and runs the shared tail of
     * onTaskComplete, which updates the ad flags and ktl.
     */
    public void firstSetting(){
        if(!Applications.preference.getValue("first_setting", false)){
            try {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("a", "init");
                params.put("u", Applications.preference.getValue("userId", ""));
                params.put("d", Applications.preference.getValue("adId", ""));
                Long tsLong = System.currentTimeMillis()/1000;
                requestAsyncTask(CryptoUtil.getParam(SignActivity.this, params, tsLong.toString()), "init", tsLong.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides whether the cached ATM reply is still current and fetches a new one otherwise. The
     * cache counts only if it parses, its inner ud matches the atm_ud stored in ePreference, and
     * its v field equals the running app version. A new atm_ud from a server reply therefore
     * forces a refetch the next time this runs. The cached body itself is not applied here.
     */
    public void getATM() {
        Logger.log("e", logTag, "getATM");
        if (fetchingAtm == false) {
            fetchingAtm = true;
        } else {
            return;
        }

        boolean isCache = false;
        Logger.log("e", logTag, "getATM " + mediationCacheFile.get("mediationCache"));
        if (mediationCacheFile.get("mediationCache") != null) {
            Logger.log("e", logTag, "getATM mediationCache not null");

            isCache = true;

            try {
                InputStream is = mediationCacheFile.get("mediationCache").getInputStream();
                byte[] data = new byte[is.available()];
                is.read(data);
                is.close();

                String rst = new String(data);

                Logger.log("e", logTag, "getATM " + rst);

                // The entry holds the wrapper written by setATM: t, v and the decrypted reply
                // under rst. rst is JSON text in its own right and is parsed again to reach ud.
                JSONObject jObject = new JSONObject(rst);

                JSONObject jData = new JSONObject(jObject.getString("rst"));
                String ud = jData.getString("ud");
                if (!ud.equals(Applications.ePreference.getValue("atm_ud", ""))) {
                    isCache = false;
                    Logger.log("e", logTag, "getATM mediationCache atm ud " + ud + ", " + Applications.ePreference.getValue("atm_ud", ""));
                } else {
                    try {
                        String version = jObject.getString("v");
                        if (!version.equals(AppUtil.getVersion(this))) {
                            Logger.log("e", logTag, "getATM mediationCache version");
                            isCache = false;
                        }
                    } catch (Exception e) {
                        Logger.log("e", logTag, "getATM mediationCache version Exception");
                        isCache = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                isCache = false;
                Logger.log("e", logTag, "getATM mediationCache Exception");
            }
        } else {
            Logger.log("e", logTag, "getATM mediationCache null");
        }

        Logger.log("e", logTag, "getATM isCache : " + isCache);
        // The request goes through requestAsyncTaskATM, so its reply reaches setATM instead of
        // onTaskComplete.
        if (!isCache) {
            try {
                HashMap<String, Object> mediationParams = new HashMap<String, Object>();
                mediationParams.put("a", "atmt_n");
                mediationParams.put("d", Applications.preference.getValue("adId", ""));
                mediationParams.put("adid", Applications.preference.getValue("advertiseId", ""));

                Long tsLong = System.currentTimeMillis() / 1000;
                requestAsyncTaskATM(CryptoUtil.getParam(SignActivity.this, mediationParams, tsLong.toString()), "atmt_n", tsLong.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No request is made, so the guard is released here rather than in setATM.
            fetchingAtm = false;
        }
    }

    /**
     * Binds the mediationCache store once, creating it with the capacity argument 4 * 1024 = 4096
     * when absent. The getters below follow the same lazy pattern with 1024.
     */
    public void getFileATMCache() {
        Logger.log("e", logTag, "getATM getFileATMCache");
        if (mediationCacheFile == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("mediationCache")) {
                CacheManager.getInstance().create("mediationCache", 4 * 1024);
            }

            mediationCacheFile = CacheManager.getInstance().get("mediationCache");
        }
    }

    /**
     * Binds the TCASH cache lazily; firstInit calls it once past the device-ID step and clears it
     * after an upgrade.
     */
    public CacheFile getFileCache(){
        Logger.log("e", this.logTag, "getFileCache");
        if (cacheFile == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("TCASH")) {
                CacheManager.getInstance().create("TCASH", 1 * 1024);
            }

            cacheFile = CacheManager.getInstance().get("TCASH");
        }

        return cacheFile;
    }

    /**
     * Binds the InviteCashPop cache lazily; it is cleared only on a version upgrade here.
     */
    public CacheFile getFileInviteCache(){
        Logger.log("e", this.logTag, "getFileInviteCache");
        if (inviteCacheFile == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("InviteCashPop")) {
                CacheManager.getInstance().create("InviteCashPop", 1 * 1024);
            }

            inviteCacheFile = CacheManager.getInstance().get("InviteCashPop");
        }

        return inviteCacheFile;
    }

    /**
     * Binds the NoticeCashPop cache lazily; it is cleared only on a version upgrade here.
     */
    public CacheFile getFileNoticeCache(){
        Logger.log("e", this.logTag, "getFileNoticeCache");
        if (noticeCacheFile == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("NoticeCashPop")) {
                CacheManager.getInstance().create("NoticeCashPop", 1 * 1024);
            }

            noticeCacheFile = CacheManager.getInstance().get("NoticeCashPop");
        }

        return noticeCacheFile;
    }

    /**
     * Bound lazily and cleared by GoMain on each entry to MainActivity, as well as by upgrades.
     */
    public CacheFile getFilePackageCache(){
        Logger.log("e", this.logTag, "getFilePackageCache");
        if (packageCacheFile == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("packageCache")) {
                CacheManager.getInstance().create("packageCache", 1 *1024);
            }

            packageCacheFile = CacheManager.getInstance().get("packageCache");
        }

        return packageCacheFile;
    }

    /**
     * Lists the runtime permissions still missing, in a fixed order: accounts, external write,
     * external read, phone, activity recognition, notifications. Each flag starts true, meaning
     * not needed, and is replaced by checkPermissionPoint only on the API levels where that
     * permission applies. On Android 13 with only notifications denied, the result is just
     * POST_NOTIFICATIONS. An empty array means nothing is missing.
     */
    public String[] getPermissionArray(){
        Logger.log("e", logTag, "getPermissionArray");
        boolean accNe = true;
        boolean wesNe = true;
        boolean resNe = true;
        boolean rpsNe = true;
        boolean arNe = true;
        boolean ntNe = true;

        accNe = checkPermissionPoint(android.Manifest.permission.GET_ACCOUNTS);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            resNe = checkPermissionPoint(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            wesNe = checkPermissionPoint(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            rpsNe = checkPermissionPoint(Manifest.permission.READ_PHONE_NUMBERS);
        } else {
            rpsNe = checkPermissionPoint(Manifest.permission.READ_PHONE_STATE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arNe = checkPermissionPoint("android.permission.ACTIVITY_RECOGNITION");
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ntNe = checkPermissionPoint(Manifest.permission.POST_NOTIFICATIONS);
        }

        List<String> permissions = new ArrayList<String>();
        String[] pArr;

        permissions.clear();

        if (!accNe) {
            Logger.log("e", logTag, "GET_ACCOUNTS");
            permissions.add(android.Manifest.permission.GET_ACCOUNTS);
        }
        if (!wesNe){
            Logger.log("e", logTag, "WRITE_EXTERNAL_STORAGE");
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!resNe) {
            Logger.log("e", logTag, "READ_EXTERNAL_STORAGE");
            // resNe can only be false below Tiramisu, so this inner test always passes when
            // reached.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        if (!rpsNe) {
            Logger.log("e", logTag, "READ_PHONE_STATE");

            // The same API split as the check above decides which phone permission is requested.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                permissions.add(Manifest.permission.READ_PHONE_NUMBERS);
            } else {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        if (!arNe) {
            Logger.log("e", logTag, "ACTIVITY_RECOGNITION");
            permissions.add("android.permission.ACTIVITY_RECOGNITION");
        }

        if (!ntNe) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        if (permissions.size() > 0) {
            Logger.log("e", logTag, "requestPermissions");
            pArr = (String[]) permissions.toArray(new String[permissions.size()]);
        } else {
            pArr = new String[0];
        }

        return pArr;
    }

    /**
     * Starts the server version check and a one-shot 300 ms timer. Whichever of the two finishes
     * second moves on, either to GoMain for a known user or to complete, which sends the sn_k
     * login. The timer task runs on the Timer thread, and only its no-user branch hops to the UI
     * thread.
     */
    public void init(){
        Logger.log("e", this.logTag, "init");
        loadingPopup = new LoadingDialog(this);

        versionChk();

        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                timerDone = true;
                // A stored user ID means an existing account, and GoMain is called straight from
                // the Timer thread once the version is checked. Without a user ID, complete is
                // called only if adId is also non-empty.
                if (!Applications.preference.getValue("userId", "").equals("")) {
                    if (versionChecked) {
                        GoMain();
                    }
                } else {
                    SignActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (versionChecked && !Applications.preference.getValue("adId", "").equals("")) {
                                complete();
                            }
                        }
                    });
                }
            }
        };

        Timer mTimer = new Timer();
        mTimer.schedule(mTimerTask, 300);
    }

    /**
     * Reports whether any of the permissions getPermissionArray covers is denied while the system
     * would still show a rationale for it. firstInit's failure path and onActivityResult use it to
     * send the user to the settings popup. With every permission granted it returns false.
     */
    public boolean isPermissionNotShow(){
        Logger.log("e", this.logTag, "isPermissionNotShow");

        boolean permissionNotShow = false;

        if (!checkPermissionPoint(android.Manifest.permission.GET_ACCOUNTS)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.GET_ACCOUNTS)) {
            permissionNotShow = true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!checkPermissionPoint(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionNotShow = true;
            }
            if (!checkPermissionPoint(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionNotShow = true;
            }
        }


        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!checkPermissionPoint(Manifest.permission.READ_PHONE_NUMBERS)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_NUMBERS)) {
                permissionNotShow = true;
            }
        } else {
            if (!checkPermissionPoint(Manifest.permission.READ_PHONE_STATE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                permissionNotShow = true;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!checkPermissionPoint("android.permission.ACTIVITY_RECOGNITION")
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACTIVITY_RECOGNITION")) {
                permissionNotShow = true;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!checkPermissionPoint(Manifest.permission.POST_NOTIFICATIONS)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                permissionNotShow = true;
            }
        }

        return permissionNotShow;
    }

    /**
     * Handles two kinds of result. A settings round, whose request code equals
     * permissionRequestCode, rechecks permissions, advances the code, and either reopens the
     * settings popup or goes on to firstInit; the result code is not consulted. Request 9001 is
     * the Google sign-in screen started in onClick. Its account goes to Firebase, and a failure
     * shows a new error popup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("e", this.logTag, "onActivityResult");

        if (requestCode == permissionRequestCode){
            String[] permissionArray = getPermissionArray();

            permissionRequestCode++;

            if (permissionArray.length > 0) {
                settingPermission();
            }  else{
                if (isPermissionNotShow()) {
                    settingPermission();
                } else {
                    // The startup continues only when every permission is granted and no rationale
                    // is pending.
                    firstInit();
                }
            }
        } else if (requestCode == 9001) {
            HideLoadingProgress();
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                e.printStackTrace();
                alertPopup = new CashPopDialog(this);
                alertPopup.setCpTitle(getResources().getString(R.string.google_fail));
                alertPopup.setCpDesc(getResources().getString(R.string.google_fail_detail));
                alertPopup.setCpOkButton(getResources().getString(R.string.confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HideLoadingProgress();

                                alertPopup.dismiss();
                            }
                        });
                alertPopup.show();
            }
        }
    }

    /**
     * Dismisses any visible dialog and calls finish without calling the superclass, so back always
     * leaves this screen. Each dismissal failure is swallowed.
     */
    @Override
    public void onBackPressed() {
        Logger.log("e", logTag, "onBackPrressed");

        try
        {
            if(loadingPopup != null
                    && loadingPopup.isShowing())
                loadingPopup.dismiss();
            if(alertPopup != null
                    && alertPopup.isShowing())
                alertPopup.dismiss();
            if(networkErrorPopup != null
                    && networkErrorPopup.isShowing())
                networkErrorPopup.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

        finish();
    }

    /**
     * Dispatches on the view id. The agreement rows toggle and recolour their labels and enable
     * the Google button when both are checked. Unchecking does not disable it, but every sign-up
     * branch re-checks both toggles before acting. The not-logged-in entry needs no agreement.
     */
    @Override
    public void onClick(View view) {
        Logger.log("e", this.logTag, "onClick");
        int id = view.getId();
        if (id == R.id.tv_user) {
            startActivity(new Intent(this, TermsActivity.class));
            overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
        } else if (id == R.id.tv_privacy) {
            startActivity(new Intent(this, PrivateActivity.class));
            overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
        } else if (id == R.id.toggle_check_user) {
            if (userAgreeToggle.isChecked()) {
                userAgreeText.setTextColor(ContextCompat.getColor(this, R.color.btn_b_cancel_p));

                if (privacyAgreeToggle.isChecked()) {
                    joinButtonLayout.setEnabled(true);
                }
            } else {
                userAgreeText.setTextColor(ContextCompat.getColor(this, R.color.text_default));
            }
        } else if (id == R.id.tv_user_agree) {
            // Tapping the label flips the toggle by code, then applies the same colour and enable
            // logic as tapping the toggle itself.
            userAgreeToggle.setChecked(!userAgreeToggle.isChecked());
            if (userAgreeToggle.isChecked()) {
                userAgreeText.setTextColor(ContextCompat.getColor(this, R.color.btn_b_cancel_p));

                if (privacyAgreeToggle.isChecked()) {
                    joinButtonLayout.setEnabled(true);
                }
            } else {
                userAgreeText.setTextColor(ContextCompat.getColor(this, R.color.text_default));
            }
        } else if (id == R.id.toggle_check_privacy) {
            if (privacyAgreeToggle.isChecked()) {
                privacyAgreeText.setTextColor(ContextCompat.getColor(this, R.color.btn_b_cancel_p));

                if (userAgreeToggle.isChecked()) {
                    joinButtonLayout.setEnabled(true);
                }
            } else {
                privacyAgreeText.setTextColor(ContextCompat.getColor(this, R.color.text_default));
            }
        } else if (id == R.id.tv_privacy_agree) {
            privacyAgreeToggle.setChecked(!privacyAgreeToggle.isChecked());
            if (privacyAgreeToggle.isChecked()) {
                privacyAgreeText.setTextColor(ContextCompat.getColor(this, R.color.btn_b_cancel_p));

                if (userAgreeToggle.isChecked()) {
                    joinButtonLayout.setEnabled(true);
                }
            } else {
                privacyAgreeText.setTextColor(ContextCompat.getColor(this, R.color.text_default));
            }
        } else if (id == R.id.tv_btn_join || id == R.id.btn_join) {
            // For Google sign-up, any KakaoTalk session is logged out first with errors ignored,
            // and the previous Google account is signed out. The loading dialog and sign-in screen
            // start only after sign-out succeeds, and the result returns to onActivityResult as
            // request 9001.
            if (privacyAgreeToggle.isChecked() && userAgreeToggle.isChecked()) {
                try {
                    if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(this)) {
                        if (AuthApiClient.getInstance().hasToken()) {
                            UserApiClient.getInstance().logout(error -> ignoreLogoutError(error));
                        }
                    }

                    googleSignInClient.signOut()
                        .addOnSuccessListener(this, new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object o) {
                                ShowLoadingProgress();

                                Intent signInIntent = googleSignInClient.getSignInIntent();
                                startActivityForResult(signInIntent, 9001);
                            }
                        });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(app, getResources().getString(R.string.sign_btn_block), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_kakao_join) {
            // KakaoTalk sign-up needs the KakaoTalk app to be available. An existing token is
            // logged out first, and kakaoLogin starts inside the logout callback whatever its
            // error, so the login does not overlap the logout.
            if (privacyAgreeToggle.isChecked() && userAgreeToggle.isChecked()) {
                try {
                    // Google sign-out is started without waiting for it, and a failure, including
                    // a null client, is ignored.
                    googleSignInClient.signOut();
                } catch (Exception e) {}

                if(UserApiClient.getInstance().isKakaoTalkLoginAvailable(this)) {
                    if(AuthApiClient.getInstance().hasToken()) {
                        UserApiClient.getInstance().logout(new Function1() {
                            @Override
                            public Object invoke(Object o) {
                                return invoke((Throwable) o);
                            }

                            public Unit invoke(Throwable error) {
                                kakaoLogin();
                                return null;
                            }
                        });
                    } else {
                        kakaoLogin();
                    }
                } else {
                    Toast.makeText(app, getResources().getString(R.string.sign_kakao_btn_block), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(app, getResources().getString(R.string.sign_btn_block), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_not_login_new || id == R.id.tv_not_login) {
            NotLogin();
        } else if (id == R.id.btn_login_pass || id == R.id.btn_login_pass2) {
            // Pass-login opens SignLoginActivity, again only after both agreements.
            if (privacyAgreeToggle.isChecked() && userAgreeToggle.isChecked()) {
                startActivity(new Intent(this, SignLoginActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                Toast.makeText(this, getResources().getString(R.string.sign_btn_block), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dismisses each dialog this screen may own before the window goes away; failures are printed.
     */
    @Override
    protected void onDestroy() {

        Logger.log("e", logTag, "onDestroy");

        try {
            if(loadingPopup != null
                    && loadingPopup.isShowing())
                loadingPopup.dismiss();

            if(alertPopup != null
                    && alertPopup.isShowing())
                alertPopup.dismiss();

            if(messagePopup != null
                    && messagePopup.isShowing())
                messagePopup.dismiss();

            if(networkErrorPopup != null
                    && networkErrorPopup.isShowing())
                networkErrorPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Acts only on the round whose code matches permissionRequestCode. permNeverCancel is set only
     * inside a denial, so the branch depends on whether anything was denied: any denial sends the
     * user to the settings popup, and all grants run firstInit. The superclass is called last on
     * every path.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.log("e", this.logTag, "onRequestPermissionResult");
        Logger.log("e", this.logTag, "onRequestPermissionsResult : 1 - " + requestCode + " | " + permissionRequestCode);

        if (requestCode == permissionRequestCode) {
            Logger.log("e", this.logTag, "onRequestPermissionsResult : 2 - " + requestCode + " | " + permissionRequestCode);

            for (int i = 0; i < permissions.length; i++) {
                Logger.log("e", this.logTag, "permissions : " + permissions[i]);
            }

            boolean permCancel = false;
            boolean permNeverCancel = false;

            for (int i = 0; i < grantResults.length; i++) {
                Logger.log("e", this.logTag, "granted : " + grantResults[i]);
                if (grantResults[i]!= PackageManager.PERMISSION_GRANTED) {
                    permCancel = true;

                    if (ActivityCompat.shouldShowRequestPermissionRationale(SignActivity.this, permissions[i])) {
                        permNeverCancel = true;
                    }
                }
            }

            if (permCancel || permNeverCancel) {
                settingPermission();
            } else {
                firstInit();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * TaskListener's Object overload casts the result to String and routes it to the typed
     * handler.
     */
    @Override
    public void onTaskComplete(Object o, String s) {
        onTaskComplete((String) o, s);
    }

    /**
     * A failed nv request is treated as a passed version check, so startup continues to complete
     * or GoMain. A failed sn_k login opens the network-error dialog, whose retry sends it again;
     * other actions only hide the loading dialog. mTag, mValue and rst are passed on as body,
     * action and time, and the retry hands them straight back to requestAsyncTask as data, action
     * and time.
     */
    @Override
    public void onTaskError(String mTag, String mValue, String rValue, String rst) {
        Logger.log("e", this.logTag, "onTaskError");

        HideLoadingProgress();

        try{
            Logger.log("e", this.logTag, mValue);

            if(mValue.equals("nv")){
                versionChecked = true;
                if (Applications.preference.getValue("userId", "").equals(""))
                {
                    complete();
                } else {
                    if (timerDone) {
                        needLogin = false;
                        GoMain();
                    }
                }
            }else if(mValue.equals("sn_k")) {
                showErrorNetwork(mTag, mValue, rst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances permissionRequestCode, then goes straight to firstInit when nothing is missing;
     * otherwise it shows the non-cancelable permission explainer. Confirming requests the
     * permissions with the advanced code, and a failure of that request is swallowed. Declining
     * shows a popup whose retry only closes it and whose other button exits the process. The
     * missing list is computed once and reused by the confirm handler.
     */
    public void permissionShow(){
        final String[] permissions = getPermissionArray();

        permissionRequestCode++;

        if (permissions.length > 0) {
            if(!isFinishing()) {
                permissionPopup = new PermissionPopup(this, new DismissListener() {
                    @Override
                    public void dismissListener(final boolean isConfirm) {
                        if (isConfirm) {
                            permissionPopup.dismiss();
                            try {
                                ActivityCompat.requestPermissions(SignActivity.this,
                                        permissions, permissionRequestCode);
                            }catch (Exception e){
                            }
                        } else {
                            if (alertPopup == null) {
                                alertPopup = new CashPopDialog(SignActivity.this);
                            }

                            alertPopup.setCpTitle(getResources().getString(R.string.access_permission_pop));
                            alertPopup.setCpDesc(getResources().getString(R.string.access_permission_pop_desc));
                            alertPopup.setCpOkButton(getResources().getString(R.string.retry),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertPopup.dismiss();
                                        }
                                    });
                            alertPopup.setCpCancelButton(getResources().getString(R.string.disagree_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertPopup.dismiss();
                                    System.exit(0);
                                }
                            });
                            alertPopup.show();
                            alertPopup.setCancelable(false);
                        }
                    }
                });
                permissionPopup.setCancelable(false);
                permissionPopup.show();
            }
        } else {
            firstInit();
        }
    }

    /**
     * Shows the privacy consent popup until GoMain has once recorded app_access; after that it
     * goes straight to permissionShow. Declining opens a popup whose retry only closes it and
     * whose disagree button ends the process with System.exit.
     */
    public void privacyShow(){
        if (!Applications.preference.getValue("app_access", false)) {
            if(!isFinishing()) {
                privacyPopup = new PrivacyPopup(this, new DismissListener() {
                    @Override
                    public void dismissListener(final boolean isConfirm) {
                        if (isConfirm) {
                            privacyPopup.dismiss();
                            permissionShow();
                        } else {
                            if (alertPopup == null) {
                                alertPopup = new CashPopDialog(SignActivity.this);
                            }

                            alertPopup.setCpTitle(getResources().getString(R.string.access_privacy_pop));
                            alertPopup.setCpDesc(getResources().getString(R.string.access_privacy_pop_desc));
                            alertPopup.setCpOkButton(getResources().getString(R.string.retry),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertPopup.dismiss();
                                        }
                                    });
                            alertPopup.setCpCancelButton(getResources().getString(R.string.disagree_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertPopup.dismiss();
                                    System.exit(0);
                                }
                            });
                            alertPopup.show();
                            alertPopup.setCancelable(false);
                        }
                    }
                });
                privacyPopup.setCancelable(false);
                privacyPopup.show();
            }

        } else {
            permissionShow();
        }
    }

    /**
     * Links a KakaoTalk ID to the stored user with action addk. onTaskComplete stores nothing for
     * this action and only hides the loading dialog.
     */
    public void registerKaKao(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("u", Applications.preference.getValue("userId", ""));
        params.put("kid", userId);
        params.put("a", "addk");
        Long tsLong = System.currentTimeMillis()/1000;
        requestAsyncTask(CryptoUtil.getParam(SignActivity.this, params, tsLong.toString()), "addk", tsLong.toString());
        ShowLoadingProgress();
    }

    /**
     * Posts a request as a four-element array: endpoint, payload, action and timestamp. When the
     * country is KR and Applications.isLoming is false, the task runs on the shared thread pool
     * and may overlap other tasks. Otherwise execute queues it on AsyncTask's serial executor, so
     * requests run one after another. Results come back to this activity.
     */
    public void requestAsyncTask(String data, String action, String time){
        Logger.log("e", this.logTag, "requestAsynctask");
        if(Applications.getCountry(SignActivity.this).equals("KR") && !Applications.isLoming(SignActivity.this)){
            AsyncHttpPost asyncHttpPost = new AsyncHttpPost(this);
            asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {"http://b.server.example/c.html", data, action, time});

        }else{
            AsyncHttpPost asyncHttpPost = new AsyncHttpPost(this);
            asyncHttpPost.execute(new String[] {"http://b.server.example/c.html", data, action, time});
        }
    }

    /**
     * Uses the same executor choice as requestAsyncTask, but with an anonymous listener that sends
     * successes to setATM and drops errors, so ATM replies never reach onTaskComplete.
     */
    public void requestAsyncTaskATM(String data, String action, String time){
        Logger.log("e", this.logTag, "getATM requestAsynctask");
        if(Applications.getCountry(SignActivity.this).equals("KR") && !Applications.isLoming(SignActivity.this)){
            AsyncHttpPost asyncHttpPost = new AsyncHttpPost(new TaskListener() {
                @Override
                public void onTaskComplete(Object o, String s) {
                    onTaskComplete((String) o, s);
                }

                public void onTaskComplete(String result, String action) {
                    setATM(result, action);
                }

                @Override
                public void onTaskError(String mTag, String mValue, String rValue, String rst) {
                }
            });
            asyncHttpPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {"http://b.server.example/c.html", data, action, time});
        }else{
            AsyncHttpPost asyncHttpPost = new AsyncHttpPost(new TaskListener() {
                @Override
                public void onTaskComplete(Object o, String s) {
                    onTaskComplete((String) o, s);
                }

                public void onTaskComplete(String result, String action) {
                    setATM(result, action);
                }

                @Override
                public void onTaskError(String mTag, String mValue, String rValue, String rst) {
                }
            });
            asyncHttpPost.execute(new String[] {"http://b.server.example/c.html", data, action, time});
        }
    }

    /**
     * Decrypts the ATM reply, keeping the raw text if decryption throws, and caches it only when
     * it parses, has an empty e, and its a is atmt_n. The stored wrapper records the time, the app
     * version and the decrypted reply, which getATM later checks against atm_ud and the version.
     * The finally block releases the fetch guard on every outcome.
     */
    public void setATM(String result, String action){
        String rst = result;
        try{
            rst = CryptoUtil.decrypt(action, result);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            JSONObject jObj = new JSONObject(rst);
            String request_action = "";
            String error_str = "";

            request_action = jObj.getString("a");
            error_str = jObj.getString("e");
            Logger.log("e", logTag, "getATM setATM 1");
            if (error_str != null && error_str.isEmpty()
                    && request_action != null && !request_action.isEmpty()) {
                Logger.log("e", logTag, "getATM setATM 2");
                if (request_action.equals("atmt_n")) {
                    Logger.log("e", logTag, "getATM setATM 3");
                    JSONObject jObject = new JSONObject();
                    jObject.put("t", System.currentTimeMillis());
                    jObject.put("v", AppUtil.getVersion(SignActivity.this));
                    jObject.put("rst", rst);

                    mediationCacheFile.put("mediationCache", CacheEntry.create(jObject.toString()));

                    // The reply's ud is saved as atm_ud, so the cache entry just written is judged
                    // current on the next getATM.
                    String ud = jObj.getString("ud");
                    Applications.ePreference.put("atm_ud", ud);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            fetchingAtm = false;
        }
    }

    /**
     * Replaces alertPopup with a non-cancelable choice: open this app's details page in system
     * settings, or finish. If the details screen is missing, the general applications list opens
     * instead. Both screens start with the current permissionRequestCode, so returning from them
     * enters onActivityResult's permission branch.
     */
    public void settingPermission() {
        Logger.log("e", this.logTag, "settingPermission");
        alertPopup = new CashPopDialog(this);
        alertPopup.setCpTitle(getResources().getString(R.string.permission_title));
        alertPopup.setCpDesc(getResources().getString(R.string.permission_go_desc));
        alertPopup.setCpOkButton(getResources().getString(R.string.permission_go),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + getPackageName()));

                            startActivityForResult(intent, permissionRequestCode);
                        }catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivityForResult(intent, permissionRequestCode);
                        }
                        alertPopup.dismiss();
                    }
                });
        alertPopup.setCpCancelButton(getResources().getString(R.string.exit), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertPopup.dismiss();
                SignActivity.this.finish();
            }
        });
        alertPopup.setCpCancel(false);
        alertPopup.setCancelable(false);
        alertPopup.show();
    }

    /**
     * Offers retry or exit after a failed request and does nothing while the dialog is already
     * open. Retry shows the loading dialog and resends the same three values; exit finishes every
     * activity in the task.
     */
    public void showErrorNetwork(final String body, final String action, final String time){
        Logger.log("e", this.logTag, "showErrorNetwork");
        if(networkErrorPopup == null)
            networkErrorPopup = new NetworkErrorDialog(this);

        if(!networkErrorPopup.isShowing()) {
            networkErrorPopup.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HideLoadingProgress();
                    networkErrorPopup.dismiss();
                    ActivityCompat.finishAffinity(SignActivity.this);
                }
            });
            networkErrorPopup.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowLoadingProgress();

                    requestAsyncTask(body, action, time);
                    networkErrorPopup.dismiss();
                }
            });
            networkErrorPopup.show();
        }
    }

    /**
     * Asks the server at most every twelve hours: it compares the stored next-check time,
     * defaulting to now, with the clock. Between server checks, the cached version_c decides. An
     * app code below it shows the update popup and leaves versionChecked false, which halts
     * startup; otherwise startup proceeds as after an nv reply. A non-numeric stored time or
     * version falls back to now or to the app's own code.
     */
    public void versionChk(){
        Logger.log("e", this.logTag, "versionChk");

        long cTimeStamp = System.currentTimeMillis();
        String savedTimeStamp = Applications.preference.getValue("version_chk_timestamp", cTimeStamp + "");
        long timeStamp;
        if (savedTimeStamp != null && !savedTimeStamp.equals("") && savedTimeStamp.matches("^[0-9]+$")) {
            try {
                timeStamp = Long.parseLong(savedTimeStamp);
            } catch (Exception e) {
                e.printStackTrace();
                timeStamp = cTimeStamp;
            }
        } else {
            timeStamp = cTimeStamp;
        }

        // When the stored time has passed, now plus 12 * 60 * 60 * 1000 = 43,200,000 ms is stored
        // and an nv request is sent. On a first run the default equals cTimeStamp, so the request
        // goes out; with a saved time one hour ahead, the cached version is used.
        if (timeStamp <= cTimeStamp) {
            //12시간 마다 한 번씩
            Applications.preference.put("version_chk_timestamp", (cTimeStamp + (12 * 60 * 60 * 1000)) + "");

            //서버 버전 체크
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("a", "nv");
            Long tsLong = System.currentTimeMillis()/1000;
            requestAsyncTask(CryptoUtil.getParam(SignActivity.this, params, tsLong.toString()), "nv", tsLong.toString());
        } else {
            int appVersion = AppUtil.getVersionCode(SignActivity.this);

            int n_v;
            try {
                n_v = Integer.parseInt(Applications.ePreference.getValue("version_c", ""));
            } catch (Exception e) {
                e.printStackTrace();
                n_v = appVersion;
            }

            String p_v = Applications.ePreference.getValue("version_p", "");

            if (appVersion < n_v) {
                AppUtil.versionPopup(SignActivity.this);
            } else {
                versionChecked = true;
                if (Applications.preference.getValue("userId", "").equals(""))
                {
                    complete();
                } else {
                    if(timerDone)
                        GoMain();
                }
            }
        }
    }

    /**
     * Handles the replies to every requestAsyncTask call. A null result shows a login error popup.
     * Otherwise the text is decrypted with the action as argument, falling back to the raw text,
     * and parsed. A non-empty e or an empty a selects an error branch and returns; each successful
     * action stores its fields and usually calls GoMain. Any parse or lookup failure is handled
     * like a passed version check.
     */
    public void onTaskComplete(String result, String action) {
        String rst = result;
        Logger.log("e", this.logTag, "onTaskComplete");
        if(rst == null){
            alertPopup = new CashPopDialog(this);
            alertPopup.setCpTitle(getResources().getString(R.string.login_error));
            alertPopup.setCpDesc(getResources().getString(R.string.login_error_desc));
            alertPopup.setCpOkButton(getResources().getString(R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertPopup.dismiss();
                        }
                    });
            alertPopup.show();

            HideLoadingProgress();
        }else{
            try {
                rst = CryptoUtil.decrypt(action, result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.log("e", this.logTag, "rst : " + rst);

            try{
                JSONObject jObj = new JSONObject(rst);
                String request_action = "";
                String error_str = "";

                request_action = jObj.getString("a");
                error_str = jObj.getString("e");
                Logger.log("e", logTag, "action : " + request_action + ", error : " + error_str);

                // 오류 코드가 있거나 액션이 없는 응답
                if (error_str == null || !error_str.isEmpty()
                        || request_action == null || request_action.isEmpty()) {
                    // no_user, login_gid and login_sns all leave the user on the sign-up screen by
                    // calling updateLoginButtons with the reply's optional x flag, an empty string
                    // if x is absent.
                    if (error_str.equals("no_user")) {
                        String x_str = "";
                        try {
                            x_str = jObj.getString("x");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        updateLoginButtons(x_str);

                    } else if (error_str.equals("error_usim")){
                        // error_usim shows a popup and reveals the sign-up buttons immediately;
                        // its confirm button reveals them again.
                        alertPopup = new CashPopDialog(this);
                        alertPopup.setCpTitle(getResources().getString(R.string.user_error));
                        alertPopup.setCpDesc(getResources().getString(R.string.user_error_desc));
                        alertPopup.setCpOkButton(getResources().getString(R.string.new_startup),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertPopup.dismiss();

                                        String x_str = "";
                                        try {
                                            x_str = jObj.getString("x");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        updateLoginButtons(x_str);
                                    }
                                });
                        alertPopup.setCpCancelButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertPopup.dismiss();
                            }
                        });
                        alertPopup.show();
                        alertPopup.setCancelable(false);

                        String x_str = "";
                        try {
                            x_str = jObj.getString("x");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        updateLoginButtons(x_str);
                    } else if (error_str.equals("error_kct")) {
                        // error_kct closes both popups and shows the server's x text as the
                        // message. A missing x throws into the outer catch, which treats the reply
                        // like a passed version check. The sign-up buttons are shown with
                        // pass-login hidden.
                        if (messagePopup != null)
                            messagePopup.dismiss();
                        if (alertPopup != null)
                            alertPopup.dismiss();
                        String x_str = jObj.getString("x");
                        alertPopup = new CashPopDialog(this);
                        alertPopup.setCpTitle(getResources().getString(R.string.user_error));
                        alertPopup.setCpDesc(x_str);
                        alertPopup.setCpCancelButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertPopup.dismiss();
                            }
                        });
                        alertPopup.show();
                        alertPopup.setCancelable(false);
                        updateLoginButtons("");
                    } else if (error_str.equals("error_iemul")) {
                        // error_iemul replaces any open popup with the server-supplied title and
                        // message.
                        if (messagePopup != null)
                            messagePopup.dismiss();
                        if (alertPopup != null)
                            alertPopup.dismiss();
                        String text = jObj.getString("text");
                        String msg = jObj.getString("msg");
                        messagePopup = new ErrorDialog(this);
                        messagePopup.setCpTitle(text);
                        messagePopup.setCpDesc(msg);
                        messagePopup.setCpCancel(false);
                        messagePopup.setCpOkButton(getResources().getString(R.string.confirm),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        messagePopup.dismiss();
                                    }
                                });
                        messagePopup.show();
                    } else if (error_str.equals("login_gid")) {
                        String x_str = "";
                        try {
                            x_str = jObj.getString("x");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        updateLoginButtons(x_str);

                    } else if (error_str.equals("login_sns")) {
                        String x_str = "";
                        try {
                            x_str = jObj.getString("x");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        updateLoginButtons(x_str);
                    } else if (error_str.equals("new_user")) {
                        // new_user asks whether to sign up. Accepting opens a second popup with a
                        // text field for a referral code: its later button joins without a code,
                        // and its confirm button joins with the entered text. The referral amount
                        // shown defaults to 100 when invite_cash1 is absent.
                        messagePopup = new ErrorDialog(this);
                        messagePopup.setCpTitle(getResources().getString(R.string.join_title));
                        messagePopup.setCpDesc(getResources().getString(R.string.join_title_desc));
                        messagePopup.setCpCancelButton(getResources().getString(R.string.hold),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        messagePopup.dismiss();
                                    }
                                });
                        messagePopup.setCpOkButton(getResources().getString(R.string.ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        messagePopup.dismiss();

                                        alertPopup = new CashPopDialog(SignActivity.this);
                                        alertPopup.setCpTitle(getResources().getString(R.string.title_friend));
                                        alertPopup.setCpDesc(getResources().getString(R.string.title_friend_sub1, "" +
                                                Applications.preference.getValue("invite_cash1", 100)));
                                        alertPopup.setCpEdit(true);
                                        alertPopup.setInfoBtn(true, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                AppUtil.showSupport(SignActivity.this, false);
                                            }
                                        });
                                        alertPopup.setCpCancelButton(getResources().getString(R.string.title_friend_later),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        alertPopup.dismiss();
                                                        Join();
                                                    }
                                                });
                                        alertPopup.setCpOkButton(getResources().getString(R.string.title_friend_ok),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // The popup stays open after Join(String) is sent.
                                                        // The jn reply dismisses it, and a not_reg_friend
                                                        // reply puts this same popup into its error state.
                                                        String editTitle = alertPopup.getCpEditText2();
                                                        Join(editTitle);
                                                    }
                                                });
                                        alertPopup.show();

                                    }
                                });
                        messagePopup.setCancelable(false);
                        messagePopup.show();
                    } else if (error_str.equals("transfer")) {
                        // transfer and transfer_k differ only in the description; accepting sends
                        // TLogin.
                        messagePopup = new ErrorDialog(this);
                        messagePopup.setCpTitle(getResources().getString(R.string.g_transfer_title));
                        messagePopup.setCpDesc(getResources().getString(R.string.g_transfer_title_desc));
                        messagePopup.setCpCancelButton(getResources().getString(R.string.hold),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        messagePopup.dismiss();
                                    }
                                });
                        messagePopup.setCpOkButton(getResources().getString(R.string.ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        messagePopup.dismiss();
                                        TLogin();
                                    }
                                });
                        messagePopup.setCancelable(false);
                        messagePopup.show();
                    } else if (error_str.equals("transfer_k")) {
                        messagePopup = new ErrorDialog(this);
                        messagePopup.setCpTitle(getResources().getString(R.string.g_transfer_title));
                        messagePopup.setCpDesc(getResources().getString(R.string.k_transfer_title_desc));
                        messagePopup.setCpCancelButton(getResources().getString(R.string.hold),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        messagePopup.dismiss();
                                    }
                                });
                        messagePopup.setCpOkButton(getResources().getString(R.string.ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        messagePopup.dismiss();
                                        TLogin();
                                    }
                                });
                        messagePopup.setCancelable(false);
                        messagePopup.show();
                    } else if (error_str.equals("other_gid")) {
                        alertPopup = new CashPopDialog(this);
                        alertPopup.setCpTitle(getResources().getString(R.string.g_login_error_title));
                        alertPopup.setCpDesc(getResources().getString(R.string.g_login_error_title_desc));
                        alertPopup.setCpOkButton(getResources().getString(R.string.btn_confirm),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertPopup.dismiss();
                                    }
                                });
                        alertPopup.setCancelable(false);
                        alertPopup.show();
                    } else if (error_str.equals("no_friend") || error_str.equals("no_mine")) {
                        Toast.makeText(app, getResources().getString(R.string.no_friend_code), Toast.LENGTH_SHORT).show();
                    } else if (error_str.equals("not_reg_friend")) {
                        // not_reg_friend reuses the current alertPopup rather than creating one,
                        // so it needs a popup such as the referral-code one to exist already.
                        alertPopup.setError(true);
                        alertPopup.show();
                    } else if (error_str.equals("error_version")) {
                        AppUtil.versionPopup(SignActivity.this);
                    }
                    // Every error reply returns here, and the finally block still hides the
                    // loading dialog.
                    return;
                }

                // A successful device login stores the account, balances and server-tuned
                // settings, then calls GoMain. Each getString throws if a key is missing and each
                // parseInt if a value is not an integer. Either failure sends the reply to the
                // outer catch after some values were already stored.
                if(request_action.equals("sn_k")){
                    String userId = jObj.getString("u");
                    String redeemCode = jObj.getString("m");
                    String invite = jObj.getString("iv");
                    String s_point = jObj.getString("rpw");
                    String y_point = jObj.getString("rpy");
                    String c_point = jObj.getString("rpc");
                    String off_point = jObj.getString("rpf");
                    String t_point = jObj.getString("rpt");
                    String gid = jObj.getString("gid");

                    String p_count = jObj.getString("adimp");
                    String ad_c_count = jObj.getString("adcnt");

                    Logger.log("e", logTag, "adimp : " + p_count + " / adcnt : " + ad_c_count);

                    String s_percent = jObj.getString("pw");
                    String y_percent = jObj.getString("py");
                    String on_max_point = jObj.getString("mxg");

                    String off_percent = jObj.getString("pf");
                    String off_max_point = jObj.getString("mxf");
                    String is_off_popup = jObj.getString("offpopyn");
                    String off_popup_cnt = jObj.getString("roffm");
                    String step_popup_cnt = jObj.getString("pwp");

                    String u_point = jObj.getString("eu");
                    String point_pop = jObj.getString("pp");
                    String ad_delay = jObj.getString("adms");
                    String max_one_exchange = jObj.getString("oex");
                    String popup_location = jObj.getString("epp");

                    Applications.preference.put("userId", userId);
                    Applications.preference.put("invite", invite);
                    // redeemcode is the user ID in base 36: 1000 becomes rs, since 27 * 36 + 28 =
                    // 1000.
                    Applications.preference.put("redeemcode", Long.toString(Long.parseLong(Applications.preference.getValue("userId", "")), 36));
                    Applications.preference.put("cpid", redeemCode);
                    Applications.preference.put("gid", gid);

                    // The impression and click counters only grow, because the larger of the
                    // server and local values is kept; 5 from the server against 8 stored leaves
                    // 8.
                    Applications.preference.put("p_count", Math.max(Integer.parseInt(p_count), Applications.preference.getValue("p_count", 0)));
                    Applications.preference.put("ad_c_count", Math.max(Integer.parseInt(ad_c_count), Applications.preference.getValue("ad_c_count", 0)));

                    Applications.preference.put("s_percent", Integer.parseInt(s_percent));
                    Applications.preference.put("y_percent", Integer.parseInt(y_percent));
                    Applications.preference.put("on_max_point", Integer.parseInt(on_max_point));

                    Applications.preference.put("off_percent", Integer.parseInt(off_percent));
                    Applications.preference.put("off_max_point", Integer.parseInt(off_max_point));
                    Applications.preference.put("is_off_popup", is_off_popup.equals("Y"));
                    Applications.preference.put("off_popup_cnt", Integer.parseInt(off_popup_cnt));
                    Applications.preference.put("step_popup_cnt", Integer.parseInt(step_popup_cnt));

                    Applications.preference.put("u_point", u_point);
                    Applications.preference.put("point_pop", point_pop);
                    Applications.preference.put("ad_delay", Integer.parseInt(ad_delay));
                    Applications.preference.put("max_one_exchange", Integer.parseInt(max_one_exchange));
                    Applications.preference.put("popup_location", popup_location);

                    // Each balance is also copied into a chk key, so that baseline equals the
                    // balance at login.
                    Applications.preference.put("s_point", Integer.parseInt(s_point));
                    Applications.preference.put("s_chk_point", Integer.parseInt(s_point));

                    Applications.preference.put("y_point", Integer.parseInt(y_point));
                    Applications.preference.put("y_chk_point", Integer.parseInt(y_point));

                    Applications.preference.put("c_point", Integer.parseInt(c_point));
                    Applications.preference.put("c_chk_point", Integer.parseInt(c_point));

                    Applications.preference.put("off_point", Integer.parseInt(off_point));
                    Applications.preference.put("off_chk_point", Integer.parseInt(off_point));

                    Applications.preference.put("t_point", Integer.parseInt(t_point));

                    // chk_date is today's local date as yyyy-MM-dd.
                    String date_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    Applications.preference.put("chk_date", date_time);

                    int s_per = Applications.preference.getValue("s_percent", 20);
                    int s_count = Applications.preference.getValue("s_count", 0);
                    int x_point = Applications.preference.getValue("s_point", 0);

                    // With a positive s_point, the counts become s_point times s_percent, for
                    // example 50 * 20 = 1000; a zero balance leaves earlier counts unchanged. The
                    // y count works the same way, for example 30 * 100 = 3000.
                    if (x_point > 0) {
                        int new_s_count = x_point * s_per;

                        Applications.preference.put("s_count", new_s_count);
                        Applications.preference.put("s_b_count", new_s_count);
                    }

                    int y_per = Applications.preference.getValue("y_percent", 100);
                    int y_count = Applications.preference.getValue("y_count", 0);
                    int y_point_value = Applications.preference.getValue("y_point", 0);

                    if (y_point_value > 0) {
                        int new_y_count = y_point_value * y_per;

                        Applications.preference.put("y_count", new_y_count);
                    }

                    // 저장된 기록이 없거나 오늘 날짜의 기록이면 s_date를 오늘로 설정
                    try {
                        // s_date moves to today when the database has no record for the stored
                        // date, or when that record's first comma-separated field is today. An
                        // older record keeps the old s_date, and the balances are then written
                        // under whichever date results.
                        String newPointChk = Applications.dbHelper.getNewPointChk(Applications.preference.getValue("s_date", date_time));
                        if (newPointChk.equals("")) {
                            Applications.preference.put("s_date", date_time);
                        }else{
                            String[] result2 = newPointChk.split(",");
                            Logger.log("e", logTag, "before s_date : " + Applications.preference.getValue("s_date", date_time)
                                    + " / db date : " + result2[0] + " / current date : " + date_time);
                            if (result2[0].equals(date_time))
                                Applications.preference.put("s_date", date_time);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    Applications.dbHelper.setNewPoint(Applications.preference.getValue("s_date", date_time)
                            , Integer.toString(Applications.preference.getValue("s_point", 0))
                            , Integer.toString(Applications.preference.getValue("y_point", 0))
                            , Integer.toString(Applications.preference.getValue("c_point", 0)));
                    Applications.dbHelper.setOffPoint(Applications.preference.getValue("s_date", date_time)
                            , Integer.toString(Applications.preference.getValue("off_point", 0)));

                    String max_step = jObj.getString("wl");
                    Applications.preference.put("max_step", Integer.parseInt(max_step));

                    String invite_cash1 = jObj.getString("fic");
                    String invite_cash2 = jObj.getString("frc");

                    String review_cash = jObj.getString("rvc");
                    String join_cash = jObj.getString("jtc");

                    Applications.preference.put("invite_cash1", Integer.parseInt(invite_cash1));
                    Applications.preference.put("invite_cash2", Integer.parseInt(invite_cash2));
                    Applications.preference.put("review_cash", Integer.parseInt(review_cash));
                    Applications.preference.put("join_cash", Integer.parseInt(join_cash));

                    // getValue falls back to the reply's userId, which was stored just above
                    // anyway.
                    crashlytics.setUserId(Applications.preference.getValue("userId", userId));

                    // Clearing needLogin is what lets GoMain open MainActivity instead of logging
                    // in again.
                    needLogin = false;

                    String ad_mediation = jObj.getString("ad_mdat");
                    String ufc = jObj.getString("ufc");

                    Applications.ePreference.put("ad_mediation", ad_mediation);
                    Applications.ePreference.put("ufc", ufc);

                    // mission_show is only ever switched on by this reply, never off. misyn is
                    // optional, and its absence leaves f_mission_show unchanged.
                    String wtoc = jObj.getString("wc");
                    if (wtoc.equals("Y")) {
                        Applications.preference.put("mission_show", true);
                    }
                    try {
                        String f_mission = jObj.getString("misyn");
                        Applications.preference.put("f_mission_show", f_mission.equals("Y"));
                    } catch (Exception e) {
                    }

                    GoMain();
                    return;

                }else if(request_action.equals("sn_g")){
                    // sn_g mirrors sn_k for a Google or KakaoTalk account, except that it ignores
                    // wc and shows a success toast chosen by the gid prefix: K for KakaoTalk,
                    // anything else for Google.
                    String userId = jObj.getString("u");
                    String redeemCode = jObj.getString("m");
                    String invite = jObj.getString("iv");
                    String s_point = jObj.getString("rpw");
                    String y_point = jObj.getString("rpy");
                    String c_point = jObj.getString("rpc");
                    String off_point = jObj.getString("rpf");
                    String t_point = jObj.getString("rpt");
                    String gid = jObj.getString("gid");

                    String p_count = jObj.getString("adimp");
                    String ad_c_count = jObj.getString("adcnt");

                    Logger.log("e", logTag, "adimp : " + p_count + " / adcnt : " + ad_c_count);

                    String s_percent = jObj.getString("pw");
                    String y_percent = jObj.getString("py");
                    String on_max_point = jObj.getString("mxg");

                    String off_percent = jObj.getString("pf");
                    String off_max_point = jObj.getString("mxf");
                    String is_off_popup = jObj.getString("offpopyn");
                    String off_popup_cnt = jObj.getString("roffm");
                    String step_popup_cnt = jObj.getString("pwp");

                    String u_point = jObj.getString("eu");
                    String point_pop = jObj.getString("pp");
                    String ad_delay = jObj.getString("adms");
                    String max_one_exchange = jObj.getString("oex");
                    String popup_location = jObj.getString("epp");

                    Applications.preference.put("userId", userId);
                    Applications.preference.put("invite", invite);
                    Applications.preference.put("redeemcode", Long.toString(Long.parseLong(Applications.preference.getValue("userId", "")), 36));
                    Applications.preference.put("cpid", redeemCode);
                    Applications.preference.put("gid", gid);

                    Applications.preference.put("p_count", Math.max(Integer.parseInt(p_count), Applications.preference.getValue("p_count", 0)));
                    Applications.preference.put("ad_c_count", Math.max(Integer.parseInt(ad_c_count), Applications.preference.getValue("ad_c_count", 0)));

                    Applications.preference.put("s_percent", Integer.parseInt(s_percent));
                    Applications.preference.put("y_percent", Integer.parseInt(y_percent));
                    Applications.preference.put("on_max_point", Integer.parseInt(on_max_point));

                    Applications.preference.put("off_percent", Integer.parseInt(off_percent));
                    Applications.preference.put("off_max_point", Integer.parseInt(off_max_point));
                    Applications.preference.put("is_off_popup", is_off_popup.equals("Y"));
                    Applications.preference.put("off_popup_cnt", Integer.parseInt(off_popup_cnt));
                    Applications.preference.put("step_popup_cnt", Integer.parseInt(step_popup_cnt));

                    Applications.preference.put("u_point", u_point);
                    Applications.preference.put("point_pop", point_pop);
                    Applications.preference.put("ad_delay", Integer.parseInt(ad_delay));
                    Applications.preference.put("max_one_exchange", Integer.parseInt(max_one_exchange));
                    Applications.preference.put("popup_location", popup_location);

                    Applications.preference.put("s_point", Integer.parseInt(s_point));
                    Applications.preference.put("s_chk_point", Integer.parseInt(s_point));

                    Applications.preference.put("y_point", Integer.parseInt(y_point));
                    Applications.preference.put("y_chk_point", Integer.parseInt(y_point));

                    Applications.preference.put("c_point", Integer.parseInt(c_point));
                    Applications.preference.put("c_chk_point", Integer.parseInt(c_point));

                    Applications.preference.put("off_point", Integer.parseInt(off_point));
                    Applications.preference.put("off_chk_point", Integer.parseInt(off_point));

                    Applications.preference.put("t_point", Integer.parseInt(t_point));

                    String date_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    Applications.preference.put("chk_date", date_time);

                    int s_per = Applications.preference.getValue("s_percent", 20);
                    int s_count = Applications.preference.getValue("s_count", 0);
                    int x_point = Applications.preference.getValue("s_point", 0);

                    if (x_point > 0) {
                        int new_s_count = x_point * s_per;

                        Applications.preference.put("s_count", new_s_count);
                        Applications.preference.put("s_b_count", new_s_count);
                    }

                    int y_per = Applications.preference.getValue("y_percent", 100);
                    int y_count = Applications.preference.getValue("y_count", 0);
                    int y_point_value = Applications.preference.getValue("y_point", 0);

                    if (y_point_value > 0) {
                        int new_y_count = y_point_value * y_per;

                        Applications.preference.put("y_count", new_y_count);
                    }

                    // 저장된 기록이 없거나 오늘 날짜의 기록이면 s_date를 오늘로 설정
                    try {
                        String newPointChk = Applications.dbHelper.getNewPointChk(Applications.preference.getValue("s_date", date_time));
                        if (newPointChk.equals("")) {
                            Applications.preference.put("s_date", date_time);
                        }else{
                            String[] result2 = newPointChk.split(",");
                            Logger.log("e", logTag, "before s_date : " + Applications.preference.getValue("s_date", date_time)
                                    + " / db date : " + result2[0] + " / current date : " + date_time);
                            if (result2[0].equals(date_time))
                                Applications.preference.put("s_date", date_time);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    Applications.dbHelper.setNewPoint(Applications.preference.getValue("s_date", date_time)
                            , Integer.toString(Applications.preference.getValue("s_point", 0))
                            , Integer.toString(Applications.preference.getValue("y_point", 0))
                            , Integer.toString(Applications.preference.getValue("c_point", 0)));
                    Applications.dbHelper.setOffPoint(Applications.preference.getValue("s_date", date_time)
                            , Integer.toString(Applications.preference.getValue("off_point", 0)));

                    String max_step = jObj.getString("wl");
                    Applications.preference.put("max_step", Integer.parseInt(max_step));

                    String invite_cash1 = jObj.getString("fic");
                    String invite_cash2 = jObj.getString("frc");

                    String review_cash = jObj.getString("rvc");
                    String join_cash = jObj.getString("jtc");

                    Applications.preference.put("invite_cash1", Integer.parseInt(invite_cash1));
                    Applications.preference.put("invite_cash2", Integer.parseInt(invite_cash2));
                    Applications.preference.put("review_cash", Integer.parseInt(review_cash));
                    Applications.preference.put("join_cash", Integer.parseInt(join_cash));

                    crashlytics.setUserId(Applications.preference.getValue("userId", userId));

                    if (gid.startsWith("K")) {
                        Toast.makeText(this, getResources().getString(R.string.k_login_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.g_login_success), Toast.LENGTH_SHORT).show();
                    }

                    needLogin = false;

                    String ad_mediation = jObj.getString("ad_mdat");
                    String ufc = jObj.getString("ufc");

                    Applications.ePreference.put("ad_mediation", ad_mediation);
                    Applications.ePreference.put("ufc", ufc);

                    try {
                        String f_mission = jObj.getString("misyn");
                        Applications.preference.put("f_mission_show", f_mission.equals("Y"));
                    } catch (Exception e) {
                    }

                    GoMain();
                    return;
                } else if (request_action.equals("sn_t")) {
                    // In sn_t the local names gid and redeemCode hold the m and gid fields
                    // respectively, so the stored keys still match the other logins: cpid takes m
                    // and gid takes gid.
                    String userId = jObj.getString("u");
                    String gid = jObj.getString("m");
                    String invite = jObj.getString("iv");
                    String s_point = jObj.getString("rpw");
                    String y_point = jObj.getString("rpy");
                    String c_point = jObj.getString("rpc");
                    String off_point = jObj.getString("rpf");
                    String t_point = jObj.getString("rpt");

                    String redeemCode = jObj.getString("gid");
                    String p_count = jObj.getString("adimp");
                    String ad_c_count = jObj.getString("adcnt");

                    Logger.log("e", logTag, "adimp : " + p_count + " / adcnt : " + ad_c_count);

                    String s_percent = jObj.getString("pw");
                    String y_percent = jObj.getString("py");
                    String on_max_point = jObj.getString("mxg");

                    String off_percent = jObj.getString("pf");
                    String off_max_point = jObj.getString("mxf");
                    String is_off_popup = jObj.getString("offpopyn");
                    String off_popup_cnt = jObj.getString("roffm");
                    String step_popup_cnt = jObj.getString("pwp");

                    String u_point = jObj.getString("eu");
                    String point_pop = jObj.getString("pp");
                    String ad_delay = jObj.getString("adms");
                    String max_one_exchange = jObj.getString("oex");
                    String popup_location = jObj.getString("epp");

                    Applications.preference.put("userId", userId);
                    Applications.preference.put("invite", invite);
                    Applications.preference.put("redeemcode", Long.toString(Long.parseLong(Applications.preference.getValue("userId", "")), 36));
                    Applications.preference.put("cpid", gid);
                    Applications.preference.put("gid", redeemCode);

                    Applications.preference.put("p_count", Math.max(Integer.parseInt(p_count), Applications.preference.getValue("p_count", 0)));
                    Applications.preference.put("ad_c_count", Math.max(Integer.parseInt(ad_c_count), Applications.preference.getValue("ad_c_count", 0)));

                    Applications.preference.put("s_percent", Integer.parseInt(s_percent));
                    Applications.preference.put("y_percent", Integer.parseInt(y_percent));
                    Applications.preference.put("on_max_point", Integer.parseInt(on_max_point));

                    Applications.preference.put("off_percent", Integer.parseInt(off_percent));
                    Applications.preference.put("off_max_point", Integer.parseInt(off_max_point));
                    Applications.preference.put("is_off_popup", is_off_popup.equals("Y"));
                    Applications.preference.put("off_popup_cnt", Integer.parseInt(off_popup_cnt));
                    Applications.preference.put("step_popup_cnt", Integer.parseInt(step_popup_cnt));

                    Applications.preference.put("u_point", u_point);
                    Applications.preference.put("point_pop", point_pop);
                    Applications.preference.put("ad_delay", Integer.parseInt(ad_delay));
                    Applications.preference.put("max_one_exchange", Integer.parseInt(max_one_exchange));
                    Applications.preference.put("popup_location", popup_location);

                    Applications.preference.put("s_point", Integer.parseInt(s_point));
                    Applications.preference.put("s_chk_point", Integer.parseInt(s_point));

                    Applications.preference.put("y_point", Integer.parseInt(y_point));
                    Applications.preference.put("y_chk_point", Integer.parseInt(y_point));

                    Applications.preference.put("c_point", Integer.parseInt(c_point));
                    Applications.preference.put("c_chk_point", Integer.parseInt(c_point));

                    Applications.preference.put("off_point", Integer.parseInt(off_point));
                    Applications.preference.put("off_chk_point", Integer.parseInt(off_point));

                    Applications.preference.put("t_point", Integer.parseInt(t_point));

                    String date_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    Applications.preference.put("chk_date", date_time);

                    int s_per = Applications.preference.getValue("s_percent", 20);
                    int s_count = Applications.preference.getValue("s_count", 0);
                    int x_point = Applications.preference.getValue("s_point", 0);

                    if (x_point > 0) {
                        int new_s_count = x_point * s_per;

                        Applications.preference.put("s_count", new_s_count);
                        Applications.preference.put("s_b_count", new_s_count);
                    }

                    int y_per = Applications.preference.getValue("y_percent", 100);
                    int y_count = Applications.preference.getValue("y_count", 0);
                    int y_point_value = Applications.preference.getValue("y_point", 0);

                    if (y_point_value > 0) {
                        int new_y_count = y_point_value * y_per;

                        Applications.preference.put("y_count", new_y_count);
                    }

                    // 저장된 기록이 없거나 오늘 날짜의 기록이면 s_date를 오늘로 설정
                    try {
                        String newPointChk = Applications.dbHelper.getNewPointChk(Applications.preference.getValue("s_date", date_time));
                        if (newPointChk.equals("")) {
                            Applications.preference.put("s_date", date_time);
                        }else{
                            String[] result2 = newPointChk.split(",");
                            Logger.log("e", logTag, "before s_date : " + Applications.preference.getValue("s_date", date_time)
                                    + " / db date : " + result2[0] + " / current date : " + date_time);
                            if (result2[0].equals(date_time))
                                Applications.preference.put("s_date", date_time);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    Applications.dbHelper.setNewPoint(Applications.preference.getValue("s_date", date_time)
                            , Integer.toString(Applications.preference.getValue("s_point", 0))
                            , Integer.toString(Applications.preference.getValue("y_point", 0))
                            , Integer.toString(Applications.preference.getValue("c_point", 0)));
                    Applications.dbHelper.setOffPoint(Applications.preference.getValue("s_date", date_time)
                            , Integer.toString(Applications.preference.getValue("off_point", 0)));

                    String max_step = jObj.getString("wl");
                    Applications.preference.put("max_step", Integer.parseInt(max_step));

                    String invite_cash1 = jObj.getString("fic");
                    String invite_cash2 = jObj.getString("frc");

                    String review_cash = jObj.getString("rvc");
                    String join_cash = jObj.getString("jtc");

                    Applications.preference.put("invite_cash1", Integer.parseInt(invite_cash1));
                    Applications.preference.put("invite_cash2", Integer.parseInt(invite_cash2));
                    Applications.preference.put("review_cash", Integer.parseInt(review_cash));
                    Applications.preference.put("join_cash", Integer.parseInt(join_cash));

                    crashlytics.setUserId(Applications.preference.getValue("userId", userId));

                    // A generic success toast follows the transfer.
                    Toast.makeText(this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();

                    needLogin = false;

                    String ad_mediation = jObj.getString("ad_mdat");
                    String ufc = jObj.getString("ufc");

                    Applications.ePreference.put("ad_mediation", ad_mediation);
                    Applications.ePreference.put("ufc", ufc);

                    try {
                        String f_mission = jObj.getString("misyn");
                        Applications.preference.put("f_mission_show", f_mission.equals("Y"));
                    } catch (Exception e) {
                    }

                    GoMain();
                    return;
                } else if (request_action.equals("jn")) {
                    // jn stores only the new account's IDs, amounts and ad settings, without
                    // balances or redeemcode. It then replaces any open popup with a welcome
                    // dialog whose button calls GoMain. If needLogin is still set, GoMain sends a
                    // full sn_k login first.
                    String userId = jObj.getString("u");
                    String redeemCode = jObj.getString("m");
                    String gid = jObj.getString("gid");

                    Applications.preference.put("userId", userId);
                    Applications.preference.put("cpid", redeemCode);
                    Applications.preference.put("gid", gid);

                    String invite_cash1 = jObj.getString("fic");
                    String invite_cash2 = jObj.getString("frc");

                    String review_cash = jObj.getString("rvc");
                    String join_cash = jObj.getString("jtc");

                    Applications.preference.put("invite_cash1", Integer.parseInt(invite_cash1));
                    Applications.preference.put("invite_cash2", Integer.parseInt(invite_cash2));
                    Applications.preference.put("review_cash", Integer.parseInt(review_cash));
                    Applications.preference.put("join_cash", Integer.parseInt(join_cash));

                    String ad_mediation = jObj.getString("ad_mdat");
                    String ufc = jObj.getString("ufc");

                    Applications.ePreference.put("ad_mediation", ad_mediation);
                    Applications.ePreference.put("ufc", ufc);

                    try {
                        String f_mission = jObj.getString("misyn");
                        Applications.preference.put("f_mission_show", f_mission.equals("Y"));
                    } catch (Exception e) {
                    }

                    crashlytics.setUserId(Applications.preference.getValue("userId", userId));

                    // Dismisses the referral-code popup if Join(String) came from it.
                    if (alertPopup != null)
                        alertPopup.dismiss();

                    messagePopup = new ErrorDialog(this);
                    messagePopup.setCpTitle(getResources().getString(R.string.congratulation));
                    messagePopup.setCpDesc(getResources().getString(R.string.congratulation_desc));
                    messagePopup.setCpOkButton(getResources().getString(R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    messagePopup.dismiss();
                                    GoMain();
                                }
                            });
                    messagePopup.setCpCancel(false);
                    messagePopup.show();
                    return;

                }else if(request_action.equals("nv")){
                    // nv caches the version fields in ePreference for versionChk's path between
                    // server checks. An app code below v_c shows the update popup and stops
                    // startup; otherwise startup continues exactly as in versionChk. atm_ud, if
                    // present, is saved only after that continuation has run.
                    String n_v = jObj.getString("v_n");
                    String p_v = jObj.getString("v_p");
                    // A non-integer v_c throws into the outer catch, which marks the version as
                    // checked.
                    int v_c = Integer.parseInt(jObj.getString("v_c"));

                    Applications.ePreference.put("version_n", "" + n_v);
                    Applications.ePreference.put("version_p", "" + p_v);
                    Applications.ePreference.put("version_c", "" + v_c);

                    try {
                        String v_u = jObj.getString("v_u");
                        Applications.ePreference.put("version_u", "" + v_u);
                    } catch (Exception e) {
                    }

                    int appVersion = AppUtil.getVersionCode(SignActivity.this);
                    if(appVersion < v_c){
                        AppUtil.versionPopup(SignActivity.this);
                    } else {
                        versionChecked = true;
                        if (Applications.preference.getValue("userId", "").equals(""))
                        {
                            complete();
                        } else {
                            if(timerDone)
                                GoMain();
                        }
                    }

                    try {
                        String atm_ud = jObj.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", atm_ud);
                    } catch (Exception e) {
                    }
                    return;
                }else if(request_action.equals("init")) {
                    // init marks first_setting so firstSetting stops resending it, then stores the
                    // reward amounts. Unlike every other action, it falls through to the shared
                    // settings below.
                    Applications.preference.put("first_setting", true);

                    String invite_cash1 = jObj.getString("fic");
                    String invite_cash2 = jObj.getString("frc");

                    String review_cash = jObj.getString("rvc");
                    String join_cash = jObj.getString("jtc");

                    Applications.preference.put("invite_cash1", Integer.parseInt(invite_cash1));
                    Applications.preference.put("invite_cash2", Integer.parseInt(invite_cash2));
                    Applications.preference.put("review_cash", Integer.parseInt(review_cash));
                    Applications.preference.put("join_cash", Integer.parseInt(join_cash));
                } else {
                    // Any other action, such as addk, stores nothing.
                    return;
                }

                // This shared tail is reached only by init. Each block is independent, so a
                // missing key skips just its own block.
                try {
                    String ad_mediation = jObj.getString("ad_mdat");
                    String ufc = jObj.getString("ufc");

                    Applications.ePreference.put("ad_mediation", ad_mediation);
                    Applications.ePreference.put("ufc", ufc);
                } catch (Exception e) {
                }

                try {
                    String atm_ud = jObj.getString("atm_ud");
                    Applications.ePreference.put("atm_ud", atm_ud);
                } catch (Exception e) {
                }

                // All three flags are read before any is written, so one missing key leaves all
                // three unchanged. A present value other than Y turns its flag off.
                try {
                    String pgYn = jObj.getString("pgvyn");
                    String unityYn = jObj.getString("unvyn");
                    String adpieYn = jObj.getString("apvyn");
                    if (pgYn.equals("Y")) {
                        Applications.preference.put("pg_on", true);
                    } else {
                        Applications.preference.put("pg_on", false);
                    }

                    if (adpieYn.equals("Y")) {
                        Applications.preference.put("adPie_on", true);
                    } else {
                        Applications.preference.put("adPie_on", false);
                    }

                    if (unityYn.equals("Y")) {
                        Applications.preference.put("unity_on", true);
                    } else {
                        Applications.preference.put("unity_on", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String pgErrorYn = jObj.getString("pgveyn");
                    if (pgErrorYn.equals("Y")) {
                        Applications.preference.put("pg_error_ok", true);
                    } else {
                        Applications.preference.put("pg_error_ok", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // ktl chooses between the KakaoTalk and Google sign-up groups in
                // updateLoginButtons.
                try {
                    String ktl = jObj.getString("ktl");
                    Applications.preference.put("ktl", ktl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch(Exception e){
                // Any exception from parsing or storing is treated as a passed version check so
                // startup can continue: a new device goes through complete, and a known user goes
                // to GoMain once the timer has fired. This also applies after a login reply has
                // already written part of its fields.
                e.printStackTrace();
                Logger.log("e", this.logTag, "error : " + e);
                versionChecked = true;
                if (Applications.preference.getValue("userId", "").equals(""))
                {
                    complete();
                } else {
                    if(timerDone) {
                        needLogin = false;
                        GoMain();
                    }
                }
            } finally {
                // Runs after every parsed path, including the early returns.
                HideLoadingProgress();
            }
        }
    }

    /**
     * Sends the same jn request as Join() plus the referral code as f. It does not show the
     * loading dialog, and the referral popup stays open until the reply arrives.
     */
    public void Join(String editTitle) {
        Logger.log("e", this.logTag, "join");

        String g_id = Applications.preference.getValue("gid", "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("m", "");
        params.put("d", Applications.preference.getValue("adId", ""));
        params.put("adid", Applications.preference.getValue("advertiseId", ""));
        params.put("a", "jn");
        params.put("gid", g_id);
        params.put("f", editTitle);
        Long tsLong = System.currentTimeMillis()/1000;
        requestAsyncTask(CryptoUtil.getParam(SignActivity.this, params, tsLong.toString()), "jn", tsLong.toString());
    }
}

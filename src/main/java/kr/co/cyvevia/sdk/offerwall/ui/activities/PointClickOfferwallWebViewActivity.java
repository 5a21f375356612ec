/*
 * Shows the offerwall as a web page inside a WebView and connects that page to the SDK. onCreate
 * reads the placement, picker and display options from the launching intent, builds the offerwall
 * URL from them and loads it. It then registers the instance in Common.webViewActivity, which the
 * static confirmAdJoin later uses as ViewModel owner and lifecycle owner. The page calls back
 * through the JsBridge object: an install check either saves a pending action, sends a
 * confirmation whose result handleConfirmResponse turns into an SDK notice or a dialog, or shows a
 * message. Popup windows opened by the page get their own WebView inside a Dialog, while links the
 * page follows are handed to other apps instead of loading in place.
 */
package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.common.Common;
import app.common.Logger;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.net.URISyntaxException;

import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_ACTION_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_AD_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_OS_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.REQUEST_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.RESPONSE_KIND;
import kr.co.cyvevia.sdk.offerwall.core.models.JsonResult;
import kr.co.cyvevia.sdk.offerwall.core.models.PointClickViewModel;

public class PointClickOfferwallWebViewActivity extends AppCompatActivity {

    public WebView webView;
    /**
     * placementUid and pickerUid come from the intent extras. They are used in the page URL, in
     * the saved actions and in the confirm request.
     */
    public String placementUid;
    public String pickerUid;
    public boolean isTest;
    public String mainTitle;
    public boolean isAdTypeTabVisible;
    /**
     * Value of the btn_template extra. Only 6 to 9 pick a point colour; any other value gives
     * blue.
     */
    public int buttonTemplate;
    /**
     * The URL first loaded. onProgressChanged compares page URLs against it to reset the back
     * history.
     */
    public String currentUrl;

    /**
     * Shows a non-cancelable message with one button, first on the given context, then on this
     * activity, then on Common.itemDetailActivity when that is set. Each fallback runs only if
     * building or showing the previous dialog threw. The button's listener is empty, so pressing
     * it just dismisses the dialog.
     */
    private void showMessageDialog(Context c, String confirmResponseUIMessage) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(c, android.R.style.Theme_DeviceDefault_Dialog));
            // Setting Dialog Message
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage(confirmResponseUIMessage);
            alertDialogBuilder.setPositiveButton("확인", (dialog, which) -> {

            });
            // Showing Alert Message
            alertDialogBuilder.show();
        } catch (Exception e) {
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(PointClickOfferwallWebViewActivity.this, android.R.style.Theme_DeviceDefault_Dialog));
                // Setting Dialog Message
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(confirmResponseUIMessage);
                alertDialogBuilder.setPositiveButton("확인", (dialog, which) -> {

                });
                // Showing Alert Message
                alertDialogBuilder.show();
            } catch (Exception e1) {
                if (Common.itemDetailActivity != null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(Common.itemDetailActivity, android.R.style.Theme_DeviceDefault_Dialog));
                    // Setting Dialog Message
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(confirmResponseUIMessage);
                    alertDialogBuilder.setPositiveButton("확인", (dialog, which) -> {

                    });
                    // Showing Alert Message
                    alertDialogBuilder.show();
                }
            }
        }
    }

    /**
     * Dialogs need the UI thread, but JavaScript bridge calls arrive on a WebView background
     * thread. runOnUiThread runs the lambda at once when already on the UI thread and posts it
     * otherwise.
     */
    public final void showDialogOnUiThread(Context c, final String confirmResponseUIMessage) {
        PointClickOfferwallWebViewActivity webViewActivity = this;
        this.runOnUiThread(() -> webViewActivity.showMessageDialog(c, confirmResponseUIMessage));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_point_click_offerwall_web_view);

        webView = findViewById(IdRes.offerwallWebView);
        webView.setVisibility(View.VISIBLE);
        webView.setInitialScale(1); // WebView 배율 조정.
        webView.getSettings().setJavaScriptEnabled(true); // WebView 자바스크립트 사용.
        webView.setVerticalScrollBarEnabled(false); // 스크롤바 설정 : false = 사용 x
        webView.setHorizontalScrollBarEnabled(false); // 스크롤바 설정 : false = 사용 x
        webView.getSettings().setUseWideViewPort(true); // wide viewport를 사용하도록 설정
        webView.getSettings().setLoadWithOverviewMode(true); // 컨텐츠의 크기가 웹뷰보다 큰 경우 화면에 맞게 동작함.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false); // 내장 줌 컨트롤 설정
        webView.getSettings().setDisplayZoomControls(false); // 화면 줌 컨트롤 표시 설정
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 화면 계속 켜짐 상태로 설정
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        // Exposes JsBridge to page scripts as window.Android, so the page can reach the install
        // check, link opening, device info and popup closing.
        webView.addJavascriptInterface(new JsBridge(), "Android");

        webView.setWebChromeClient(new OfferwallChromeClient());
        webView.setWebViewClient(new OfferwallWebViewClient(this.getApplicationContext()));

        placementUid = getIntent().getStringExtra("placement_uid");
        pickerUid = getIntent().getStringExtra("picker_uid");
        // Missing extras fall back to defaults: is_test false, is_ad_type_tab_visible true and
        // btn_template 0. String extras stay null when absent.
        isTest = getIntent().getBooleanExtra("is_test", false);
        mainTitle = getIntent().getStringExtra("main_title");
        isAdTypeTabVisible = getIntent().getBooleanExtra("is_ad_type_tab_visible", true);
        buttonTemplate = getIntent().getIntExtra("btn_template", 0);

        // Only the title gets a default, so getSdkInfo sends an empty title instead of the text
        // null that String.format writes for a null argument.
        if (mainTitle == null) {
            mainTitle = "";
        }

        Logger.logInfo(getClass().getName() + ":" + "placement_uid=" + placementUid + ", " +
                "picker_uid=" + pickerUid + ", " +
                "main_title=" + mainTitle + ", " +
                "is_ad_type_tab_visible=" + isAdTypeTabVisible);

        // Common is set up before the page starts loading, so it is ready before any bridge call
        // from that page uses Common.
        Common.init(this, isTest);

        String adPoint;
        // Maps the template to the point_color parameter. For example, template 8 gives red and
        // the default 0 gives blue.
        switch (buttonTemplate) {
            case 6 :
                adPoint = "green";
                break;
            case 7 :
                adPoint = "purple";
                break;
            case 8:
                adPoint = "red";
                break;
            case 9:
                adPoint = "yellow";
                break;
            default:
                adPoint = "blue";
                break;
        }


        //url 생성
        StringBuilder urlBuilder = new StringBuilder();

        // 스테이징
        if(isTest) {
            // Test mode uses the http prefix with the test host; otherwise the https prefix is
            // used with the base host. Both pairs come from string resources.
            urlBuilder.append(getResources().getString(StringRes.str_http_prefix))
                    .append(getResources().getString(StringRes.str_server_test_url));
        }
        // 운영
        else if(!isTest) {
            urlBuilder.append(getResources().getString(StringRes.str_https_prefix))
                    .append(getResources().getString(StringRes.str_server_base_url));
        }
        // For placement p1, picker u2 and template 6, the query becomes
        // ?placement_uid=p1&picker_uid=u2&point_color=green after the host.
        urlBuilder.append("/v2/front")
                .append("?placement_uid=").append(placementUid)
                .append("&picker_uid=").append(pickerUid)
                .append("&point_color=").append(adPoint);

        currentUrl = urlBuilder.toString();

        //url 호출
        webView.loadUrl(currentUrl);

        Logger.logDebug("PointClickOfferwallWebViewActivity load url : " + webView.getUrl());

        // Registered last, after loading starts. confirmAdJoin and checkAppInstall reach the
        // activity through this field.
        Common.webViewActivity = this;
    }


    /**
     * Maps the server's result code to a RESPONSE_KIND. SUCCESS_200 tells the SDK that the ad with
     * adUid was confirmed. ERROR_999, and a code that maps to no kind (null), end without any
     * feedback. Every other kind shows its confirm message in a dialog and logs its reward-check
     * message together with the code and the server message.
     */
    public static void handleConfirmResponse(String adUid, PointClickOfferwallWebViewActivity activity, Context context, JsonResult jsonResult) {
        RESPONSE_KIND rk = RESPONSE_KIND.getResponseKindByResponseCode(jsonResult.getResultCode());
        if (rk != null) {

            switch (rk) {
                case SUCCESS_200:
                    Logger.logDebug(":: onReceive CPI showAdJoinConfirmed go ::: success 200 getResultCode ::: " + jsonResult.getResultCode());
                    Logger.logDebug("success to process");
                    Common.sdk.notifyConfirmed(adUid);
                    break;
                case ERROR_999: {
                    break;
                }
                default:
                    activity.showDialogOnUiThread(context, rk.getConfirmResponseUIMessage());
                    Logger.logWarning(rk.getRewardCheckResponseUIMessage() + " 에러코드:" + jsonResult.getResultCode() + "\n" + "에러메시지:" + jsonResult.getResultMessage());
                    break;
            }
        }
    }

    /**
     * Sends the ad-join confirmation through PointClickViewModel, using the registered web view
     * activity as both ViewModel store and lifecycle owner. The result therefore reaches
     * handleConfirmResponse only while that activity is started. If no activity is registered or
     * any step throws, the failure is only logged.
     */
    public static void confirmAdJoin(Context context, REQUEST_KIND op, String pickerUid, String adUid) {
        PointClickOfferwallWebViewActivity activity = Common.webViewActivity;

        try {
            // NewInstanceFactory builds PointClickViewModel with its no-argument constructor the
            // first time. Later calls on the same activity get the stored instance back.
            ViewModelProvider provider = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory());
            //뷰모델을 가져온다.
            PointClickViewModel viewModel = provider.get(PointClickViewModel.class);

            //광고 참여 요청을 한다.
            viewModel.confirmAdJoin(op,
                    Common.getAppVersion(),
                    activity.placementUid,
                    adUid,
                    Common.getAdvertisingId(),
                    pickerUid,
                    Common.getLocalIpAddress()).observe(activity, adJoinResult -> {
                JsonResult jsonResult = (JsonResult) adJoinResult;

                handleConfirmResponse(adUid, activity, context, jsonResult);
            });
        }catch (Exception e) {
            Logger.logWarning("Fail to showAdJoinConfirmed. Exception="+ Log.getStackTraceString(e));
        }
    }

    /**
     * Methods called by page JavaScript. They run on a WebView background thread, so any work on
     * views is posted to the UI thread.
     */
    public class JsBridge {

        /**
         * Goes back one step in the main page's history, or finishes the activity when there is
         * none. The check and the navigation are posted because WebView methods must run on the UI
         * thread.
         */
        @JavascriptInterface
        public void closePopup() {
            webView.post(() -> {
                if (webView.canGoBack()) {
                    webView.goBack();
                }else {
                    finish();
                }
            });
        }


        @JavascriptInterface
        public void checkAppInstall(String params1, String params2, String params3) {
            try {

                Logger.logDebug("---------checkAppInstall call ok      adType : " + params2);
                Logger.logDebug("---------checkAppInstall call ok      packageName : " + params1);


                // The ad type gives both the reward kind, which keys the saved actions, and the
                // check-action request kind used for the confirm call.
                PARAM_AD_KIND adKind = PARAM_AD_KIND.getAdKindByKindNameResId(params2);
                String rewardKind = adKind.getActionKind();
                REQUEST_KIND requestKind = REQUEST_KIND.getRequestKind(adKind, PARAM_OS_KIND.AOS, PARAM_ACTION_KIND.CHECK_ACTION);
                boolean isInstalled = false;
                PackageManager pm = Common.appContext.getPackageManager();
                try {
                    //타겟 App이 있는지 확인하기 위한 부분
                    pm.getApplicationInfo(params1, PackageManager.GET_META_DATA);
                    isInstalled = true;
                } catch (Exception ignored) {
                }

                // Three outcomes. If the app is installed and no action is saved, the
                // already-installed message is shown. If it is installed and an action is saved,
                // the confirmation is sent. If it is not installed, the action is saved once; a
                // repeated call leaves the existing saved action as it is.
                if (isInstalled) {
                    if (!Common.sdk.hasSavedAction(params3, rewardKind)) {
                        showDialogOnUiThread(PointClickOfferwallWebViewActivity.this, Common.webViewActivity.getString(StringRes.allready_app_installed_rejoin));
                    } else {

                        PointClickOfferwallWebViewActivity _this = PointClickOfferwallWebViewActivity.this;
                        // confirmAdJoin observes LiveData, which must happen on the main thread.
                        // The call is therefore posted to the WebView instead of running on this
                        // bridge thread.
                        _this.webView.post(new Runnable() {
                            @Override
                            public void run() {
                                confirmAdJoin(_this, requestKind, _this.pickerUid, params3);
                            }
                        });
                    }
                } else {
                    if (!Common.sdk.hasSavedAction(params3, rewardKind)) {
                        Common.sdk.saveAction(placementUid, pickerUid, params3, params1, rewardKind);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }


        @JavascriptInterface
        public void open(String url){
            try {
                // URI_INTENT_SCHEME parses intent: URIs, including their extras, as well as plain
                // URLs. A URL that fails to parse, or that no activity can handle, is only
                // printed.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector and adding the browsable category leaves the
                // intent to match only activities that accept browsable implicit intents.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } catch (URISyntaxException | ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public String getSdkInfo() {
            String resultStr = null;
            try {
                resultStr = String.format("{\"picker_uid\":\"%s\", \"adid\":\"%s\", \"ip\":\"%s\", \"title\":\"%s\"}",
                        pickerUid,
                        Common.getAdvertisingId(),
                        Common.getLocalIpAddress(),
                        mainTitle);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logDebug("---------getDeviceinfo send data Error : " + e.toString());
            }

            return resultStr;
        }

    }

    /**
     * Handles new windows, JavaScript dialogs and history reset for the main WebView and, through
     * a subclass, for popup WebViews.
     */
    public class OfferwallChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            // Hides and destroys the closing WebView before passing the event on.
            window.setVisibility(View.GONE);
            window.destroy();
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            final WebView newWebView = new WebView(view.getContext());
            WebSettings webSettings = newWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            //자바스크리트에서 window.open을 사용하면 true로 해야 createWindow가 호출된다.
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // The popup also supports multiple windows, and its client subclasses this one, so it
            // can open further popups through this same callback.
            webSettings.setSupportMultipleWindows(true);

            final Dialog dialog = new Dialog(view.getContext());
            dialog.setContentView(newWebView);
            dialog.show();

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back first goes back within the popup's history. With no history left, it
                    // destroys the popup and dismisses the dialog. Returning true keeps the
                    // dialog's own back handling from also running; other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (newWebView.canGoBack()) {
                            newWebView.goBack();
                        } else {
                            newWebView.setVisibility(View.GONE);
                            newWebView.destroy();
                            dialog.dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });

            newWebView.setWebViewClient(new OfferwallWebViewClient(view.getContext()));
            // Overrides window closing so that a script's window.close() dismisses the dialog and
            // destroys the popup. The other callbacks stay those of this client.
            newWebView.setWebChromeClient(new OfferwallChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    dialog.dismiss();
                    window.destroy();
                }
            });


            // The new WebView is set on the transport before the message is sent, so the opened
            // window's content loads into newWebView.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(view.getContext())
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();

            return true;
        };

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(view.getContext())
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .create()
                    .show();

            return true;
        };

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (view.getUrl() != null && view.getUrl().contains(currentUrl)) {
                webView.clearHistory();
            }
        }
    }

    /**
     * Used by the main WebView and by popup WebViews. The context argument is not stored.
     */
    public class OfferwallWebViewClient extends WebViewClient {

        public OfferwallWebViewClient(Context context) {
            super();

        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(PointClickOfferwallWebViewActivity.this);
                builder.setMessage("이 사이트의 보안 인증서는 신뢰하는 보안 인증서가 아닙니다. 계속하시겠습니까?");
                builder.setPositiveButton("계속하기", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if ((request.getUrl().toString() != null && request.getUrl().toString().startsWith("intent://"))
                    ||
                    (request.getUrl().toString() != null && request.getUrl().toString().startsWith("market://"))
            ) {
                return true;
            } else try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the main page's history. Without history left, the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

/*
 * Shows a customer-support inquiry page for users who are not logged in. onCreate loads HTML from
 * a string resource into a WebView and exposes a JavaScript bridge named "cpif". When the page
 * calls requestMailSend, requestMail packs the values into a map, CryptoUtil.getParam encodes it
 * with the current Unix second, and requestAsyncTask sends it through AsyncHttpPost. The reply
 * arrives in onTaskComplete, which decodes it with that same second string and then either
 * switches the page to its success section or shows a CashPopDialog. The loading, network-error
 * and message dialogs live in fields, are created lazily and are reused across calls.
 */
package co.draviria.kr.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.dialog.CashPopDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;
import app.resources2.AnimRes;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;

import java.util.HashMap;

import org.json.JSONObject;

import listener.TaskListener;

/**
 * 로그인 없이 고객지원에 문의하는 웹뷰 화면입니다.
 * */
public class NotLoginTActivity extends Activity implements View.OnClickListener, TaskListener {

    /**
     * Tag for Logger calls; Class.toString() gives "class " followed by the fully qualified class
     * name.
     */
    private String logTag = getClass().toString();

    private RelativeLayout backLayout;
    private Button infoButton;

    /**
     * The loading and network-error dialogs are set back to null when they are dismissed on back
     * or destroy, so the next use builds a new instance.
     */
    private LoadingDialog loadingDialog;
    private NetworkErrorDialog networkErrorDialog;
    private CashPopDialog messageDialog;

    private WebView webView;
    private StringBuilder htmlBuilder;

    /**
     * 로딩 숨기기
     * */
    public void HideLoadingProgress() {
        // If ShowLoadingProgress was never called, loadingDialog is null and the resulting
        // exception is swallowed here, so calling this method is harmless in any state.
        try {
            loadingDialog.dismiss();
        }catch (Exception e){

        }
    }

    /**
     * 로딩 표시
     * */
    public void ShowLoadingProgress() {
        try{
            if(loadingDialog == null){
                loadingDialog = new LoadingDialog(this);
            }
            // The dialog is shown through runOnUiThread, so this method can also be called from a
            // non-UI callback.
            this.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    try {
                        loadingDialog.show();
                    }catch (Exception e){
                    }
                }
            });

        }catch (Exception e){

        }
    }

    /**
     * 자바스크립트 인터페이스
     * */
    private class JsBridge {

        // 웹뷰쪽에서 백 버튼 눌렀을 때 처리
        @JavascriptInterface
        public void rehomeback(){
            // JavascriptInterface methods run on a WebView background thread, so back navigation
            // is moved onto the UI thread.
            NotLoginTActivity.this.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }

        // 고객지원으로 정보 전달
        @JavascriptInterface
        public void requestMailSend(final String email, final String email2, final String phone, final String id, final String jdate, final String udate, final String buy, final String fcnt, final String follow, final String friend){
            // Posting to the WebView runs requestMail on the UI thread instead of the bridge
            // thread; the arguments are passed in the same order requestMail declares them.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    requestMail(email, email2, phone, id, jdate, udate, buy, fcnt, follow, friend);
                }
            });
        }
    }

    /**
     * 웹뷰 클라이언트, URL 로드 인터셉트용
     * */
    private class PageWebViewClient extends WebViewClient {
        // SCHEMA 처리
        @Override
        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API 24 and later, http and https links are opened in an external app through
            // ACTION_VIEW, and returning true stops the WebView from loading them itself. Any
            // other scheme falls through to the default handling.
            Uri uri = request.getUrl();
            String scheme = uri.getScheme();

            if(scheme.equals("http") || scheme.equals("https")) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(uri);
                view.getContext().startActivity(mIntent);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, request);
        }

        // SCHEMA 처리
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same rule for the String overload, which older API levels call instead of the
            // request-based one.
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            if(scheme.equals("http") || scheme.equals("https")) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(uri);
                view.getContext().startActivity(mIntent);
                return true;
            }else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        // 로딩 완료 처리
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log("e", "onPageFinished", "onPageFinished");
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through the WebView history. Only when no history is left are the
        // open dialogs dismissed and the activity finished.
        if(webView.canGoBack()) {
            webView.goBack();
        }else {
            try {
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if(networkErrorDialog != null && networkErrorDialog.isShowing()){
                    networkErrorDialog.dismiss();
                    networkErrorDialog = null;
                }
            }catch (Exception e){

            }
            super.onBackPressed();
            // Called after super.onBackPressed so that the closing transition slides out to the
            // right.
            overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == ViewIds.btn_back) {
            onBackPressed();

        }else if(id == ViewIds.btn_info) {
            AppUtil.showSupport(this, false);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_not_login_t);

        // 뒤로 가기
        backLayout = findViewById(ViewIds.btn_back);
        backLayout.setOnClickListener(this);

        // 고객지원
        infoButton = findViewById(ViewIds.btn_info);
        infoButton.setOnClickListener(this);

        // 웹뷰
        webView = findViewById(ViewIds.webView);
        // Page scripts reach requestMailSend and rehomeback under this name; onDestroy removes the
        // interface by the same name.
        webView.addJavascriptInterface(new JsBridge(), "cpif");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // 웹뷰 설정
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript must be on both for the bridge and for the "javascript:" URL that
        // onTaskComplete loads.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBlockNetworkLoads(false);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // Remote debugging of the page is enabled only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // 컨텐츠 생성
        htmlBuilder = new StringBuilder();
        String html = getResources().getString(StringIds.not_login_html);
        // The asset base URL lets relative references inside the resource HTML resolve to files
        // under the app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", ""+html, "text/html", "utf-8", null);

    }

    @Override
    protected void onDestroy() {
        try {
            // The WebView is paused, the bridge is detached and the view is removed from its
            // parent before destroy(), because the WebView must be out of the view hierarchy when
            // it is destroyed.
            webView.onPause();
            webView.removeJavascriptInterface("cpif");
            if(webView.getParent() instanceof ViewGroup){
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }catch (Exception e){

        }

        try{
            if(loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if(networkErrorDialog != null && networkErrorDialog.isShowing()){
                networkErrorDialog.dismiss();
                networkErrorDialog = null;
            }
        }catch (Exception e){

        }
        super.onDestroy();
    }

    /**
     * 네트워크 에러 처리
     * **/
    public void showErrorNetwork(final String postData, final String method, final String saveKey) {
        // The isShowing check keeps a second error from rebinding the listeners or showing the
        // same dialog twice.
        if (networkErrorDialog == null) {
            networkErrorDialog = new NetworkErrorDialog(this);
        }

        if (!networkErrorDialog.isShowing()) {
            networkErrorDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HideLoadingProgress();
                    networkErrorDialog.dismiss();
                }
            });
            // Retry resends the identical postData, method and saveKey. Because the saveKey still
            // matches the encoded body, the reply can be decoded exactly as the first attempt's
            // would have been.
            networkErrorDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowLoadingProgress();
                    requestAsyncTask(postData, method, saveKey);
                    networkErrorDialog.dismiss();
                }
            });
            networkErrorDialog.show();
        }
    }

    /**
     * 네트워크 에러 처리
     * **/
    @Override
    public void onTaskError(String postData, String method, String responseXml, String saveKey) {
        try{
            Logger.log("e", logTag, method);
            // Only the method value "e" opens the retry dialog. Any other method, including "nlt"
            // from requestMail, is only logged.
            if(method.equals("e")){
                showErrorNetwork(postData, method, saveKey);
            }
        }catch (Exception e){

        }
    }

    /**
     * 비동기 통신을 수행합니다.
     * @params postData 전송할 데이터
     * **/
    public void requestAsyncTask(String postData, String method, String saveKey) {
        // When the country is "KR" and Applications.isLoming is false, requests run in parallel on
        // the thread-pool executor; otherwise they use plain execute. The array order is URL,
        // body, method, saveKey.
        if(Applications.getCountry(this).equals("KR") &&  Applications.isLoming(this) == false){
            new AsyncHttpPost(NotLoginTActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ "http://b.service.example/c.html", postData, method, saveKey });
        }else{
            new AsyncHttpPost(NotLoginTActivity.this).execute(new String[]{ "http://b.service.example/c.html", postData, method, saveKey });
        }
    }

    public void requestMail(String email, String email2, String phone, String id, String jdate, String udate, String buy, String fcnt, String follow, String friend){
        Logger.log("e", logTag, "requestmail");

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("a", "nlt");
        param.put("email", email);
        param.put("email2", email2);
        param.put("phone", phone);
        param.put("id", id);
        param.put("jdate", jdate);
        param.put("buy", buy);
        param.put("udate", udate);
        param.put("fcnt",fcnt);
        param.put("follow",follow);
        param.put("friend",friend);
        param.put("adid", Applications.preference.getValue("adId", ""));
        // The time is cut to whole seconds, for example 1234567 ms becomes 1234.
        long s = System.currentTimeMillis() / 1000;
        Long ss = new Long(s);

        // The same seconds string is both the getParam argument and the saveKey. onTaskComplete
        // receives it back and uses it for decryption, so the two must stay identical.
        requestAsyncTask(CryptoUtil.getParam(this, param, ss.toString()), "nlt", ss.toString());
    }

    @Override
    public void onTaskComplete(Object result, String saveKey) {
        // The cast assumes AsyncHttpPost delivers a String. Any other type throws a
        // ClassCastException, which is not caught here.
        onTaskComplete((String) result, saveKey);
    }

    public void onTaskComplete(String paramString1, String paramString2) {
        try{
            // If decryption throws, the raw response is kept and parsed as JSON as it is.
            paramString1 = CryptoUtil.decrypt(paramString2, paramString1);
        }catch (Exception e){

        }

        try {
            JSONObject jOBJ = new JSONObject(paramString1);

            // getString throws when "e" or "a" is missing. The outer catch then ends handling, so
            // a reply lacking either key shows nothing to the user.
            String e = jOBJ.getString("e");
            String a = jOBJ.getString("a");
            Logger.log("e", logTag, "rst : " + paramString1);

            // A reply counts as success only when "e" is empty and "a" is non-empty, and only the
            // action "nlt" has a handler.
            if(e != null && e.isEmpty() == true && a != null && a.isEmpty() == false){

                switch(a){
                    case "nlt" :
                        // Loading a "javascript:" URL runs the script in the current page, hiding
                        // #normal and showing #success. This depends on the page HTML providing
                        // jQuery's $.
                        String stringBuilder = "" +
                                "javascript:$(\"#normal\").hide();" +
                                "$(\"#success\").show();";

                        Logger.log("e", "javascript", stringBuilder);

                        webView.loadUrl(stringBuilder);

                        // All branches share one messageDialog and reset its title, text and
                        // button before each show, so no earlier content carries over.
                        if (messageDialog == null) {
                            messageDialog = new CashPopDialog(this);
                        }
                        messageDialog.setCpTitle("고객지원");
                        messageDialog.setCpDesc("고객지원에게 전달하였습니다.");
                        messageDialog.setCpCancel(false);
                        messageDialog.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                messageDialog.dismiss();
                            }
                        });
                        messageDialog.show();

                        break;

                }
            } else {
                // error_iemul and error_contact show the title and msg sent by the server, while
                // error_nlt uses fixed text. Any other "e" value is ignored silently.
                if(e != null && e.equals("error_iemul") == true){

                    String title = jOBJ.getString("title");
                    String msg = jOBJ.getString("msg");
                    if (messageDialog == null) {
                        messageDialog = new CashPopDialog(this);
                    }
                    messageDialog.setCpTitle(title);
                    messageDialog.setCpDesc(msg);
                    messageDialog.setCpCancel(false);
                    messageDialog.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.show();

                }else if(e != null && e.equals("error_contact") == true){

                    String title = jOBJ.getString("title");
                    String msg = jOBJ.getString("msg");
                    if (messageDialog == null) {
                        messageDialog = new CashPopDialog(this);
                    }
                    messageDialog.setCpTitle(title);
                    messageDialog.setCpDesc(msg);
                    messageDialog.setCpCancel(false);
                    // For error_contact, the button opens support through AppUtil before closing
                    // the dialog.
                    messageDialog.setCpOkButton(getResources().getString(StringIds.question_try), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.showSupport(NotLoginTActivity.this, false);
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.show();

                }else if(e != null && e.equals("error_nlt") == true){
                    if (messageDialog == null) {
                        messageDialog = new CashPopDialog(this);
                    }
                    messageDialog.setCpTitle("고객지원");
                    messageDialog.setCpDesc("잘못된 입력입니다.");
                    messageDialog.setCpCancel(false);
                    messageDialog.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.show();

                }
            }
        }catch(Exception e){
            // JSON errors, missing keys and dialog failures only reach the stack-trace log.
            e.printStackTrace();

        }
    }
}

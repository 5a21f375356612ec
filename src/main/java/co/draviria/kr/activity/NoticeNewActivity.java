/*
 * Shows a paged notice or FAQ list inside a WebView, with a banner ad and an optional battery
 * dialog. Loading the static page shell fires onPageFinished, which calls requestNotice for page
 * 1. requestNotice serves a page from the file cache if it is fresh and matches the app version,
 * and otherwise posts an encrypted request whose response comes back through onTaskComplete.
 * setNoticeList turns the parsed items into list rows injected with JavaScript, and scrolling to
 * the bottom calls back through the JS bridge to load the next page. The fields page and canLoad
 * are shared by these paths and gate paging so only one page request is in flight.
 */
package co.draviria.kr.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cache.CacheEntry;
import cache.CacheFile;
import cache.CacheManager;
import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;
import dialog.BatteryDialog;
import app.dialog.ErrorDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import app.db.NoticeMessage;
import app.resources2.AnimRes;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.TaskListener;

public class NoticeNewActivity extends AppCompatActivity implements View.OnClickListener, TaskListener{
    private final String logTag = this.getClass().toString();
    private RelativeLayout adContainer;
    /**
     * Selects notices ("1", the default) or FAQ ("2"); it drives the title, the row markup, the
     * cache key and the request parameter "b".
     */
    private String noticeType = "1";
    private Button backButton, infoButton;
    private TextView titleView;
    private TextView countView;
    private NetworkErrorDialog errorDialog = null;
    private ErrorDialog cpDialog = null;
    private BatteryDialog batteryDialog = null;
    private AdView adView;
    private LoadingDialog loadingDialog;
    private WebView webView;
    private StringBuilder htmlBuilder;
    private ArrayList<NoticeMessage> noticeList;
    /**
     * Last page requested or received; it starts at 0 so the first requestNotice asks for page 1,
     * and setNoticeList overwrites it with the server's "p".
     */
    private int page = 0;
    /**
     * Paging gate: requestNotice clears it before each load, and only setNoticeList (when a full
     * page arrived) or the failure branch of onTaskComplete sets it back to true.
     */
    private boolean canLoad = true;
    private CacheFile fileCache;

    /**
     * Registered under the name "cpif", so the generated HTML calls these as
     * window.cpif.loadMore(), support() and readNotice(i).
     */
    class NoticeJsBridge {
        @JavascriptInterface
        public void loadMore() {
            // JavaScript bridge methods run on a WebView background thread, so each one posts its
            // work to the UI thread before touching views or the list.
            webView.post(new Runnable() {
                @Override
                public void run() { requestNotice();
                }
            });
        }

        @JavascriptInterface
        public void support() {
            webView.post(new Runnable() {
                @Override
                public void run() { AppUtil.showSupport(NoticeNewActivity.this, false); }
            });
        }

        /**
         * index is the row's position in noticeList, as written into the row's href by
         * setNoticeList, so the list must not be reordered between rendering and clicks.
         */
        @JavascriptInterface
        public void readNotice(final int index) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Only an unread "new" item is flipped to "read" and written to the database,
                    // so clicking the same row again does not update the database a second time.
                    if(noticeList.get(index).getIsRead().equals("new")) {
                        noticeList.get(index).setIsRead("read");
                        Applications.dbHelper.readNewNotice(noticeList.get(index));
                    }
                    // The badge is recounted from the database rather than decremented, so it
                    // stays right even if the item was already read; zero hides it.
                    int new_cnt = Applications.dbHelper.getNoticeNewCnt(noticeType);
                    if(new_cnt > 0) {
                        countView.setText(new_cnt + "");
                        countView.setVisibility(View.VISIBLE);
                    } else countView.setVisibility(View.GONE);
                    // Toggles the row: a collapsed row loses its new-badge, gains class "on" and
                    // slides open in 100 ms; an expanded row loses "on" and slides shut. The
                    // select flag tracks which state the page is in.
                    if(noticeList.get(index).isSelect() == false) {
                        String result = "javascript:$(\"#r_"+noticeList.get(index).getId()+"\").find(\".new\").hide();$(\"#r_"+noticeList.get(index).getId()+"\").addClass(\"on\");$(\"#r_"+noticeList.get(index).getId()+"\").find(\".content\").slideDown(100);";
                        Logger.log("e", "javascript", ""+result);
                        webView.loadUrl(result);
                        noticeList.get(index).setSelect(true);
                    } else {
                        String result = "javascript:$(\"#r_"+noticeList.get(index).getId()+"\").removeClass(\"on\");$(\"#r_"+noticeList.get(index).getId()+"\").find(\".content\").slideUp(100);";
                        Logger.log("e", "javascript", ""+result);
                        webView.loadUrl(result);
                        noticeList.get(index).setSelect(false);
                    }
                }
            });
        }
    }

    /**
     * Starts the first page load once the page shell has rendered, and sends web links out of the
     * WebView.
     */
    class NoticePageClient extends WebViewClient { // 페이지 이동
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log("e", "onPageFinished", "onPageFinished");
            requestNotice();
            super.onPageFinished(view, url);
        }

        // 특정 Url 클릭시 원하는 동작 ( TargetApi 24미만, 이상 나눔 )
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The WebResourceRequest overload is the one called on API 24 and up; the String
            // overload below covers older versions with the same logic.
            Uri uri = request.getUrl();
            if(uri.getScheme().equals("http") || uri.getScheme().equals("https")){
                Intent intent = new Intent(Intent.ACTION_VIEW); intent.setData(uri);
                view.getContext().startActivity(intent); return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        } // 특정 Url 클릭시 원하는 동작 ( TargetApi 24미만, 이상 나눔 )
        /**
         * http and https links open in an external app through ACTION_VIEW and return true so the
         * WebView stays on the list; other schemes, such as the javascript: row links, fall
         * through to the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if(uri.getScheme().equals("http") || uri.getScheme().equals("https")){
                Intent intent = new Intent(Intent.ACTION_VIEW); intent.setData(uri);
                view.getContext().startActivity(intent); return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Errors are swallowed, which also covers a dialog that was never created or was nulled by
     * onBackPressed or onDestroy.
     */
    public void HideLoadingProgress(){
        try{
            loadingDialog.dismiss();
        } catch (Exception e){ e.printStackTrace(); }
    }

    public void ShowLoadingProgress(){
        try{
            // The dialog is created lazily and reused; show() is posted to the UI thread so
            // callers on other threads are also covered.
            if(loadingDialog == null){ loadingDialog = new LoadingDialog(this); }
            runOnUiThread(new Runnable() { @Override public void run() { try{ loadingDialog.show(); } catch (Exception e){ e.printStackTrace(); } } });
        } catch (Exception e){ e.printStackTrace(); }
    }

    public void aBack(){
        finish();
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    /**
     * Lazily opens the shared cache manager and the "NoticeCashPop" cache, creating it with size
     * 1024 on first use; later calls return the same instance.
     */
    public CacheFile getFileCache() {
        if(fileCache == null) {
            CacheManager.initialize(this);
            if(!CacheManager.getInstance().has("NoticeCashPop")) CacheManager.getInstance().create("NoticeCashPop", 1024);
            fileCache = CacheManager.getInstance().get("NoticeCashPop");
        } return fileCache;
    }

    public void loadAtBannerRequest() {
        // The isAdLoad tag starts false and is set true just before loadAd, so the guard below
        // issues loadAd only once for this view.
        adView = new AdView(this); adView.setTag(ViewIds.isAdLoad,false); adView.setAdUnitId(getResources().getString(StringIds.at_banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String creativeId, String sspName, String revenue, String currency, String precision) {
                Logger.log("e", logTag, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.log("e", logTag, "onAdFailedToLoad " + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", logTag, "onAdOpened");
            }

            @Override
            public void onAdClicked(String creativeId, String sspName, String revenue, String currency, String precision) {
                Logger.log("e", logTag, "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", logTag, "onAdClosed");
            }
        });

        if(adView != null){
            adContainer.removeAllViews(); adContainer.addView(adView); adContainer.setVisibility(View.VISIBLE);
            if(!(boolean) adView.getTag(ViewIds.isAdLoad)){
                try{ adView.setTag(ViewIds.isAdLoad,true); adView.loadAd(adRequest); } catch (Exception e){ e.printStackTrace(); }
            }
        }
    }

    /**
     * The banner is built only when AppUtil.isEnable approves the ad unit id.
     */
    public void loadBanner() { if(AppUtil.isEnable(this, getResources().getString(StringIds.at_banner))){ loadAtBannerRequest(); } }

    @Override
    public void onBackPressed() {
        try {
            // Open dialogs are dismissed and dropped before finishing so they are not left
            // attached to a closing window.
            if(loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if(errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
                errorDialog = null;
            }
        } catch (Exception e) { e.printStackTrace();}
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        aBack();
    }

    @Override
    public void onClick(View view) {
        // Back behaves like the system back key; info opens the support screen.
        int id = view.getId();
        if (id == ViewIds.btn_back) { onBackPressed(); }
        else if (id == ViewIds.btn_info) {  AppUtil.showSupport(this,false); }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_notice_new);
        fileCache = getFileCache();

        adContainer = findViewById(ViewIds.adview_layer);
        backButton = findViewById(ViewIds.btn_back); backButton.setOnClickListener(this);
        infoButton = findViewById(ViewIds.btn_info); infoButton.setOnClickListener(this);
        titleView = findViewById(ViewIds.tv_title); countView = findViewById(ViewIds.tv_cnt);

        Intent getIntent = getIntent();
        // Intent extra "b" overrides the default type; a value other than "1" or "2" keeps the
        // layout's default title.
        if(getIntent.getStringExtra("b") != null) noticeType = getIntent.getStringExtra("b");
        if(noticeType.equals("1")) titleView.setText(getResources().getString(StringIds.notice));
        else if(noticeType.equals("2")) titleView.setText(getResources().getString(StringIds.faq));

        noticeList = new ArrayList<>();

        webView = findViewById(ViewIds.webView);
        // The bridge must be registered before the page loads, because the rows it serves are
        // injected only after onPageFinished.
        webView.addJavascriptInterface(new NoticeJsBridge(), "cpif");
        webView.setHorizontalScrollBarEnabled(false); //가로 스크롤 막기
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setWebViewClient(new NoticePageClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Remote debugging of web contents is turned on only for debuggable builds, read from the
        // application flags.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        int new_cnt = Applications.dbHelper.getNoticeNewCnt(noticeType);
        if(new_cnt > 0) {
            countView.setText(new_cnt + "");
            countView.setVisibility(View.VISIBLE);
        } else countView.setVisibility(View.GONE);

        htmlBuilder = new StringBuilder();

        String noticeTop = getResources().getString(StringIds.notice_top);
        String noticeBottom = getResources().getString(StringIds.notice_bottom);
        // The shell is the concatenated top and bottom string resources; the asset base URL lets
        // relative references in it resolve from the app's assets. Its finish triggers the first
        // requestNotice.
        webView.loadDataWithBaseURL("file:///android_asset/", ""+noticeTop+noticeBottom, "text/html", "utf-8", null);

        loadBanner();

        // The battery dialog is shown only on the FAQ screen and only on API 23 (M) and up.
        if(noticeType.equals("2") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            batteryDialog = new BatteryDialog(this);
            Applications.goBattery(getBaseContext(), this, batteryDialog);
        }
    }

    @Override
    protected void onDestroy() {
        // Every dialog is dismissed before the window goes away; the ad view is destroyed after
        // super.onDestroy, with any error ignored.
        try {
            if(loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if(errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
                errorDialog = null;
            }
            if(batteryDialog != null && batteryDialog.isShowing()) {
                batteryDialog.dismiss();
                batteryDialog = null;
            }
            if(cpDialog != null && cpDialog.isShowing()) {
                cpDialog.dismiss();
                cpDialog = null;
            }
        } catch (Exception e) { e.printStackTrace();}

        super.onDestroy();
        try { if(adView != null){ adView.destroy(); } } catch (Exception e){  }
    }

    @Override
    protected void onPause() { super.onPause(); try{ if(adView != null){ adView.pause(); } } catch (Exception e){  } }

    @Override
    protected void onResume() { super.onResume(); try{ if(adView != null){ adView.resume(); } } catch (Exception e){  } }

    @Override
    public void onTaskComplete(Object result, String CId) { onTaskComplete((String) result,CId); }
    @Override
    public void onTaskError(String url, String CId, String header, String message) {
        try {
            Logger.log("e", logTag, CId);
            // Only failures tagged "e", the tag the notice request uses, open the retry dialog;
            // the same url and message are kept so a retry resends the identical request.
            if(CId.equals("e")) showErrorNetwork(url,CId,message);
        } catch (Exception e){ e.printStackTrace(); } }

    public void requestAsyncTask(String url, String header, String message) {
        // With country "KR" and isLoming false the post runs on the parallel thread pool;
        // otherwise execute() queues it on AsyncTask's default serial executor. In both cases this
        // activity is passed as the TaskListener.
        if(Applications.getCountry(this).equals("KR") && Applications.isLoming(this) == false ){
            new AsyncHttpPost(NoticeNewActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://b.api.example/c.html", url, header, message); // 통신
        } else { new AsyncHttpPost(this).execute("http://b.api.example/c.html", url, header, message); }
    }

    /**
     * Loads the next page, from cache if possible, otherwise from the network; repeated loadMore
     * calls do nothing while canLoad is false.
     */
    public void requestNotice() {
        if(canLoad) {
            canLoad = false;
            ShowLoadingProgress();
            // page is advanced before the load; on a network failure onTaskComplete steps it back
            // so the same page is tried again.
            page++;
            boolean isCache = false;
            String result = "";
            // The key joins type and page, for example type "1" page 2 gives "noticeCache12".
            CacheEntry entry = getFileCache().get("noticeCache" + noticeType + page);
            if (entry != null) {
                try {
                    InputStream inputStream = getFileCache().get("noticeCache" + noticeType + page).getInputStream();
                    // The whole entry is read in one go, sized by available(), and parsed as {"t":
                    // saved time in ms, "v": app version, "rst": response text}.
                    int fileSize = inputStream.available();
                    byte[] buffer = new byte[fileSize];
                    inputStream.read(buffer);
                    inputStream.close();
                    result = new String(buffer);
                    JSONObject root = new JSONObject(result);
                    // Example: an entry saved 30 minutes ago gives 1,800,000 ms, below the limit,
                    // so it is used only if "v" also equals the current app version; any read or
                    // parse error just means a network load.
                    long lTime = System.currentTimeMillis() - Long.parseLong(root.getString("t"));
                    // cached pages stay valid for one hour
                    if (lTime < 3600000L) {
                        try {
                            if (root.getString("v").equals(AppUtil.getVersion(this))) isCache = true;
                        } catch (Exception e) { }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // A cached hit reuses the stored decrypted response, so setNoticeList sees exactly
            // what the network path would have passed it.
            if (isCache == true) {
                try {
                    JSONObject root = new JSONObject(result);
                    JSONObject resultJson = new JSONObject(root.getString("rst"));
                    setNoticeList(resultJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Request fields: user id, action "e" (the same value onTaskComplete's switch
                // reads back from "a"), list type and page number.
                HashMap hashMap = new HashMap();
                hashMap.put("u", Applications.preference.getValue("userId", ""));
                hashMap.put("a", "e");
                hashMap.put("b", noticeType);
                hashMap.put("p", page + "");
                // The timestamp in seconds goes both into the encrypted parameters and as the
                // message argument of the post.
                Long tm = System.currentTimeMillis() / 1000;
                String param = CryptoUtil.getParam(this, hashMap, tm.toString());
                String header = "e";
                requestAsyncTask(param, header, tm.toString());
            }
        }
    }

    /**
     * Appends the items of one response to noticeList and renders into the page any rows not
     * already there; the finally block always redraws, hides the loader and settles canLoad, even
     * when parsing fails.
     */
    public void setNoticeList(JSONObject resultJson) {
        int cnt = 0;
        try {
            JSONArray jsonArray = new JSONArray(resultJson.getString("n"));
            // The page number comes from the server response, so a cached or fresh page 1 resets
            // the list while later pages append.
            page = Integer.parseInt(resultJson.getString("p"));
            if(page == 1) noticeList.clear();
            cnt = jsonArray.length();
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each item is built from the JSON fields "i", "s", "c", "b", "u" and "t", with
                // the read state looked up by id in the local database.
                NoticeMessage mItem = new NoticeMessage(jsonObject.getString("i"), jsonObject.getString("s"), jsonObject.getString("c"), jsonObject.getString("b"), Applications.dbHelper.isNoticeRead(jsonObject.getString("i")), jsonObject.getString("u"), jsonObject.getString("t"));
                noticeList.add(mItem);
            }
        } catch (Exception e){ e.printStackTrace(); } finally {
            if(htmlBuilder == null) htmlBuilder = new StringBuilder();
            else {
                htmlBuilder.setLength(0); htmlBuilder = new StringBuilder();
            }

            String newTxt = getResources().getString(StringIds.new_txt);
            // Markup is rebuilt for the whole list, but the injected script appends a row only if
            // no element with id r_<id> exists, so rows already shown are not duplicated.
            for(int i=0;i<noticeList.size();i++) {
                String notice;
                if(noticeType.equals("1")) notice = "<li id=r_"+noticeList.get(i).getId()+" class=row>";
                else notice = "<li id=r_"+noticeList.get(i).getId()+" class=row2>";

                // The row index i is the argument readNotice later uses to find the item in
                // noticeList.
                notice += "<a href=\"javascript:window.cpif.readNotice("+i+");\">";
                notice += "<div class=title>";
                // Subject and content go through addSlashes because the markup ends up inside a
                // single-quoted JavaScript string literal.
                notice += AppUtil.addSlashes(noticeList.get(i).getSubject());
                notice += "</div>";
                if(noticeType.equals("1")) {
                    notice += "<div class=date>";
                    notice += AppUtil.getDateTime(noticeList.get(i).getRegDate());
                    notice += "</div>";
                }
                notice += "<div class=ico></div>";
                // The new-badge is visible only for unread items whose registration time is after
                // AppUtil.newDate(); otherwise it is present but hidden, so readNotice can still
                // hide it.
                if(noticeList.get(i).getIsRead().equals("new") && Long.parseLong(noticeList.get(i).getRegDate()) > AppUtil.newDate()) notice += "<div class=new>"+newTxt+"</div>";
                else notice += "<div class=new style=\"display:none;\">"+newTxt+"</div>";
                notice += "</a>";
                notice += "<div class=content>";
                notice += AppUtil.addSlashes(noticeList.get(i).getContent());
                if(noticeType.equals("2")) {
                    notice += "<br>";
                    notice += "<a href=\"javascript:window.cpif.support();\" style=\"display:inline;outline: 0;\">";
                    notice += "<div class=\"support\" >고객지원</div>";
                    notice += "</a>";
                }
                notice += "</div>";
                notice += "</li>";
                // Rows are injected with jQuery into #listview of the loaded shell, one loadUrl
                // per row.
                webView.loadUrl("javascript:"+"if( $('#r_"+noticeList.get(i).getId()+"').length == 0){ $('#listview').append('"+notice+"'); }");
            }
            // The scroll handler calls loadMore when the view is within one pixel of the bottom;
            // for example with a 2000 px document and an 800 px window it fires at scrollTop 1199
            // or more. requestNotice's canLoad check drops repeat firings.
            webView.loadUrl("javascript:$(window).scroll(function(){if( (parseInt($(window).scrollTop())+1) >=parseInt($(document).height())-parseInt($(window).height())){window.cpif.loadMore();}});");
            HideLoadingProgress();
            // a full page of 15 items means more pages may follow
            if(cnt >= 15) canLoad = true;
            else canLoad = false;
        }
    }

    public void showErrorNetwork(String url, String header, String message) {
        if(errorDialog == null) errorDialog = new NetworkErrorDialog(this);
        if (!errorDialog.isShowing()) {
            errorDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HideLoadingProgress();
                    errorDialog.dismiss();
                    ActivityCompat.finishAffinity(NoticeNewActivity.this);
                }
            });
            errorDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowLoadingProgress();
                    requestAsyncTask(url, header, message); 				            // 통신 재연결
                    errorDialog.dismiss();
                }
            });
            errorDialog.show();
        }
    }

    /**
     * Decrypts and parses a response; an empty "e" with a non-empty "a" is success, and a
     * non-empty "e" is an error code.
     */
    public void onTaskComplete(String result, String CId) {
        String resultDec = result;
        boolean listed = false;
        // If decryption fails the raw text is parsed as is, and a parse failure lands in the catch
        // below.
        try{ resultDec = CryptoUtil.decrypt(CId, result); } catch (Exception e){ e.printStackTrace(); }
        try{
            JSONObject root = new JSONObject(resultDec);
            String responseConversionId = root.getString("e");
            String responseApi = root.getString("a");

            // "rbv" updates the stored app version; if it is missing the version is set to empty.
            try { Applications.setVersion(root.getString("rbv")); } catch (Exception e) { e.printStackTrace(); Applications.setVersion(""); }
            if (responseConversionId != null && responseConversionId.isEmpty() && responseApi != null && !responseApi.isEmpty()) {
                switch (responseApi) {
                    case "e":
                        setNoticeList(root);
                        listed = true;
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("t", System.currentTimeMillis());
                        resultJson.put("v", AppUtil.getVersion(this));
                        resultJson.put("rst", resultDec);
                        // The decrypted response is cached with the current time and version under
                        // the page number setNoticeList just took from "p", so the next
                        // requestNotice for that page can skip the network for an hour.
                        getFileCache().put("noticeCache" + noticeType + page, CacheEntry.create("" + resultJson.toString()));
                        try {
                            String atm_uid = root.getString("atm_ud");
                            Applications.ePreference.put("atm_ud", atm_uid);
                        } catch (Exception e){ }
                        break;
                    default: break;
                }
            } else if (responseConversionId != null) {
                if (responseConversionId.equals("error_iemul")) {
                    String title = root.getString("text");
                    String desc = root.getString("msg");
                    cpDialog = new ErrorDialog(this);
                    cpDialog.setCpTitle(title);
                    cpDialog.setCpDesc(desc);
                    cpDialog.setCpCancel(false);
                    cpDialog.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { cpDialog.dismiss(); }
                    });
                    cpDialog.setCpCancelButton(getResources().getString(StringIds.btn_faq), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cpDialog.dismiss();
                            AppUtil.showSupport(NoticeNewActivity.this, false);
                        }
                    });
                    cpDialog.show();
                }
            }
        } catch (Exception e){ e.printStackTrace();
            HideLoadingProgress();
            // If the list was not yet updated, paging is rolled back one step and reopened, so the
            // next loadMore asks for the same page again.
            if(!listed) { page--; canLoad = true; }
        }
    }
}

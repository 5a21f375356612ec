/*
 * Runs the store screen: it loads the category list, shows it in a grid, loads the products of a
 * tapped category into a list, and takes the user through a purchase. Category and product replies
 * are cached per key with a timestamp and the app version, and reused for an hour before the
 * server is asked again. Every server call goes through requestAsyncTask, and every reply comes
 * back to onTaskComplete, which routes on the reply's error field "e" or action field "a". A
 * purchase takes two round trips: ip_chk checks the entered values, then pnsn buys. Products above
 * a version threshold first pass a Kakao or Google account check, with buyPending and
 * selectedIndex carrying the tapped product across those asynchronous steps.
 */
package co.draviria.kr.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.adapter.ProductAdapter;
import cache.CacheEntry;
import cache.CacheFile;
import cache.CacheManager;
import callback.ItemClickListener;
import callback.PurchaseCallback;
import listener.TaskListener;
import app.db.ActionParam;
import app.db.AdHolder;
import app.dialog.CashPopAdDialog;
import app.dialog.CashPopDialog;
import app.dialog.ErrorDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import app.dialog.NewPurchaseDialog;
import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;
import app.resources2.AnimRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;
import co.draviria.kr.util.ToastActivity;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.google.firebase.messaging.FirebaseMessaging;
import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interfaces tie the screen together. Header buttons reach onClick, product rows reach
 * onItemClick, AsyncHttpPost replies reach onTaskComplete or onTaskError, and
 * NewPurchaseDialog.open receives this activity as its PurchaseCallback, so the entered values
 * come back through buyNewProc.
 */
public class StoreActivity extends ToastActivity implements View.OnClickListener, TaskListener, AdapterView.OnItemClickListener, PurchaseCallback {
    /**
     * The runtime class name is used only as the tag for Logger calls.
     */
    private final String logTag = this.getClass().toString();
    private TextView titleText;
    private Button backButton;
    private Button infoButton;
    private RelativeLayout goldCoinLayout;
    private RecyclerView categoryRecycler;
    private CategoryAdapter categoryAdapter;
    /**
     * Backs categoryAdapter. It holds the category JSONObjects in server order, plus an AdHolder
     * at index 2 once an ad is shown. Code that reads it by a server index must allow for that
     * shift.
     */
    private ArrayList categoryItems;
    /**
     * Backs the ProductAdapter built in showProductList. resetStoreView clears it when the grid is
     * shown again.
     */
    private ArrayList storeItems;
    private ListView storeListView;
    private ProductAdapter storeAdapter;
    private LoadingDialog loadingDialog;
    private TextView myCashText;
    /**
     * Maps a category id to its index in the server's "l" array, counted before the ad holder is
     * inserted. The footer link in onItemClick uses it to find the target category.
     */
    private HashMap categoryIndexMap;
    private CashPopDialog popupDialog;
    private CashPopAdDialog completeDialog;
    private ErrorDialog errorPopupDialog;
    private CashPopDialog snsErrorDialog;
    /**
     * Maps each "tl" entry's id to its JSONObject. It is shared with ProductAdapter and the
     * purchase dialog, and the ip_chk reply looks up a product's inputNo and confirmNo texts here.
     */
    private HashMap productMap;
    /**
     * "0" or an empty value means the shown product list has no footer link to another category.
     */
    private String footerCategoryId = "0";
    private View footerView;
    private NewPurchaseDialog purchaseDialog;
    /**
     * Failed requests waiting for a retry, keyed by param+action+type. It is created lazily by
     * showErrorNetwork and emptied after a retry or cancel.
     */
    private HashMap pendingRequests;
    /**
     * True while the product list is on screen, so the back button returns to the grid instead of
     * closing the activity.
     */
    private boolean isStoreLoaded = false;
    /**
     * Set when a product tap must pass an account check first. The success paths of chkSnc,
     * onActivityResult and success_kakao open the buy dialog only while it is true, and a
     * sid_not_match reply clears it.
     */
    private boolean buyPending = false;
    private GoogleSignInClient googleSignInClient;
    private FirebaseAuth firebaseAuth;
    /**
     * The list position of the product tapped before the account check. showBuyDialog reads it
     * later to reopen that product.
     */
    private int selectedIndex;
    /**
     * The Kakao id sent with the last addk request. It is written to the "kid" preference only
     * when the reply is success_kakao.
     */
    private String kakaoId;
    /**
     * While true, onItemClick ignores taps on products the user can afford.
     */
    private boolean purchaseLocked = false;
    private NetworkErrorDialog networkErrorDialog;
    /**
     * Non-null once an ad request has been made. showCategories checks it so a grid rebuild does
     * not start a second request.
     */
    private AdView adView;
    /**
     * Wraps the loaded adView for the category list. onDestroy clears it together with destroying
     * the view.
     */
    private AdHolder mrecAd;
    /**
     * Holds the category list under the key "storeNewCache". getFileCache creates it before init
     * runs, because init's first refresh reads it.
     */
    private CacheFile storeCache;
    /**
     * Memo of per-category cache files, so CacheManager is asked only once per category id.
     */
    private HashMap fileCacheMap = new HashMap();
    /**
     * buyNewProc saves the product and up to four entered values here. The ip_chk reply arrives
     * later in onTaskComplete and needs them to build the confirmation text and the pnsn request.
     */
    private JSONObject purchaseObject;
    private String purchaseParam1;
    private String purchaseParam2;
    private String purchaseParam3;
    private String purchaseParam4;
    /**
     * On a category tap: if the user's stored friend count is below the category's "fcnt", it
     * shows how many more friends are needed. Otherwise it shows the products from a fresh cache
     * entry or asks the server for them with pnslp.
     */
    private ItemClickListener categoryClickListener = new ItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            // Both counts fall back to 0 when the stored or server value is not a number, so a
            // missing "fcnt" never blocks a category.
            int fcnt;
            if (StoreActivity.this.categoryAdapter.getItem(position) instanceof JSONObject) {
                JSONObject jobj = (JSONObject) StoreActivity.this.categoryAdapter.getItem(position);
                String getCnt = Applications.preference.getValue("friends", "0");

                try {
                    fcnt = Integer.parseInt(getCnt);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fcnt = 0;
                }

                int fcnt2;
                try {
                    fcnt2 = Integer.parseInt(jobj.getString("fcnt"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fcnt2 = 0;
                }

                // Example: 3 stored friends and fcnt "5" show a shortfall of 2. Both buttons only
                // dismiss the popup.
                if (fcnt < fcnt2) {
                    StoreActivity.this.popupDialog = new CashPopDialog(StoreActivity.this);
                    StoreActivity.this.popupDialog.setCpTitle(StoreActivity.this.getResources().getString(StringIds.fcnt_chk));
                    StoreActivity.this.popupDialog.setCpDesc(StoreActivity.this.getResources().getString(StringIds.fcnt_chk_desc, new Object[]{"" + (fcnt2 - fcnt)}));
                    StoreActivity.this.popupDialog.setCpCancelButton(StoreActivity.this.getResources().getString(StringIds.fcnt_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreActivity.this.popupDialog.dismiss();
                        }
                    });
                    StoreActivity.this.popupDialog.setCpOkButton(StoreActivity.this.getResources().getString(StringIds.fcnt_invite), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreActivity.this.popupDialog.dismiss();
                        }
                    });
                    StoreActivity.this.popupDialog.show();
                } else {
                    try {
                        String key = jobj.getString("id");
                        String rst = null;
                        boolean isCache = false;

                        // Any failure here, such as a missing entry, an empty string or bad JSON,
                        // leaves isCache false and falls through to the network request.
                        try {
                            rst = StoreActivity.this.readCache(StoreActivity.this.fileCache(key), key);
                            // The "tl" key makes the check also reject a cached reply whose
                            // product list is empty.
                            isCache = StoreActivity.this.isCacheValid(rst, "tl");
                        } catch (Exception ex) {
                        }

                        // A cache entry holds {"t","v","rst"}, where "rst" is the decrypted reply
                        // text with "c" (category) and "tl" (products), the same shape the pnslp
                        // branch of onTaskComplete writes.
                        if (isCache && rst != null) {
                            JSONObject jObject = new JSONObject(rst);
                            jObject = new JSONObject(jObject.getString("rst"));
                            JSONObject jo2 = jObject.getJSONObject("c");
                            JSONArray jsonArray = new JSONArray(jObject.getString("tl"));

                            // Unlike the pnslp reply branch, this path does not clear productMap
                            // first, so entries from earlier categories stay alongside the new
                            // ones.
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                StoreActivity.this.productMap.put(jsonArray.getJSONObject(i).getString("id"), jsonArray.getJSONObject(i));
                            }

                            StoreActivity.this.showProductList(jo2);
                        } else {
                            Logger.log("e", StoreActivity.this.logTag, "isCache : Products " + isCache);
                            // ci carries the category id. The reply is handled by the pnslp branch
                            // of onTaskComplete, which caches it under the same id.
                            HashMap params = new HashMap();
                            params.put("u", Applications.preference.getValue("userId", ""));
                            params.put("ci", key);
                            params.put("a", "pnslp");
                            // The request time in whole seconds goes both into the encrypted
                            // parameters and, as tKey, to the HTTP task.
                            Long currentTime = System.currentTimeMillis() / 1000L;
                            String inValue = CryptoUtil.getParam(StoreActivity.this, params, currentTime.toString());
                            StoreActivity.this.requestAsyncTask(inValue, "pnslp", currentTime.toString());
                        }
                    } catch (Exception ex) {
                    }
                }
            }

        }
    };

    /**
     * Logs in through KakaoTalk and, on a token, fetches the user with me, which hands the user or
     * the error to callback. On a login error or a missing token only a toast and an analytics
     * event follow, and callback is not invoked.
     */
    private void loginWithKakaoTalk2(final Function2<User, Throwable, Unit> callback) {
        UserApiClient.getInstance().loginWithKakaoTalk(this, new Function2<OAuthToken, Throwable, Unit>() {
            @Override
            public Unit invoke(OAuthToken oAuthToken, Throwable throwable) {
                if (throwable != null) {
                    StoreActivity.this.reportKakaoError("STK_LOGIN", throwable);
                    StoreActivity.this.makeText("로그인 실패.");
                } else if (oAuthToken != null) {
                    UserApiClient.getInstance().me(callback);
                } else {
                    StoreActivity.this.makeText("로그인 실패.");
                    Applications.analyticsEvent("STK_LOGIN_N_TOKEN", "");
                }

                return null;
            }
        });
    }

    /**
     * Switches back to the category grid. Clearing storeItems and isStoreLoaded means the next
     * back press leaves the activity.
     */
    private void resetStoreView() {
        this.titleText.setText(this.getResources().getString(StringIds.title_store));
        this.storeListView.setVisibility(View.GONE);
        this.categoryRecycler.setVisibility(View.VISIBLE);
        this.storeItems.clear();
        this.isStoreLoaded = false;
    }

    /**
     * Returns the entry's text, or "" when the cache has no entry for category. That empty string
     * makes isCacheValid throw, which callers treat as a cache miss.
     */
    private String readCache(CacheFile fileCache, String category) throws IOException {
        String reString = "";
        if (fileCache.get(category) != null) {
            InputStream in = fileCache.get(category).getInputStream();
            // The whole entry is read with one read call into a buffer sized by available().
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            reString = new String(buffer);
        }

        return reString;
    }

    // A cache entry is valid for one hour, when its list is not empty and it was written by this app version.
    private boolean isCacheValid(String rst, String key) throws JSONException {
        JSONObject cacheObject = new JSONObject(rst);
        // t is stored in milliseconds. Example: an entry written 30 minutes ago gives 1,800,000,
        // under 3,600,000, so it counts as fresh.
        long time = System.currentTimeMillis() - Long.parseLong(cacheObject.getString("t"));
        boolean isCache = false;
        boolean isFresh;
        if (time < 3600000L) {
            isFresh = true;
        } else {
            isFresh = false;
        }

        JSONObject rstObject = new JSONObject(cacheObject.getString("rst"));
        // "rst" holds the list as JSON text, so it is parsed again. "l" checks the category list,
        // "tl" the product list.
        if ((new JSONArray(rstObject.getString(key))).length() == 0) {
            isFresh = false;
        }

        // A missing "v" throws and is caught here, leaving the result false as for a version
        // mismatch.
        try {
            if (cacheObject.getString("v").equals(AppUtil.getVersion(this))) {
                isCache = isFresh;
            }
        } catch (Exception ex) {
        }

        if (key.equals("l")) {
            Logger.log("e", this.logTag, "isCache : " + "Category " + isCache);
        } else {
            Logger.log("e", this.logTag, "isCache : " + "Products " + isCache);
        }

        return isCache;
    }

    /**
     * Callbacks for the Kakao logout calls in the error branch of onTaskComplete. Each ignores the
     * logout outcome and returns null as the Function1 contract allows.
     */
    private static Unit onTryKakaoLogoutError(Throwable throwable) {
        return null;
    }

    private static Unit onKakaoNotMatchLogoutError(Throwable throwable) {
        return null;
    }

    private static Unit onNotKakaoLogoutError(Throwable throwable) {
        return null;
    }

    private static Unit onKakaoDuplicateLogoutError(Throwable throwable) {
        return null;
    }

    /**
     * Rebuilds categoryItems from the reply's "l" array, records each id's index, adds or requests
     * the list ad, sets the grid span rule and brings the grid to the front.
     */
    private void showCategories(JSONObject jo) throws JSONException {
        this.categoryItems.clear();
        JSONArray ja = jo.getJSONArray("l");
        ArrayList jlist = new ArrayList();
        this.categoryIndexMap.clear();

        // With duplicate ids the later index overwrites the earlier one in categoryIndexMap.
        for (int i = 0; i < ja.length(); ++i) {
            this.categoryIndexMap.put(ja.getJSONObject(i).getString("id"), Integer.valueOf(i));
            jlist.add(ja.getJSONObject(i));
        }

        this.categoryItems.addAll(jlist);
        // A loaded ad is reused at slot 2. Otherwise, unless a request is already pending, an ad
        // is requested, and onAdLoaded inserts it at slot 2 later. Inserting at index 2 needs at
        // least two categories in the list.
        if (this.mrecAd != null) {
            this.categoryItems.add(2, this.mrecAd);
        } else if (this.adView == null) {
            this.loadListMrec();
        }

        // Items whose adapter view type is 7001 take a span of 2, every other item a span of 1.
        GridLayoutManager layoutManager = (GridLayoutManager) this.categoryRecycler.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return StoreActivity.this.categoryAdapter.getItemViewType(position) == 7001 ? 2 : 1;
            }
        });
        // categoryAdapter is set in init before any data load, so in practice this block runs
        // after every rebuild and hides the product list.
        if (this.categoryAdapter != null) {
            this.storeListView.setVisibility(View.GONE);
            this.categoryRecycler.setVisibility(View.VISIBLE);

            try {
                this.categoryAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Sends the actual purchase as action pnsn with the product id, the stored gid and the four
     * entered values. The pnsn branch of onTaskComplete handles the reply, and its finally block
     * hides the loading dialog shown here.
     */
    private void requestPurchase(JSONObject po, String param1, String param2, String param3, String param4) {
        try {
            this.ShowLoadingProgress();
            HashMap params = new HashMap();
            String gid;
            gid = Applications.preference.getValue("gid", "");
            params.put("u", Applications.preference.getValue("userId", ""));
            params.put("a", "pnsn");
            params.put("si", po.getString("id"));
            params.put("gid", gid);
            params.put("ip1", param1);
            params.put("ip2", param2);
            params.put("ip3", param3);
            params.put("ip4", param4);
            // kid is sent only when "ktv" is "Y". A gid that starts with "K" replaces the stored
            // kid, so gid "K42" sends kid "K42".
            if (Applications.preference.getValue("ktv", "N").equals("Y")) {
                String kid = Applications.preference.getValue("kid", "");
                if (gid.startsWith("K")) {
                    kid = gid;
                }
                params.put("kid", kid);
            }
            Long currentTime = System.currentTimeMillis() / 1000L;
            String inValue = CryptoUtil.getParam(this, params, currentTime.toString());
            this.requestAsyncTask(inValue, "pnsn", currentTime.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Asks the server to validate the entered values before buying. A reply with a = "ip_chk"
     * opens the confirmation popup, and one with a = "ip_er" shows error_str.
     */
    private void requestIpCheck(JSONObject po, String param1, String param2, String param3, String param4) {
        try {
            this.ShowLoadingProgress();
            HashMap params = new HashMap();
            params.put("u", Applications.preference.getValue("userId", ""));
            params.put("a", "ip_chk");
            params.put("si", po.getString("id"));
            params.put("ip1", param1);
            params.put("ip2", param2);
            params.put("ip3", param3);
            params.put("ip4", param4);
            Long currentTime = System.currentTimeMillis() / 1000L;
            String inValue = CryptoUtil.getParam(this, params, currentTime.toString());
            this.requestAsyncTask(inValue, "ip_chk", currentTime.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * mi is the newest gift id already in the local database, sent with the request. The gn reply
     * stores the gifts returned and opens the gift box screen.
     */
    private void requestGiftBox() {
        HashMap params = new HashMap();
        params.put("u", Applications.preference.getValue("userId", ""));
        params.put("mi", "" + Applications.dbHelper.getGiftBoxLastId());
        params.put("a", "gn");
        Long currentTime = System.currentTimeMillis() / 1000L;
        String inValue = CryptoUtil.getParam(this, params, currentTime.toString());
        this.requestAsyncTask(inValue, "gn", currentTime.toString());
    }

    /**
     * Shows the categories from the cache when it is fresh and from this app version. Otherwise it
     * requests them with pnslc, whose reply writes the cache and calls showCategories.
     */
    private void loadStoreData() {
        this.resetStoreView();
        this.titleText.setText(this.getResources().getString(StringIds.title_store));
        boolean isCache = false;

        try {
            String rst = this.readCache(this.storeCache, "storeNewCache");
            isCache = this.isCacheValid(rst, "l");
            // refresh showed the loading dialog before calling here, and a cache hit makes no
            // request whose reply would hide it.
            if (isCache) {
                this.HideLoadingProgress();
                JSONObject jObject = new JSONObject(rst);
                JSONObject jo = new JSONObject(jObject.getString("rst"));
                this.showCategories(jo);
            }
        } catch (Exception ex) {
            isCache = false;
        }

        if (!isCache) {
            HashMap params_list = new HashMap();
            params_list.put("u", Applications.preference.getValue("userId", ""));
            params_list.put("a", "pnslc");
            Long currentTime = System.currentTimeMillis() / 1000L;
            String inValue = CryptoUtil.getParam(this, params_list, currentTime.toString());
            this.requestAsyncTask(inValue, "pnslc", currentTime.toString());
        }

    }

    /**
     * Sends the ClientError reason name as an analytics event. Other throwable types send nothing,
     * and a reason outside this list is sent as an empty result.
     */
    private void reportKakaoError(String eventName, Throwable error) {
        if (error instanceof ClientError) {
            ClientError clientError = (ClientError) error;
            String result = "";
            if (clientError.getReason() == ClientErrorCause.Cancelled) {
                result = "Cancelled";
            } else if (clientError.getReason() == ClientErrorCause.TokenNotFound) {
                result = "TokenNotFound";
            } else if (clientError.getReason() == ClientErrorCause.NotSupported) {
                result = "NotSupported";
            } else if (clientError.getReason() == ClientErrorCause.BadParameter) {
                result = "BadParameter";
            } else if (clientError.getReason() == ClientErrorCause.IllegalState) {
                result = "IllegalState";
            } else if (clientError.getReason() == ClientErrorCause.Unknown) {
                result = "" + "Unknown";
            }

            Applications.analyticsEvent(eventName, result);
        }

    }

    /**
     * Fills the product list from a category object with "category" (title), "products" (array
     * text), "slid" (footer target) and "simage" (footer image). A new ProductAdapter is built
     * each time, reading productMap for extra data.
     */
    private void showProductList(JSONObject jObject) {
        try {
            this.storeItems.clear();
            this.titleText.setText(jObject.getString("category"));
            JSONArray jsonArray = new JSONArray(jObject.getString("products"));
            ArrayList jArrayList = new ArrayList();

            for (int i = 0; i < jsonArray.length(); ++i) {
                jArrayList.add(jsonArray.getJSONObject(i));
            }

            this.storeItems.addAll(jArrayList);

            this.storeAdapter = new ProductAdapter(this, LayoutRes.row_store_list, this.storeItems, this.productMap);
            this.storeListView.setAdapter(this.storeAdapter);
            this.footerCategoryId = "0";
            // The previous footer is removed first so footers never stack, and one is added back
            // only when the category names a footer target.
            this.storeListView.removeFooterView(this.footerView);
            if (!jObject.getString("slid").equals("")) {
                this.footerCategoryId = jObject.getString("slid");
                this.footerView = this.getLayoutInflater().inflate(LayoutRes.row_store_list_footer, (ViewGroup) null, false);
                ImageView bg = this.footerView.findViewById(ViewIds.iv_footer);
                String url = jObject.getString("simage");
                if (!url.startsWith("http")) {
                    url = "http://" + jObject.getString("simage");
                } else {
                    url = jObject.getString("simage");
                }

                RequestBuilder requestBuilder = Glide.with(bg.getContext()).load(url).error(DrawableIds.icon_new);
                requestBuilder.into(bg);
                this.storeListView.addFooterView(this.footerView);
            }

            this.storeListView.setVisibility(View.VISIBLE);
            this.categoryRecycler.setVisibility(View.GONE);

            try {
                this.storeAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Set last, so a JSON error above leaves the flag false and the back button still
            // closes the activity.
            this.isStoreLoaded = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Requests the user's state with action ni, sending stored ids, the device token and the app
     * version code. The ni branch of onTaskComplete applies the balance and many server settings
     * from the reply.
     */
    private synchronized void requestInfo() {
        this.ShowLoadingProgress();
        Applications.isMissionRefresh = false;
        HashMap params = new HashMap();
        params.put("u", Applications.preference.getValue("userId", ""));
        params.put("d", Applications.preference.getValue("adId", ""));
        params.put("adid", Applications.preference.getValue("advertiseId", ""));
        params.put("dt", Applications.preference.getValue("device_token", ""));
        params.put("pnm", Applications.preference.getValue("phoneNm", ""));
        params.put("v", "" + AppUtil.getVersionCode(this));
        params.put("a", "ni");
        Long currentTime = System.currentTimeMillis() / 1000L;
        String inValue = CryptoUtil.getParam(this, params, currentTime.toString());
        this.requestAsyncTask(inValue, "ni", currentTime.toString());
    }

    /**
     * Signs out of Google first so the account chooser appears, then starts the sign-in intent.
     * onActivityResult picks up the result by the same request code 9001.
     */
    public void GLogin() {
        try {
            this.ShowLoadingProgress();
            this.googleSignInClient.signOut().addOnSuccessListener(this, new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Intent signInIntent = StoreActivity.this.googleSignInClient.getSignInIntent();
                    StoreActivity.this.startActivityForResult(signInIntent, 9001);
                }
            });
        } catch (Exception ex) {
            this.HideLoadingProgress();
            this.makeText("로그인 실패");
        }


    }

    /**
     * The dismiss is posted to the UI thread, so AsyncHttpPost callbacks and Google or Kakao
     * callbacks can call this directly. A null dialog throws inside run and is only printed.
     */
    public void HideLoadingProgress() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    StoreActivity.this.loadingDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Clears local login state through AppUtil, opens SignActivity with the task cleared and
     * finishes every activity of this task.
     */
    public void Logout() {
        AppUtil.Logout(this);
        Intent intent = new Intent(this, SignActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        this.overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        ActivityCompat.finishAffinity(this);
    }

    /**
     * The dialog is created on the calling thread but shown on the UI thread. onBackPressed nulls
     * the field, so the next call builds a new dialog.
     */
    public void ShowLoadingProgress() {
        try {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(this);
            }

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StoreActivity.this.loadingDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Result code 1 tells the calling activity that the store closed through back navigation.
     */
    public void aBack() {
        this.setResult(1);
        this.finish();
        this.overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    /**
     * Called with the values entered in the purchase dialog. They are kept in fields because the
     * ip_chk reply that needs them arrives later in onTaskComplete.
     */
    @Override
    public void buyNewProc(JSONObject po, String param1, String param2, String param3, String param4) {
        this.purchaseObject = po;
        this.purchaseParam1 = param1;
        this.purchaseParam2 = param2;
        this.purchaseParam3 = param3;
        this.purchaseParam4 = param4;

        try {
            this.requestIpCheck(po, param1, param2, param3, param4);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * This callback does nothing here; purchases go through buyNewProc.
     */
    @Override
    public void buyProc(JSONObject jo, String param1, String param2, String param3, String param4) {
    }

    /**
     * When KakaoTalk login is available, an existing token fetches the user through
     * KakaoMeCallback and no token triggers a KakaoTalk login. Otherwise only a toast appears and
     * callback is never called.
     */
    public void checkKaKao(final Function2<User, Throwable, Unit> callback) {
        if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(this)) {
            if (AuthApiClient.getInstance().hasToken()) {
                UserApiClient.getInstance().me(new KakaoMeCallback(this, callback));
            } else {
                this.loginWithKakaoTalk2(callback);
            }
        } else {
            this.makeText(this.getString(StringIds.try_kakao_message_store));
        }

    }

    /**
     * Checks that the account signed in on the device matches the stored gid before a pending
     * purchase continues. A "K" gid is checked against Kakao. Any other gid is checked by a silent
     * Google sign-in, but only when googleSignInClient exists.
     */
    public void chkSnc() {
        try {
            String gid = Applications.preference.getValue("gid", "");
            final String ktv = Applications.preference.getValue("ktv", "N");
            Logger.log("e", this.logTag, "chkSnc: " + gid + ", isK: " + ktv);
            if (gid.startsWith("K")) {
                this.checkKaKao(new Function2<User, Throwable, Unit>() {
                    @Override
                    public Unit invoke(User user, Throwable throwable) {
                        if (throwable != null) {
                            StoreActivity.this.makeText("로그인 실패.");
                        } else {
                            // Kakao ids are compared with the "K" prefix the server uses in gid,
                            // so user id 42 must match gid "K42".
                            String kId = "K" + user.getId();
                            if (Applications.preference.getValue("gid", "").equals(kId)) {
                                if (StoreActivity.this.buyPending) {
                                    StoreActivity.this.showBuyDialog();
                                }
                            } else {
                                StoreActivity.this.makeText(StoreActivity.this.getResources().getString(StringIds.sid_not_match));
                            }
                        }


                        return null;
                    }
                });
            } else if (this.googleSignInClient != null) {
                // Silent sign-in returns the last Google account without UI. A failed task makes
                // getResult throw, and the catch below falls back to interactive GLogin.
                this.googleSignInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        try {
                            GoogleSignInAccount account = (GoogleSignInAccount) task.getResult();
                            String gvalue = Applications.preference.getValue("kid", "");
                            Logger.log("e", StoreActivity.this.logTag, "getId G" + account.getId() + ", getKid " + gvalue);
                            // A matching Google account must also have a Kakao link when "ktv" is
                            // "Y". Without a "K" kid the user is asked to link Kakao, and
                            // registerKaKao sends that id to the server.
                            if (account.getId() != null && Applications.preference.getValue("gid", "").equals("G" + account.getId())) {
                                if (ktv.equals("Y")) {
                                    if (gvalue.startsWith("K")) {
                                        if (StoreActivity.this.buyPending) {
                                            StoreActivity.this.showBuyDialog();
                                        }
                                    } else {
                                        StoreActivity.this.popupDialog = new CashPopDialog(StoreActivity.this);
                                        StoreActivity.this.popupDialog.setCpTitle(StoreActivity.this.getResources().getString(StringIds.kakao_access_title));
                                        StoreActivity.this.popupDialog.setCpDesc1(StoreActivity.this.getResources().getString(StringIds.kakao_access_message));
                                        StoreActivity.this.popupDialog.setCpCancel(true);
                                        StoreActivity.this.popupDialog.setCpCancelButton(StoreActivity.this.getResources().getString(StringIds.cancel), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                StoreActivity.this.popupDialog.dismiss();
                                            }
                                        });
                                        StoreActivity.this.popupDialog.setCpOkButton(StoreActivity.this.getResources().getString(StringIds.confirm), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                StoreActivity.this.checkKaKao(new Function2<User, Throwable, Unit>() {
                                                    @Override
                                                    public Unit invoke(User user, Throwable throwable) {
                                                        if (throwable != null) {
                                                            StoreActivity.this.makeText("로그인 실패.");
                                                        } else {
                                                            String kId = "K" + user.getId();
                                                            StoreActivity.this.registerKaKao(kId);
                                                            StoreActivity.this.popupDialog.dismiss();
                                                        }

                                                        return null;
                                                    }
                                                });
                                            }
                                        });
                                        StoreActivity.this.popupDialog.show();
                                    }
                                } else if (StoreActivity.this.buyPending) {
                                    StoreActivity.this.showBuyDialog();
                                }
                            } else {
                                // A different or missing Google account restarts sign-in with the
                                // chooser. onActivityResult then repeats the match check.
                                StoreActivity.this.GLogin();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            StoreActivity.this.HideLoadingProgress();
                            StoreActivity.this.GLogin();
                        }

                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.HideLoadingProgress();
        }

    }

    /**
     * Shown when a social sign-in fails. If the dialog cannot be built, the same detail text is
     * shown as a toast instead.
     */
    public void failSnsConnect(String sns, String err) {
        this.HideLoadingProgress();
        Logger.log("e", this.logTag, sns + " sign in failed" + err);

        try {
            this.snsErrorDialog = new CashPopDialog(this);
            this.snsErrorDialog.setCpTitle(this.getResources().getString(StringIds.sid_error));
            this.snsErrorDialog.setCpDesc(this.getResources().getString(StringIds.sid_error_detail));
            this.snsErrorDialog.setCpOkButton(this.getResources().getString(StringIds.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreActivity.this.HideLoadingProgress();
                    StoreActivity.this.snsErrorDialog.dismiss();
                }
            });
            this.snsErrorDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            this.makeText(this.getResources().getString(StringIds.sid_error_detail));
        }

    }

    /**
     * Returns the cache file for a category id, creating it on first use with the same 4096
     * argument as the store cache. A CacheManager error returns null, which makes the callers'
     * reads or writes throw into their catch blocks.
     */
    public CacheFile fileCache(String key) {
        CacheFile cacheList = (CacheFile) this.fileCacheMap.get(key);
        if (cacheList == null) {
            try {
                if (!CacheManager.getInstance().has(key)) {
                    CacheManager.getInstance().create(key, 4096);
                }

                cacheList = CacheManager.getInstance().get(key);
                this.fileCacheMap.put(key, cacheList);
            } catch (Exception ex) {
            }
        }

        return cacheList;
    }

    /**
     * Must run before init, because init calls refresh and loadStoreData, which read storeCache
     * and use the CacheManager singleton set up here.
     */
    public void getFileCache() {
        if (this.storeCache == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("storeNewCache")) {
                CacheManager.getInstance().create("storeNewCache", 4096);
            }

            this.storeCache = CacheManager.getInstance().get("storeNewCache");
        }

    }

    /**
     * Opens the history screen and keeps the store beneath it.
     */
    public void goHistory() {
        this.startActivity(new Intent(this, HistoryActivity.class));
        this.overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }

    /**
     * Opens the mission screen and finishes the store, so back navigation from missions does not
     * return here.
     */
    public void goToMission() {
        this.startActivity(new Intent(this, MissionActivity.class));
        this.overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
        this.finish();
    }

    /**
     * An increase is handed to a PointAnimHandler on the main looper after 200 ms. A decrease or
     * no change animates myCashText directly over one second with a decelerating curve.
     */
    public void goldRefresh(double start_point, double end_point) throws Exception {
        if (end_point - start_point > 0.0D) {
            (new PointAnimHandler(this, Looper.getMainLooper(), start_point, end_point)).sendEmptyMessageDelayed(0, 200L);
        } else {
            // Both ends are truncated to int, so 1500.7 animates as 1500, and each step is shown
            // with commas by AppUtil.setComma.
            int sPoint = (int) start_point;
            int ePoint = (int) end_point;
            ValueAnimator animation = ValueAnimator.ofInt(new int[]{sPoint, ePoint});
            animation.setDuration(1000L);
            animation.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        Integer value = (Integer) animation.getAnimatedValue();
                        StoreActivity.this.myCashText.setText(AppUtil.setComma("" + value, false, false));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
            animation.start();
        }

    }

    /**
     * Binds the header, category grid and product list, and builds empty data lists before their
     * adapters. It sets isStoreRefresh so the refresh call below loads the store on every
     * creation.
     */
    public void init() {
        this.titleText = this.findViewById(ViewIds.tv_title);
        this.titleText.setText(this.getResources().getString(StringIds.title_store));
        this.backButton = this.findViewById(ViewIds.btn_back);
        this.backButton.setOnClickListener(this);
        this.infoButton = this.findViewById(ViewIds.btn_info);
        this.infoButton.setOnClickListener(this);
        this.goldCoinLayout = this.findViewById(ViewIds.layer_gold_coin);
        this.goldCoinLayout.setOnClickListener(this);
        this.productMap = new HashMap();
        this.categoryItems = new ArrayList();
        this.categoryRecycler = this.findViewById(ViewIds.listViewCategory);
        this.categoryAdapter = new CategoryAdapter(LayoutRes.row_store_category, this.categoryItems);
        this.categoryAdapter.setOnItemClick(this.categoryClickListener);
        this.categoryRecycler.setAdapter(this.categoryAdapter);
        this.storeItems = new ArrayList();
        this.storeListView = this.findViewById(ViewIds.listViewStore);
        LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A footer view exists before the first showProductList, so its first removeFooterView
        // always has a view to remove.
        this.footerView = inflater.inflate(LayoutRes.row_store_list_footer, (ViewGroup) null, false);
        this.storeListView.setOnItemClickListener(this);
        this.myCashText = this.findViewById(ViewIds.tv_my_cash);
        this.myCashText.setText(AppUtil.setComma("" + Applications.ePreference.getNBudget(), true, false));
        this.categoryIndexMap = new HashMap();
        Applications.isStoreRefresh = true;
        this.purchaseDialog = new NewPurchaseDialog(this);
        this.refresh();
        this.firebaseAuth = FirebaseAuth.getInstance();

        try {
            // The Google client is built after the first refresh. chkSnc checks it for null, and a
            // build failure leaves it null and skips Google checks.
            this.googleSignInClient = GoogleSignIn.getClient(this, (new GoogleSignInOptions.Builder()).requestIdToken(this.getString(StringIds.default_web_client_id)).requestEmail().build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a banner ad for the category list. The isAdLoad tag is set to true before loadAd, and
     * onAdLoaded wraps the view in mrecAd and inserts it at slot 2.
     */
    public void loadATListMrecRequest() {
        Logger.log("e", this.logTag, "loadATListMrecRequest");
        this.adView = new AdView(this);
        this.adView.setTag(ViewIds.isAdLoad, false);
        String unitId = this.getResources().getString(StringIds.at_l_store);
        this.adView.setAdUnitId(unitId);
        AdRequest request = (new AdRequest.Builder()).build();
        this.adView.setAdSize(AdSize.BANNER);
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String networkName, String nativeName, String creativeId, String placementId, String networkPlacementId) {
                Logger.log("e", StoreActivity.this.logTag, "onAdLoaded : " + StoreActivity.this.categoryItems.size());

                try {
                    // The mrecAd null check lets only the first load insert the holder, so a later
                    // onAdLoaded does not add a second ad row.
                    if (StoreActivity.this.adView != null && StoreActivity.this.mrecAd == null) {
                        StoreActivity.this.mrecAd = new AdHolder();
                        StoreActivity.this.mrecAd.view = StoreActivity.this.adView;
                        StoreActivity.this.categoryItems.add(2, StoreActivity.this.mrecAd);
                        StoreActivity.this.categoryAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.log("e", StoreActivity.this.logTag, "onAdFailedToLoad " + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", StoreActivity.this.logTag, "onAdOpened");
            }

            @Override
            public void onAdClicked(String networkName, String nativeName, String creativeId, String placementId, String networkPlacementId) {
                Logger.log("e", StoreActivity.this.logTag, "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", StoreActivity.this.logTag, "onAdClosed");
            }
        });
        if (!((Boolean) this.adView.getTag(ViewIds.isAdLoad)).booleanValue()) {
            try {
                this.adView.setTag(ViewIds.isAdLoad, true);
                this.adView.loadAd(request);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Requests the list ad only when AppUtil.isEnable allows the store ad unit.
     */
    public void loadListMrec() {
        if (AppUtil.isEnable(this, this.getResources().getString(StringIds.at_l_store))) {
            this.loadATListMrecRequest();
        }

    }

    /**
     * Handles the Google sign-in started by GLogin: it exchanges the account's id token for a
     * Firebase sign-in, then checks "G" plus the account id against the stored gid as chkSnc does.
     * Any failure goes to failSnsConnect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("e", this.logTag, "onActivityResult");
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                final GoogleSignInAccount account = task.getResult(ApiException.class);
                // Only the id token is passed. The access-token argument of
                // GoogleAuthProvider.getCredential is null.
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), (String) null);
                this.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        try {
                            if (task.isSuccessful()) {
                                String gid = "G" + account.getId();
                                Logger.log("e", StoreActivity.this.logTag, "Google : G" + account.getId());
                                StoreActivity.this.HideLoadingProgress();
                                if (Applications.preference.getValue("gid", "").equals(gid)) {
                                    final String ktv = Applications.preference.getValue("ktv", "N");
                                    final String kId = Applications.preference.getValue("kid", "");
                                    Logger.log("e", StoreActivity.this.logTag, "kAccessibility : " + ktv + ", kId : " + kId + ", check : " + "K".startsWith(kId));
                                    // When "ktv" is "Y" a Kakao link is required first. A stored
                                    // "K" kid resumes a pending purchase, and a missing one asks
                                    // the user to link Kakao through registerKaKao.
                                    if (ktv.equals("Y")) {
                                        if (kId.startsWith("K")) {
                                            if (StoreActivity.this.buyPending) {
                                                StoreActivity.this.showBuyDialog();
                                            }
                                        } else {
                                            StoreActivity.this.popupDialog = new CashPopDialog(StoreActivity.this);
                                            StoreActivity.this.popupDialog.setCpTitle(StoreActivity.this.getResources().getString(StringIds.kakao_access_title));
                                            StoreActivity.this.popupDialog.setCpDesc1(StoreActivity.this.getResources().getString(StringIds.kakao_access_message));
                                            StoreActivity.this.popupDialog.setCpCancel(true);
                                            StoreActivity.this.popupDialog.setCpCancelButton(StoreActivity.this.getResources().getString(StringIds.cancel), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    StoreActivity.this.popupDialog.dismiss();
                                                }
                                            });
                                            StoreActivity.this.popupDialog.setCpOkButton(StoreActivity.this.getResources().getString(StringIds.confirm), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    StoreActivity.this.checkKaKao(new Function2<User, Throwable, Unit>() {
                                                        @Override
                                                        public Unit invoke(User user, Throwable throwable) {
                                                            if (throwable != null) {
                                                                StoreActivity.this.makeText("로그인 실패.");
                                                            } else {
                                                                String kId = "K" + user.getId();
                                                                StoreActivity.this.registerKaKao(kId);
                                                                StoreActivity.this.popupDialog.dismiss();
                                                            }

                                                            return null;
                                                        }
                                                    });
                                                }
                                            });
                                            StoreActivity.this.popupDialog.show();
                                        }
                                    } else if (StoreActivity.this.buyPending) {
                                        StoreActivity.this.showBuyDialog();
                                    }
                                } else {
                                    // A Google account other than the one tied to this user is
                                    // refused with a toast and no purchase follows.
                                    StoreActivity.this.makeText(StoreActivity.this.getResources().getString(StringIds.sid_not_match));
                                }
                            } else {
                                StoreActivity.this.failSnsConnect("GOOGLE", "fail");
                            }
                        } catch (Exception ex) {
                            StoreActivity.this.failSnsConnect("GOOGLE", "" + ex);
                        }

                    }
                });
            } catch (ApiException ex) {
                this.failSnsConnect("GOOGLE", "" + ex);
            }
        }


    }

    /**
     * Back works at two levels: from a product list it returns to the grid. From the grid it
     * dismisses any open loading, network-error or popup dialog and closes with aBack.
     */
    @Override
    public void onBackPressed() {
        if (this.isStoreLoaded) {
            this.resetStoreView();
        } else {
            try {
                if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                    this.loadingDialog = null;
                }

                if (this.networkErrorDialog != null && this.networkErrorDialog.isShowing()) {
                    this.networkErrorDialog.dismiss();
                    this.networkErrorDialog = null;
                }

                if (this.popupDialog != null && this.popupDialog.isShowing()) {
                    this.popupDialog.dismiss();
                    this.popupDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this.aBack();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches the three header controls registered in init.
        int id = v.getId();
        if (id == ViewIds.btn_back) {
            this.onBackPressed();
        } else if (id == ViewIds.btn_info) {
            AppUtil.showSupport(this, true);
        } else if (id == ViewIds.layer_gold_coin) {
            this.goHistory();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_store);
        // The cache must exist before init, whose refresh reads the store cache at once.
        this.getFileCache();
        this.init();
    }

    /**
     * Dismisses dialogs still on screen so they do not outlive the activity, and destroys the ad
     * view. Clearing mrecAd stops the holder from being reused.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (this.popupDialog != null && this.popupDialog.isShowing()) {
                this.popupDialog.dismiss();
                this.popupDialog = null;
            }

            if (this.errorPopupDialog != null && this.errorPopupDialog.isShowing()) {
                this.errorPopupDialog.dismiss();
                this.errorPopupDialog = null;
            }

            if (this.completeDialog != null && this.completeDialog.isShowing()) {
                this.completeDialog.dismiss();
                this.completeDialog = null;
            }

            if (this.snsErrorDialog != null && this.snsErrorDialog.isShowing()) {
                this.snsErrorDialog.dismiss();
                this.snsErrorDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (this.adView != null) {
                this.adView.destroy();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.mrecAd = null;
    }

    /**
     * Handles product taps: the footer row opens another category, products marked ready only show
     * their message, and affordable products go to the purchase dialog directly or after an
     * account check. Unaffordable products lead to the mission offer or a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == ViewIds.listViewStore) {
            if (position >= this.storeAdapter.getSize()) {
                // the footer row opens the category it points to
                try {
                    if (position == this.storeAdapter.getSize() && !this.footerCategoryId.equals("0") && !this.footerCategoryId.equals("")) {
                        // categoryIndexMap holds each category's index in the server list. That
                        // index is shifted past the ad holder to give a position in categoryAdapter.
                        int i = (Integer) this.categoryIndexMap.get(this.footerCategoryId);
                        int adPos = this.categoryItems.indexOf(this.mrecAd);
                        if (this.mrecAd != null && adPos >= 0 && i >= adPos) {
                            i++;
                        }
                        Logger.log("e", this.logTag, "value : " + i);
                        JSONObject jobj = (JSONObject) this.categoryAdapter.getItem(i);
                        this.showProductList(jobj);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }

            try {

                // A product whose "isReady" is "Y" is not bought; its readyMsg is shown instead.
                JSONObject jobj = this.storeAdapter.getItem(position);
                String isReady = "N";
                String readyMsg = "";

                try {
                    if (jobj.has("isReady")) {
                        isReady = jobj.getString("isReady");
                    }

                    if (jobj.has("readyMsg")) {
                        readyMsg = jobj.getString("readyMsg");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isReady = "N";
                }

                if (isReady.equals("Y")) {
                    this.makeText(readyMsg);
                    return;
                }

                // "gold" is the price in the same unit as the stored budget. A non-numeric price
                // throws NumberFormatException, which the JSONException catch below does not
                // handle.
                int gold = Integer.parseInt(jobj.getString("gold"));
                String rbv = "";
                int rbvcode = 0;
                Logger.log("e", "budget", "" + Applications.ePreference.getNBudget());
                Logger.log("e", "gold", "" + gold);
                Logger.log("e", "getPurchase", "" + Applications.ePreference.getNPurchaseGold());
                Applications.preference.getValue("iemul", "N").equals("Y");

                if (this.purchaseLocked) {
                    return;
                }

                // Example: a budget of 1200 and a price of 1000 continue to the version checks,
                // while a budget of 900 goes to the not-enough-gold branch.
                if (Applications.ePreference.getNBudget() >= (double) gold) {
                    int current_version = AppUtil.getVersionCode(this);
                    // With no stored server version the current code is used, so nothing is
                    // blocked. A newer server version stops the purchase with an update message.
                    int version_server = Applications.preference.getValue("version_server", current_version);
                    if (version_server > current_version) {
                        this.makeGravityText(this.getResources().getString(StringIds.cashpop_update_plz));
                        return;
                    }

                    // An empty or non-numeric "rb_ver" falls back to the installed version code.
                    rbv = Applications.preference.getValue("rb_ver", "");
                    if (rbv.equals("")) {
                        rbvcode = AppUtil.getVersionCode(this);
                    } else {
                        try {
                            rbvcode = Integer.parseInt(rbv);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            rbvcode = AppUtil.getVersionCode(this);
                        }
                    }

                    Logger.log("e", this.logTag, "rbv : " + rbv);
                    Logger.log("e", this.logTag, "current_version : " + rbvcode);
                    // At or above 5154 the purchase waits for chkSnc's account check, and
                    // showBuyDialog later reopens the product at selectedIndex. Below it the
                    // dialog opens at once.
                    if (rbvcode >= 5154) {
                        this.selectedIndex = position;
                        this.buyPending = true;
                        this.chkSnc();
                        return;
                    }

                    if (this.purchaseDialog == null) {
                        this.purchaseDialog = new NewPurchaseDialog(this);
                    }

                    this.purchaseDialog.open(jobj, this.productMap, this);
                } else {
                    // When missions are shown the popup offers to go earn gold in MissionActivity.
                    // Otherwise only a toast appears.
                    boolean use_mission = Applications.preference.getValue("mission_show", false);
                    if (use_mission) {
                        this.popupDialog = new CashPopDialog(this);
                        this.popupDialog.setCpTitle(this.getResources().getString(StringIds.not_enough_gold_title));
                        this.popupDialog.setCpDesc(this.getResources().getString(StringIds.not_enough_gold));
                        this.popupDialog.setCpCancelButton(this.getResources().getString(StringIds.hold), new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                StoreActivity.this.popupDialog.dismiss();
                            }
                        });
                        this.popupDialog.setCpOkButton(this.getResources().getString(StringIds.go_to_gold), new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                StoreActivity.this.goToMission();
                                StoreActivity.this.popupDialog.dismiss();
                            }
                        });
                        this.popupDialog.show();
                    } else {
                        this.makeText(this.getResources().getString(StringIds.not_enough_gold_message));
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * The completion dialog is dismissed on pause, and the ad is paused until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (this.completeDialog != null && this.completeDialog.isShowing()) {
                this.completeDialog.dismiss();
                this.completeDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (this.adView != null) {
                this.adView.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * When AppUtil.versionChk allows it, asks the server for version data with action nv.
     * Registering with setRefreshActivity happens on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtil.versionChk(this)) {
            HashMap jo = new HashMap();
            jo.put("a", "nv");
            Long currentTime = System.currentTimeMillis() / 1000L;
            String inValue = CryptoUtil.getParam(this, jo, currentTime.toString());
            this.requestAsyncTask(inValue, "nv", currentTime.toString());
        }

        try {
            if (this.adView != null) {
                this.adView.resume();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            Applications.setRefreshActivity(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * AsyncHttpPost delivers an Object; it is cast to String and handled by the overload below.
     */
    @Override
    public void onTaskComplete(Object result, String type) {
        this.onTaskComplete((String) result, type);
    }

    /**
     * Decrypts and parses a server reply, then routes it: a non-empty "e" or an empty "a" goes to
     * the error handlers, otherwise "a" picks the handler. The finally block hides the loading
     * dialog after every reply.
     */
    public void onTaskComplete(String jsonStr, String type) {
        String jObject = jsonStr;

        try {
            // If decryption throws, the raw text is parsed as it is.
            jObject = CryptoUtil.decrypt(type, jsonStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {

            JSONObject jo = new JSONObject(jObject);
            // A reply missing "e" or "a" throws here, skipping all handlers and only hiding the
            // loading dialog.
            String e = jo.getString("e");
            String a = jo.getString("a");

            try {
                // Every reply updates the version kept by Applications, with "" when "rbv" is
                // absent.
                Applications.setVersion(jo.getString("rbv"));
            } catch (Exception ex) {
                ex.printStackTrace();
                Applications.setVersion("");
            }

            Logger.log("e", this.logTag, "jo : " + jo);
            // Example: e "" with a "ni" is a success, while e "limit" with any a, or any reply
            // with an empty a, takes the error branch.
            if (e == null || !e.isEmpty() || a == null || a.isEmpty()) {
                // The server no longer knows this user, so the only way out of the popup is a full
                // logout.
                if (e != null && e.equals("no_user")) {
                    this.popupDialog = new CashPopDialog(this);
                    this.popupDialog.setCpTitle(this.getResources().getString(StringIds.logout));
                    this.popupDialog.setCpDesc(this.getResources().getString(StringIds.auto_logout_no_user));
                    this.popupDialog.setCpCancel(false);
                    this.popupDialog.setCpOkButton(this.getResources().getString(StringIds.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreActivity.this.Logout();
                        }
                    });
                    this.popupDialog.show();
                } else if (e != null && e.equals("no_ad")) {
                    this.makeGravityText(this.getResources().getString(StringIds.cpi_end));
                } else if (e != null && e.equals("limit")) {
                    this.popupDialog = new CashPopDialog(this);
                    this.popupDialog.setCpTitle(this.getResources().getString(StringIds.error_occurrerd));
                    this.popupDialog.setCpOkButton(this.getResources().getString(StringIds.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreActivity.this.popupDialog.dismiss();
                        }
                    });
                    this.popupDialog.show();
                } else if (e != null && e.equals("error_version")) {
                    AppUtil.versionPopup(this);
                } else if (e != null && e.equals("error_pulsa")) {
                    this.popupDialog = new CashPopDialog(this);
                    this.popupDialog.setCpTitle(this.getResources().getString(StringIds.error_store_fail));
                    this.popupDialog.setCpDesc(this.getResources().getString(StringIds.error_store));
                    this.popupDialog.setCpCancel(false);
                    this.popupDialog.setCpOkButton(this.getResources().getString(StringIds.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreActivity.this.popupDialog.dismiss();
                        }
                    });
                    this.popupDialog.show();
                } else if (e != null && e.equals("error_iemul")) {
                    String text = jo.getString("text");
                    String msg = jo.getString("msg");
                    this.errorPopupDialog = new ErrorDialog(this);
                    this.errorPopupDialog.setCpTitle(text);
                    this.errorPopupDialog.setCpDesc(msg);
                    this.errorPopupDialog.setCpCancel(false);
                    this.errorPopupDialog.setCpOkButton(this.getResources().getString(StringIds.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreActivity.this.errorPopupDialog.dismiss();
                        }
                    });
                    this.errorPopupDialog.setCpCancelButton(this.getResources().getString(StringIds.btn_faq), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreActivity.this.errorPopupDialog.dismiss();
                            AppUtil.showSupport(StoreActivity.this, false);
                        }
                    });
                    this.errorPopupDialog.show();
                } else if (e != null && e.equals("sid_not_match")) {
                    this.buyPending = false;
                    String fail = "fail";
                    String gid = Applications.preference.getValue("gid", "");

                    try {
                        if (gid.startsWith("K")) {
                            // After the Kakao logout completes the account check runs again
                            // through chkSnc. fail stays "fail" when no logout was started, so a
                            // toast alone is shown.
                            if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(this) && AuthApiClient.getInstance().hasToken()) {
                                UserApiClient.getInstance().logout(new Function1<Throwable, Unit>() {
                                    @Override
                                    public Unit invoke(Throwable error) {
                                        StoreActivity.this.makeText(StoreActivity.this.getResources().getString(StringIds.sid_not_match));
                                        StoreActivity.this.chkSnc();
                                        return null;
                                    }
                                });
                                fail = "success";
                            }
                        } else {
                            this.googleSignInClient.signOut();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (fail.equals("fail")) {
                        this.makeText(this.getResources().getString(StringIds.sid_not_match));
                    }
                } else if (e != null && e.equals("kakao_verify")) {
                    if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(this)) {
                        if (AuthApiClient.getInstance().hasToken()) {
                            UserApiClient.getInstance().logout(new Function1<Throwable, Unit>() {
                                @Override
                                public Unit invoke(Throwable error) {
                                    StoreActivity.this.checkKaKao(new Function2<User, Throwable, Unit>() {
                                        @Override
                                        public Unit invoke(User user, Throwable throwable) {
                                            if (throwable != null) {
                                                StoreActivity.this.makeText("로그인 실패.");
                                            } else {
                                                String kId = "K" + user.getId();
                                                StoreActivity.this.registerKaKao(kId);
                                            }

                                            return null;
                                        }
                                    });
                                    return null;
                                }
                            });
                        } else {
                            this.checkKaKao(new Function2<User, Throwable, Unit>() {
                                @Override
                                public Unit invoke(User user, Throwable throwable) {
                                    if (throwable != null) {
                                        StoreActivity.this.makeText("로그인 실패.");
                                    } else {
                                        String kId = "K" + user.getId();
                                        StoreActivity.this.registerKaKao(kId);
                                    }

                                    return null;
                                }
                            });
                        }
                    }
                } else {
                    // The remaining codes answer an addk request from registerKaKao. Each failure
                    // logs out of Kakao when a token exists and clears the stored "kid".
                    if (e.equals("try_kakao")) {
                        if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(this) && AuthApiClient.getInstance().hasToken()) {
                            UserApiClient.getInstance().logout(throwable -> StoreActivity.onTryKakaoLogoutError(throwable));
                        }

                        Applications.preference.put("kid", "");
                        this.popupDialog = new CashPopDialog(this);
                        this.popupDialog.setCpTitle(this.getResources().getString(StringIds.try_kakao_title));
                        this.popupDialog.setCpDesc1(this.getResources().getString(StringIds.try_kakao_message));
                        this.popupDialog.setCpOkButton(this.getResources().getString(StringIds.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StoreActivity.this.popupDialog.dismiss();
                            }
                        });
                        this.popupDialog.show();
                    } else if (e.equals("kakao_not_match")) {
                        if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(this) && AuthApiClient.getInstance().hasToken()) {
                            UserApiClient.getInstance().logout(throwable -> StoreActivity.onKakaoNotMatchLogoutError(throwable));
                        }

                        Applications.preference.put("kid", "");
                        this.makeText(this.getResources().getString(StringIds.kakao_not_match));
                    } else if (e.equals("not_kakao")) {
                        if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(this) && AuthApiClient.getInstance().hasToken()) {
                            UserApiClient.getInstance().logout(throwable -> StoreActivity.onNotKakaoLogoutError(throwable));
                        }

                        Applications.preference.put("kid", "");
                        this.makeText(this.getResources().getString(StringIds.kakao_not_match));
                    } else if (e.equals("success_kakao")) {
                        Applications.preference.put("kid", this.kakaoId);
                        this.HideLoadingProgress();
                        this.popupDialog = new CashPopDialog(this);
                        this.popupDialog.setCpTitle(this.getResources().getString(StringIds.kakao_confirm_title));
                        this.popupDialog.setCpDesc1(this.getResources().getString(StringIds.kakao_confirm_message));
                        this.popupDialog.setCpOkButton(this.getResources().getString(StringIds.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StoreActivity.this.popupDialog.dismiss();
                                if (StoreActivity.this.buyPending) {
                                    StoreActivity.this.showBuyDialog();
                                }

                            }
                        });
                        this.popupDialog.show();
                    } else if (e.equals("kakao_duplicate")) {
                        if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(this) && AuthApiClient.getInstance().hasToken()) {
                            UserApiClient.getInstance().logout(throwable -> StoreActivity.onKakaoDuplicateLogoutError(throwable));
                        }

                        Applications.preference.put("kid", "");
                        this.makeText(this.getResources().getString(StringIds.kakao_duplicate));
                    }
                }
            } else {
                // Applies the user's state from an ni reply: the budget and coin balance, gold
                // split, many server-side settings stored in preferences, the friend count,
                // profile fields, alarm options and quiz data.
                if (a.equals("ni")) {
                    String b = jo.getString("b");
                    String coin = jo.getString("uc");
                    String lg = null;
                    String ng = null;
                    double budget = Applications.ePreference.getNBudget();
                    int gcoin = Applications.preference.getValue("coin", 0);
                    // Example: a stored budget of 1000 and b "1200" pass "reward"; equal or lower
                    // values on both counts pass an empty type.
                    if (budget < Double.parseDouble(b) || gcoin < Integer.parseInt(coin)) {
                        this.setGoldCoin(Double.parseDouble(b), Integer.parseInt(coin), "reward");
                    } else {
                        this.setGoldCoin(Double.parseDouble(b), Integer.parseInt(coin), "");
                    }

                    lg = jo.getString("lg");
                    ng = jo.getString("ng");
                    this.setLinkedGold(Double.parseDouble(lg));
                    this.setNormalGold(Double.parseDouble(ng));
                    String mt = null;
                    String bspl = null;

                    // These keys share one try block, so the first missing or non-numeric value
                    // skips all the keys after it in the block.
                    try {
                        mt = jo.getString("tgo");
                        Applications.ePreference.put("time_pop_option", mt);
                        mt = jo.getString("mxg");
                        Applications.preference.put("on_max_point", Integer.parseInt(mt));
                        mt = jo.getString("prg");
                        Applications.ePreference.put("time_per_gold", mt);
                        mt = jo.getString("tpga");
                        Applications.ePreference.put("time_pop_gotoapp", mt);
                        mt = jo.getString("mpga");
                        Applications.ePreference.put("point_pop_gotoapp", mt);
                        mt = jo.getString("bof");
                        Applications.ePreference.put("point_pop_onoff", mt);
                        mt = jo.getString("pw");
                        Applications.preference.put("s_percent", Integer.parseInt(mt));
                        mt = jo.getString("py");
                        Applications.preference.put("y_percent", Integer.parseInt(mt));
                        mt = jo.getString("pf");
                        Applications.preference.put("off_percent", Integer.parseInt(mt));
                        mt = jo.getString("mxf");
                        Applications.preference.put("off_max_point", Integer.parseInt(mt));
                        mt = jo.getString("offpopyn");
                        Applications.preference.put("is_off_popup", mt.equals("Y"));
                        mt = jo.getString("roffm");
                        Applications.preference.put("off_popup_cnt", Integer.parseInt(mt));
                        mt = jo.getString("pwp");
                        Applications.preference.put("step_popup_cnt", Integer.parseInt(mt));
                        mt = jo.getString("eu");
                        Applications.preference.put("u_point", mt);
                        mt = jo.getString("pp");
                        Applications.preference.put("point_pop", mt);
                        mt = jo.getString("np");
                        Applications.preference.put("t_point", Integer.parseInt(mt));
                        mt = jo.getString("cp");
                        Applications.preference.put("d_point", Integer.parseInt(mt));
                        mt = jo.getString("adms");
                        Applications.preference.put("ad_delay", Integer.parseInt(mt));
                        mt = jo.getString("oex");
                        Applications.preference.put("max_one_exchange", Integer.parseInt(mt));
                        mt = jo.getString("wl");
                        Applications.preference.put("max_step", Integer.parseInt(mt));
                        mt = jo.getString("pcnt");
                        Applications.preference.put("ad_click", Integer.parseInt(mt));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String friendsCount = jo.getString("n");
                    // A changed friend count empties the InviteCashPop cache so that screen
                    // reloads.
                    if (!friendsCount.equals(Applications.preference.getValue("friends", "0"))) {
                        CacheManager.initialize(this);

                        if (CacheManager.getInstance().has("InviteCashPop")) {
                            CacheManager.getInstance().get("InviteCashPop").clear();
                        }
                    }

                    String pf = jo.getString("p");
                    // The redeem code is the numeric user id in base 36. Example: userId "1000"
                    // becomes "rs". An empty or non-numeric id throws and ends the ni handling
                    // here.
                    Applications.preference.put("redeemcode", Long.toString(Long.parseLong(Applications.preference.getValue("userId", "")), 36));
                    Applications.preference.put("friends", friendsCount);
                    Applications.preference.put("friend_cash", pf);
                    String rt = null;
                    rt = jo.getString("id");
                    Applications.preference.put("cpid", rt);
                    rt = jo.getString("y");
                    Applications.preference.put("birth", rt);
                    rt = jo.getString("l");
                    Applications.preference.put("location", rt);
                    rt = jo.getString("g");
                    Applications.preference.put("gender", rt);
                    rt = jo.getString("i");
                    Applications.preference.put("marriage", rt);
                    rt = jo.getString("f");
                    Applications.preference.put("friendcode", rt);
                    rt = jo.getString("r");
                    Applications.preference.put("review", rt);
                    rt = jo.getString("h");
                    Applications.preference.put("mission", rt);
                    rt = jo.getString("o");
                    // "o" equal to "1" or empty turns the ad popups on, and any other value turns
                    // them off. "m" below works the same way for push alerts and the topic
                    // subscription.
                    if (!rt.equals("1") && !rt.equals("")) {
                        Applications.preference.put("ad_pop", false);
                        Applications.ePreference.put("time_pop", "N");
                    } else {
                        Applications.preference.put("ad_pop", true);
                        Applications.ePreference.put("time_pop", "Y");
                    }

                    rt = jo.getString("m");
                    if (!rt.equals("1") && !rt.equals("")) {
                        Applications.preference.put("cash_pop_alarm", false);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(Applications.getTopicId(1));
                    } else {
                        Applications.preference.put("cash_pop_alarm", true);
                        FirebaseMessaging.getInstance().subscribeToTopic(Applications.getTopicId(1));
                    }

                    String fic = null;
                    String frc = null;
                    String rvc = null;
                    String jtc = null;
                    fic = jo.getString("fic");
                    frc = jo.getString("frc");
                    rvc = jo.getString("rvc");
                    jtc = jo.getString("jtc");
                    Applications.preference.put("invite_cash1", Integer.parseInt(fic));
                    Applications.preference.put("invite_cash2", Integer.parseInt(frc));
                    Applications.preference.put("review_cash", Integer.parseInt(rvc));
                    Applications.preference.put("join_cash", Integer.parseInt(jtc));
                    rt = jo.getString("cex");
                    if (rt.equals("Y")) {
                        Applications.preference.put("cash_add", true);
                    } else {
                        Applications.preference.put("cash_add", false);
                    }

                    rt = jo.getString("ronyn");
                    String ronm = null;
                    ronm = jo.getString("ronm");
                    if (rt.equals("Y")) {
                        Applications.preference.put("is_coin_popup", true);
                    } else {
                        Applications.preference.put("is_coin_popup", false);
                    }

                    Applications.preference.put("cnt_coin_popup", Integer.parseInt(ronm));
                    rt = jo.getString("ropoor");
                    if (rt.equals("Y")) {
                        Applications.ePreference.put("popup_option_type", "1");
                    } else {
                        Applications.ePreference.put("popup_option_type", "2");
                    }

                    rt = jo.getString("pmyn");
                    if (rt.equals("Y")) {
                        Applications.preference.put("p_alarm", true);
                        // When alarms are enabled but the user turned them off earlier, the days
                        // since that day are compared with "p_alarm_time". That value is read
                        // before this reply's "pmc" updates it below.
                        if (!Applications.preference.getValue("p_alarm_off_time", "").equals("") && Applications.preference.getValue("p_alarm_on", false)) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            Date currentDate = sdf.parse(Applications.preference.getValue("p_alarm_off_time", ""));
                            Calendar cal2 = Calendar.getInstance();
                            cal2.setTime(currentDate);
                            // Integer division counts whole days. Example: 3 days since the off
                            // day, with p_alarm_time 2, restarts the alarm; 2 days does not.
                            long calDateDays = (cal.getTimeInMillis() - cal2.getTimeInMillis()) / 1000L / 86400L;
                            if (calDateDays > (long) Applications.preference.getValue("p_alarm_time", 2)) {
                                Applications.startPointAlarm(this, 1);
                            }
                        }
                    } else {
                        Applications.preference.put("p_alarm", false);
                        Applications.cancelPointAlarm(this);
                    }

                    rt = jo.getString("pmt");
                    Applications.preference.put("p_alarm_txt", rt);
                    rt = jo.getString("pmc");
                    Applications.preference.put("p_alarm_time", Integer.parseInt(rt));

                    try {
                        rt = jo.getString("ex_b_ad_yn");
                        if (rt.equals("Y")) {
                            Applications.preference.put("e_ex_ad_on", true);
                        } else {
                            Applications.preference.put("e_ex_ad_on", false);
                        }

                        rt = jo.getString("ex_b_ad_c_yn");
                        if (rt.equals("Y")) {
                            Applications.preference.put("e_ex_ad_block_on", true);
                        } else {
                            Applications.preference.put("e_ex_ad_block_on", false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        rt = jo.getString("ex_s_type");
                        Applications.preference.put("super_point_type", rt);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        rt = jo.getString("pgveyn");
                        if (rt.equals("Y")) {
                            Applications.preference.put("pg_error_ok", true);
                        } else {
                            Applications.preference.put("pg_error_ok", false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        rt = jo.getString("atm_ud");
                        Applications.ePreference.put("atm_ud", rt);
                    } catch (Exception ex) {
                    }

                    try {
                        rt = jo.getString("popsyn");
                        Applications.ePreference.put("popsyn", rt);
                    } catch (Exception ex) {
                    }

                    try {
                        rt = jo.getString("poptyn");
                        Applications.preference.put("popup_on", rt);
                    } catch (Exception ex) {
                    }

                    try {
                        rt = jo.getString("misyn");
                        Applications.preference.put("f_mission_show", rt.equals("Y"));
                    } catch (Exception ex) {
                    }

                    try {
                        rt = jo.getString("ncex_yn");
                        Applications.preference.put("e_on", rt.equals("Y"));
                        rt = jo.getString("ncex_st");
                        Applications.preference.put("e_type", rt);
                        rt = jo.getString("ncex_ad_yn");
                        Applications.preference.put("e_b_ad", rt.equals("Y"));
                        rt = jo.getString("ncex_clk_yn");
                        Applications.preference.put("e_b_ad_block_on", rt.equals("Y"));
                        rt = jo.getString("ncex_pp");
                        Applications.preference.put("e_popup_location", rt);
                        rt = jo.getString("ncex_bp");
                        Applications.preference.put("e_btn_location", rt);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        rt = jo.getString("ktv");
                        Applications.preference.put("ktv", rt);
                    } catch (Exception ex) {
                    }

                    try {
                        rt = jo.getString("poppload");
                        Applications.preference.put("poppload", rt.equals("Y"));
                        bspl = jo.getString("pload_ptime");
                        Applications.preference.put("poppload_ms", bspl + "");
                    } catch (Exception ex) {
                    }

                    try {
                        mt = jo.getString("pre_pop");
                        Applications.preference.put("pre_pop", mt);
                        mt = jo.getString("pre_ex");
                        Applications.preference.put("pre_ex", mt);
                        mt = jo.getString("pre_cex");
                        Applications.preference.put("pre_cex", mt);
                        mt = jo.getString("pre_screen");
                        Applications.preference.put("pre_screen", mt);
                    } catch (Exception ex) {
                    }

                    try {
                        rt = jo.getString("offtimesetyn");
                        Applications.preference.put("offtimesetyn", rt.equals("Y"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        rt = jo.getString("alaram_yn");
                        Applications.preference.put("alarm_popup_yn", rt.equals("Y"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        JSONArray quizs = jo.getJSONArray("quizs");
                        AppUtil.setQuizData(quizs);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        Applications.preference.put("check_on", jo.getString("dc_yn").equals("Y"));
                        if (jo.getString("dc_yn").equals("Y") && jo.getString("dc_today").equals("Y") && !Applications.dbHelper.getAttendanceCheckComplete()) {
                            Applications.dbHelper.setAttendanceCheckComplete();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The server defaults are always stored. The user's own values are seeded from
                    // them only while both are still 0.
                    try {
                        int h_chg = jo.getInt("h_chg");
                        Applications.preference.put("e_pop_change_default", h_chg);
                        int h_fix = jo.getInt("h_fix");
                        Applications.preference.put("e_pop_fix_default", h_fix);
                        int h_chg_ = Applications.preference.getValue("e_pop_change", 0);
                        int h_fix_ = Applications.preference.getValue("e_pop_fix", 0);
                        if (h_chg_ == 0 && h_fix_ == 0) {
                            Applications.preference.put("e_pop_change", h_chg);
                            Applications.preference.put("e_pop_fix", h_fix);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    this.HideLoadingProgress();
                } else if (a.equals("nv")) {
                    String v_n = jo.getString("v_n");
                    String v_p = jo.getString("v_p");
                    int v_c = Integer.parseInt(jo.getString("v_c"));
                    Applications.ePreference.put("version_n", "" + v_n);
                    Applications.ePreference.put("version_p", "" + v_p);
                    Applications.ePreference.put("version_c", "" + v_c);

                    try {
                        String v_u = jo.getString("v_u");
                        Applications.ePreference.put("version_u", "" + v_u);
                    } catch (Exception ex) {
                    }

                    if (AppUtil.getVersionCode(this) < v_c) {
                        AppUtil.versionPopup(this);
                    }
                } else if (a.equals("pnsn")) {
                    String adimp = jo.getString("adimp");
                    String adcnt = jo.getString("adcnt");
                    Applications.preference.put("p_count", Integer.parseInt(adimp));
                    Applications.preference.put("ad_c_count", Integer.parseInt(adcnt));

                    try {
                        if (this.purchaseDialog != null && this.purchaseDialog.isShowing()) {
                            this.purchaseDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        if (this.popupDialog != null && this.popupDialog.isShowing()) {
                            this.popupDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String b = jo.getString("b");
                    String purchase = jo.getString("p");
                    String dialogTitle = jo.getString("ct");
                    String cd = jo.getString("cd");
                    // read only so that a response without these fields fails
                    jo.getString("mb");
                    jo.getString("lbp");
                    String uc = jo.getString("uc");
                    this.setGoldCoin(Double.parseDouble(b), Integer.parseInt(uc), "");
                    Applications.ePreference.putNPurchaseGold(Double.parseDouble(purchase));
                    String mtg = jo.getString("mtg");
                    String mts = jo.getString("mts");
                    String ics = "";

                    try {
                        ics = jo.getString("ics");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (mts.equals("Y")) {
                        this.popupDialog = new CashPopDialog(this);
                        this.popupDialog.setCpTitle(dialogTitle);
                        this.popupDialog.setCpDesc(cd);
                        this.popupDialog.setCpCancelButton(this.getResources().getString(StringIds.move_to_faq), new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                AppUtil.showSupport(StoreActivity.this, true);
                                StoreActivity.this.popupDialog.dismiss();
                            }
                        });
                        this.popupDialog.setCpOkButton(this.getResources().getString(StringIds.btn_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                StoreActivity.this.popupDialog.dismiss();
                            }
                        });
                        this.popupDialog.show();
                    } else {
                        this.completeDialog = new CashPopAdDialog(this);
                        this.completeDialog.setCpTitle(dialogTitle);
                        // "ics" picks between two completion texts. When it is absent it stays ""
                        // and the first text is used.
                        if (ics.equals("Y")) {
                            this.completeDialog.setCpDesc(this.getResources().getString(StringIds.complete_desc2));
                        } else {
                            this.completeDialog.setCpDesc(this.getResources().getString(StringIds.complete_desc1));
                        }

                        if (mtg.equals("Y")) {
                            this.completeDialog.setCpCancelButton(this.getResources().getString(StringIds.move_to_gift_box), new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    StoreActivity.this.requestGiftBox();
                                    StoreActivity.this.completeDialog.dismiss();
                                }
                            });
                        } else {
                            this.completeDialog.setCpCancelButton(this.getResources().getString(StringIds.move_to_history), new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    StoreActivity.this.goHistory();
                                    StoreActivity.this.completeDialog.dismiss();
                                }
                            });
                        }

                        this.completeDialog.setCpOkButton(this.getResources().getString(StringIds.btn_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                StoreActivity.this.completeDialog.dismiss();
                            }
                        });
                        this.completeDialog.setCpCancel(false);
                        this.completeDialog.show();
                    }

                    // refresh reloads the store only if Applications.isStoreRefresh has been set
                    // again. Hiding the grid keeps the product list in front.
                    Applications.isHomeRefresh = true;
                    this.refresh();
                    this.categoryRecycler.setVisibility(View.GONE);

                    try {
                        this.storeAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Clearing the gift box cache lets the next gift box visit load the new item.
                    try {
                        CacheManager.initialize(this);

                        if (CacheManager.getInstance().has("giftboxNewCache")) {
                            CacheManager.getInstance().get("giftboxNewCache").clear();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // The server rejected the entered values. error_str is shown and the user can
                    // edit and resubmit.
                    if (a.equals("ip_er")) {
                        String errorStr = jo.getString("error_str");
                        this.errorPopupDialog = new ErrorDialog(this);
                        this.errorPopupDialog.setCpTitle(this.getResources().getString(StringIds.error_input));
                        this.errorPopupDialog.setCpDesc(errorStr);
                        this.errorPopupDialog.setCpOkButton(this.getResources().getString(StringIds.btn_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StoreActivity.this.errorPopupDialog.dismiss();
                            }
                        });
                        this.errorPopupDialog.show();
                    } else {
                        // Builds a confirmation from the product's input labels and the saved
                        // values. One "key : value" line is added per input whose key and val are
                        // non-empty, followed by the product's confirm text, both looked up in
                        // productMap.
                        if (a.equals("ip_chk")) {
                            try {
                                String productName = this.purchaseObject.getString("product");
                                this.popupDialog = new CashPopDialog(this);
                                this.popupDialog.setCpTitle(productName);
                                JSONArray inputArray = new JSONArray(((JSONObject) this.productMap.get(this.purchaseObject.getString("inputNo"))).getString("text"));
                                JSONObject firstInput = inputArray.getJSONObject(0);

                                try {
                                    String e_str = "";
                                    if (firstInput != null && !inputArray.getJSONObject(0).getString("key").equals("") && !inputArray.getJSONObject(0).getString("val").equals("")) {
                                        // Example: key "ID" with purchaseParam1 "abc" gives "ID :
                                        // abc", followed by a newline.
                                        e_str = inputArray.getJSONObject(0).getString("key") + " : " + this.purchaseParam1 + "\n";
                                    }

                                    if (inputArray.getJSONObject(1) != null && !inputArray.getJSONObject(1).getString("key").equals("") && !inputArray.getJSONObject(1).getString("val").equals("")) {
                                        e_str = e_str + inputArray.getJSONObject(1).getString("key") + " : " + this.purchaseParam2 + "\n";
                                    }

                                    if (inputArray.getJSONObject(2) != null && !inputArray.getJSONObject(2).getString("key").equals("") && !inputArray.getJSONObject(2).getString("val").equals("")) {
                                        e_str = e_str + inputArray.getJSONObject(2).getString("key") + " : " + this.purchaseParam3 + "\n";
                                    }

                                    if (inputArray.getJSONObject(3) != null && !inputArray.getJSONObject(3).getString("key").equals("") && !inputArray.getJSONObject(3).getString("val").equals("")) {
                                        e_str = e_str + inputArray.getJSONObject(3).getString("key") + " : " + this.purchaseParam4 + "\n";
                                    }

                                    String desc = e_str + "\n" + ((JSONObject) this.productMap.get(this.purchaseObject.getString("confirmNo"))).getString("text");

                                    this.popupDialog.setCpDesc(desc);
                                    // "Yes" sends the saved values to requestPurchase. "Modify"
                                    // only closes the popup so the values can be changed.
                                    this.popupDialog.setCpBOkButton(this.getResources().getString(StringIds.btn_yes), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            StoreActivity.this.requestPurchase(StoreActivity.this.purchaseObject, StoreActivity.this.purchaseParam1, StoreActivity.this.purchaseParam2, StoreActivity.this.purchaseParam3, StoreActivity.this.purchaseParam4);
                                        }
                                    });
                                    this.popupDialog.setCpBCancelButton(this.getResources().getString(StringIds.btn_modify), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            StoreActivity.this.popupDialog.dismiss();
                                        }
                                    });
                                    this.popupDialog.show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (a.equals("gn")) {
                            JSONArray gifts = new JSONArray(jo.getString("gifts"));
                            if (gifts.length() > 0) {
                                Logger.log("e", this.logTag, gifts.toString());
                                Applications.dbHelper.insertGiftBox(gifts);
                            }

                            JSONObject cacheObject = new JSONObject();
                            cacheObject.put("t", System.currentTimeMillis());
                            cacheObject.put("v", AppUtil.getVersion(this));
                            cacheObject.put("rst", jObject);
                            CacheFile fileCache = CacheManager.getInstance().get("giftboxNewCache");
                            fileCache.put("giftboxNewCache", CacheEntry.create(cacheObject.toString()));
                            this.startActivity(new Intent(this, GiftBoxNewActivity.class));
                            this.overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
                            this.finish();
                        } else if (a.equals("pnslc")) {
                            String purchaseGold = jo.getString("p");
                            Applications.ePreference.putNPurchaseGold(Integer.parseInt(purchaseGold));
                            JSONObject cacheObject = new JSONObject();
                            cacheObject.put("t", System.currentTimeMillis());
                            cacheObject.put("v", AppUtil.getVersion(this));
                            cacheObject.put("rst", jObject);
                            this.storeCache.put("storeNewCache", CacheEntry.create(cacheObject.toString()));
                            this.showCategories(jo);
                            Applications.setVersion(jo.getString("rbv"));

                            try {
                                String atmUd = jo.getString("atm_ud");
                                Applications.ePreference.put("atm_ud", atmUd);
                            } catch (Exception ex) {
                            }
                        } else if (a.equals("pnslp")) {
                            this.productMap.clear();
                            JSONObject cacheObject = new JSONObject();
                            cacheObject.put("t", System.currentTimeMillis());
                            cacheObject.put("v", AppUtil.getVersion(this));
                            cacheObject.put("rst", jObject);
                            JSONObject jo2 = jo.getJSONObject("c");
                            String key = jo2.getString("id");
                            CacheFile fileCache = this.fileCache(key);
                            fileCache.put(key, CacheEntry.create(cacheObject.toString()));
                            JSONArray jsonArray = new JSONArray(jo.getString("tl"));

                            for (int i = 0; i < jsonArray.length(); ++i) {
                                this.productMap.put(jsonArray.getJSONObject(i).getString("id"), jsonArray.getJSONObject(i));
                            }

                            Applications.setVersion(jo.getString("rbv"));

                            try {
                                String atmUd = jo.getString("atm_ud");
                                Applications.ePreference.put("atm_ud", atmUd);
                            } catch (Exception ex) {
                            }

                            this.showProductList(jo2);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.HideLoadingProgress();
        } finally {
            this.HideLoadingProgress();
        }

    }

    /**
     * Only failures of the category list (pnslc), product list (pnslp) or purchase (pnsn) requests
     * reach the retry dialog; others just hide the loading dialog. The request's action arrives in
     * the log argument.
     */
    @Override
    public void onTaskError(String param, String log, String type, String removeParam) {
        this.HideLoadingProgress();

        try {
            Logger.log("e", this.logTag, log);
            if (!log.equals("pnslc")) {
                if (log.equals("pnslp")) {
                    this.showErrorNetwork(param, log, "store", removeParam);
                } else if (log.equals("pnsn")) {
                    this.showErrorNetwork(param, log, "store", removeParam);
                }
            } else {
                // A failed category request still shows the cached list when it is fresh and from
                // this app version. Without one, both lists are hidden behind the retry dialog.
                boolean isCache = false;

                try {
                    String rst = this.readCache(this.storeCache, "storeNewCache");
                    isCache = this.isCacheValid(rst, "l");
                    if (isCache) {
                        this.HideLoadingProgress();
                        JSONObject jObject = new JSONObject(rst);
                        JSONObject jo = new JSONObject(jObject.getString("rst"));
                        this.showCategories(jo);
                    }
                } catch (Exception ex) {
                    isCache = false;
                }

                if (!isCache) {
                    this.storeListView.setVisibility(View.GONE);
                    this.categoryRecycler.setVisibility(View.GONE);
                }

                this.showErrorNetwork(param, log, "store", removeParam);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loads the store only while Applications.isStoreRefresh is set, and clears it so later calls
     * do nothing until it is set again.
     */
    public void refresh() {
        Logger.log("e", this.logTag, "refresh");
        if (Applications.isStoreRefresh) {
            this.ShowLoadingProgress();
            this.loadStoreData();
            Applications.isStoreRefresh = false;
        }

    }

    /**
     * Sends the Kakao id to be linked to this user with action addk. Its outcome arrives as an "e"
     * code, where success_kakao stores the kakaoId saved here.
     */
    public void registerKaKao(String kId) {
        this.kakaoId = kId;
        HashMap params = new HashMap();
        params.put("u", Applications.preference.getValue("userId", ""));
        params.put("kid", kId);
        params.put("a", "addk");
        Long currentTime = System.currentTimeMillis() / 1000L;
        String inValue = CryptoUtil.getParam(this, params, currentTime.toString());
        this.requestAsyncTask(inValue, "addk", currentTime.toString());
        this.ShowLoadingProgress();
    }

    public void requestAsyncTask(String inValue, String action, String tKey) {
        String outUrl;
        // The ip_chk request gets a random query value, so each check uses a distinct URL, and
        // runs on AsyncTask's serial executor.
        if (action.equals("ip_chk")) {
            outUrl = "https://store-api.example/c.html?_z=" + Math.random();
            AsyncHttpPost taskGet = new AsyncHttpPost(this);
            taskGet.execute(new String[]{outUrl, inValue, action, tKey});
        } else {
            outUrl = "https://store-api.example/c.html";
            AsyncHttpPost taskGet;
            // Other requests run on the thread pool, in parallel, when the country is "KR" and
            // Applications.isLoming is false, and on the serial executor otherwise.
            if (Applications.getCountry(this).equals("KR") && !Applications.isLoming(this)) {
                taskGet = new AsyncHttpPost(this);
                taskGet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{outUrl, inValue, action, tKey});
            } else {
                taskGet = new AsyncHttpPost(this);
                taskGet.execute(new String[]{outUrl, inValue, action, tKey});
            }
        }

    }

    /**
     * Wraps requestInfo so a failure while building the request is only printed.
     */
    public void requestMyInfo() {
        try {
            this.requestInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Stores the new budget and coin count and animates the shown balance. A change in either also
     * empties the HistoryCashPop cache so the history reloads.
     */
    public void setGoldCoin(double budget, int coin, String type) {
        double nBudget = Applications.ePreference.getNBudget();
        int getCoin = Applications.preference.getValue("coin", 0);
        if ((nBudget != budget || getCoin != coin) && CacheManager.getInstance().has("HistoryCashPop")) {
            CacheManager.getInstance().get("HistoryCashPop").clear();
        }

        int coinUp = coin - getCoin;
        double budgetUp = budget - nBudget;
        if (budgetUp != 0.0D || coinUp != 0) {
            try {
                if (CacheManager.getInstance().has("HistoryCashPop")) {
                    CacheManager.getInstance().get("HistoryCashPop").clear();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Animation is skipped only when type is non-empty, something changed, the old budget is
        // non-zero and type is not "reward". Example: a first ni reply with a stored budget of 0
        // takes the else branch and animates up from 0.
        if (!type.equals("") && (budgetUp != 0.0D || coinUp != 0) && nBudget != 0.0D) {
            if (type.equals("reward")) {
                if (!(budgetUp > 0.0D) && coinUp <= 0) {
                    try {
                        this.goldRefresh(nBudget, budget);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // A rising reward hides the loading dialog before the count-up starts; a
                    // falling one animates without hiding it.
                    this.HideLoadingProgress();

                    try {
                        this.goldRefresh(nBudget, budget);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            try {
                this.goldRefresh(nBudget, budget);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Applications.ePreference.putNBudget(budget);
        Applications.preference.put("coin", coin);
    }

    public void setLinkedGold(double lg) {
        Applications.ePreference.putNLinkedGold(lg);
    }

    public void setNormalGold(double ng) {
        Applications.ePreference.putNNormalGold(ng);
    }

    /**
     * Opens the purchase dialog for the product at selectedIndex, passing productMap and this
     * activity as the callback that receives the entered values.
     */
    public void showBuyDialog() {
        try {
            JSONObject item = this.storeAdapter.getItem(this.selectedIndex);
            if (this.purchaseDialog == null) {
                this.purchaseDialog = new NewPurchaseDialog(this);
            }

            this.purchaseDialog.open(item, this.productMap, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Queues the failed request and shows one retry dialog for all queued requests. The same
     * param, action and type are queued once, so a second failure of the same call does not add a
     * duplicate.
     */
    public void showErrorNetwork(final String param, String action, String type, String tKey) {
        System.out.println("action : " + action + ", type : " + type + ", param : " + param);
        this.HideLoadingProgress();
        if (this.pendingRequests == null) {
            this.pendingRequests = new HashMap();
        }

        if (this.pendingRequests.get(param + action + type) == null) {
            ActionParam entry = new ActionParam();
            entry.setAction(action);
            entry.setParam(param);
            entry.setType(type);
            entry.setTkey(tKey);
            this.pendingRequests.put(param + action + type, entry);
        }

        if (this.networkErrorDialog == null) {
            this.networkErrorDialog = new NetworkErrorDialog(this);
        }

        // While the dialog is showing, later failures are only added to the queue, and the open
        // dialog's retry sends them too.
        if (!this.networkErrorDialog.isShowing()) {
            this.networkErrorDialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreActivity.this.HideLoadingProgress();
                    StoreActivity.this.pendingRequests.clear();
                    StoreActivity.this.networkErrorDialog.dismiss();
                    ActivityCompat.finishAffinity(StoreActivity.this);
                }
            });
            this.networkErrorDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreActivity.this.ShowLoadingProgress();
                    System.out.println(StoreActivity.this.pendingRequests.size());
                    synchronized (StoreActivity.this.pendingRequests) {
                        try {
                            Iterator iterator = StoreActivity.this.pendingRequests.keySet().iterator();

                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                ActionParam entry = (ActionParam) StoreActivity.this.pendingRequests.get(key);
                                System.out.println(String.format("action : %s,  key : %s, result : %s", new Object[]{entry.getAction(), key, StoreActivity.this.pendingRequests.get(key)}));
                                StoreActivity.this.requestAsyncTask(entry.getParam(), entry.getAction(), entry.getTkey());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            StoreActivity.this.pendingRequests.clear();
                        }
                    }

                    StoreActivity.this.HideLoadingProgress();
                    StoreActivity.this.networkErrorDialog.dismiss();
                }
            });
            this.networkErrorDialog.show();
        }

    }

    /**
     * Package-level static bridges let other classes in the package reach private members by
     * passing the activity instance.
     */
    static void invokeLoginWithKakaoTalk(StoreActivity a, Function2<User, Throwable, Unit> callback) {
        a.loginWithKakaoTalk2(callback);
    }

    static void invokeReportKakaoError(StoreActivity a, String eventName, Throwable error) {
        a.reportKakaoError(eventName, error);
    }

    static TextView getMyCashText(StoreActivity a) {
        return a.myCashText;
    }
}

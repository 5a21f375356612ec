package co.draviria.kr.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import co.draviria.kr.R;
import co.draviria.kr.util.Applications;
import co.draviria.kr.view.BlockView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.alreto.offerwall.NewspicOfferwall;
import org.json.JSONObject;

import listener.TaskListener;
import listener.GuideListener;
import listener.ActivityListener;

import cache.CacheFile;
import cache.CacheManager;
import app.net.AppUtil;
import app.net.CryptoUtil;
import app.net.Logger;

public class MainActivity extends AppCompatActivity implements GuideListener, TaskListener, View.OnClickListener, ActivityListener {
    private final String logTag = this.getClass().toString();
    private boolean dExchangeEvent = false;

    private TextView exchangeType;
    private RelativeLayout exchangeButton;
    private RelativeLayout getGoldButton;
    private ImageView coinImageView;
    private ImageView cashImageView;
    private ImageView logoImage;
    private TextView pointText;
    private TextView deletePointText;
    private TextView blankText;
    private TextView blankText2;
    private TextView blankText3;
    private TextView cashText;
    private TextView actionView;
    private TextView maxStepText;
    private RelativeLayout exchangeMenuLayout;
    private ImageView loadingImage;
    private RelativeLayout loadingLayout;
    private RelativeLayout goldCard;
    private TextView goldText;
    private LinearLayout bottomLayout;
    private LinearLayout friendInfoLayer3;
    private RelativeLayout homeLayout;
    private RelativeLayout exchangeLayer;
    private RelativeLayout cashLayout;
    private RelativeLayout cashButton;
    private RelativeLayout adViewContainer;
    private ImageView eventIdleIcon;
    private RelativeLayout menuItemF;
    private RelativeLayout giftLayout;
    private RelativeLayout popupLayer;
    private RelativeLayout adLayer;
    private BlockView blockPopupAdLayer;
    private RelativeLayout alertLayout;
    private LinearLayout menuLayout;
    private TextView pointNoteText;
    private TextView prizeSubMsgText;
    private TextView confirmButton;
    private TextView closeButton;
    private RelativeLayout clickBlockLayer;
    private RelativeLayout bannerButton;
    private TextView changePointText;
    private RelativeLayout layoutE;
    private RelativeLayout layoutF;
    private RelativeLayout layoutG;
    private LinearLayout bottomLayoutY;
    private LinearLayout bottomLayoutZ;
    private TextView friendCountText2;
    private TextView friendCountText3;
    private RelativeLayout bannerLayout;
    private AppCompatImageView quizImage;
    private AppCompatImageView giftBoxIcon;
    private LinearLayout adBottomLayout;
    private RelativeLayout eventLayer;
    private TextView eventDescText;

    private boolean exchangeClicked = false;
    private ArrayList exDataList;
    private ArrayList alarmList;
    private ArrayList accessList;
    private View overlayView;

    private ArrayList exRecords;

    private boolean isLoadingShown = false;

    private CacheFile mediationCacheFile;
    private CacheFile appCache;

    private CacheFile giftBoxCache;
    private CacheFile noticeCache;

    FirebaseCrashlytics crashlytics;

    boolean atmRequesting;

    public void firstInit() {
        exDataList = new ArrayList();
        alarmList = new ArrayList();
        exRecords = new ArrayList();
        accessList = new ArrayList();

        pointText = findViewById(R.id.point);
        deletePointText = findViewById(R.id.delete_point);
        changePointText = findViewById(R.id.change_point);
        changePointText.setText(getResources().getString(R.string.u_point, Applications.preference.getValue("u_point", "10")));

        actionView = findViewById(R.id.step_cnt);
        maxStepText = findViewById(R.id.max_step);

        exchangeMenuLayout = findViewById(R.id.btn_link);
        bannerButton = findViewById(R.id.btn_link2);
        layoutF = findViewById(R.id.btn_link3);
        bottomLayoutY  = findViewById(R.id.layer_friend_info);
        bottomLayoutZ  = findViewById(R.id.layer_friend_info2);
        friendInfoLayer3 = findViewById(R.id.layer_friend_info3);

        blankText = findViewById(R.id.blank);
        blankText2 = findViewById(R.id.blank2);
        blankText3 = findViewById(R.id.blank3);

        cashText = findViewById(R.id.friend_cnt);
        friendCountText2 = findViewById(R.id.friend_cnt2);
        friendCountText3 = findViewById(R.id.friend_cnt3);

        goldText = findViewById(R.id.tv_my_cash);


        loadingImage = findViewById(R.id.loadingIv);
        loadingLayout = findViewById(R.id.loading_layout);


        goldCard = findViewById(R.id.layer_my_cash);
        getGoldButton = findViewById(R.id.btn_get_gold);
        adViewContainer = findViewById(R.id.btn_get_gold2);
        layoutE = findViewById(R.id.btn_store);
        layoutG = findViewById(R.id.btn_store2);

        coinImageView = findViewById(R.id.exchange_front);
        cashImageView = findViewById(R.id.exchange_btn_effect);
        exchangeButton  = findViewById(R.id.exchange_btn);
        cashLayout = findViewById(R.id.btn_setting);
        menuItemF = findViewById(R.id.btn_setting2);
        giftLayout = findViewById(R.id.btn_setting3);
        bottomLayout = findViewById(R.id.btns_layer);

        cashButton = findViewById(R.id.btn_event);
        eventIdleIcon = findViewById(R.id.iv_event);
        logoImage = findViewById(R.id.iv_event_ani);
        homeLayout = findViewById(R.id.btn_news);
        exchangeType = findViewById(R.id.exchange_type);

        popupLayer = findViewById(R.id.popup_layer);
        adLayer = findViewById(R.id.ad_layer);
        blockPopupAdLayer = findViewById(R.id.block_popup_ad_layer);
        Applications.popView = popupLayer;
        alertLayout = findViewById(R.id.prize_layer);
        menuLayout = findViewById(R.id.prize_layer_back);
        pointNoteText = findViewById(R.id.tv_prize_msg);
        prizeSubMsgText = findViewById(R.id.tv_prize_ssmsg);

        confirmButton = findViewById(R.id.btn_confirm);
        closeButton = findViewById(R.id.btn_confirm2);
        clickBlockLayer = findViewById(R.id.click_block_layer);
        bannerLayout = findViewById(R.id.reward_point_layer);
        quizImage = findViewById(R.id.iv_quiz);
        exchangeLayer = findViewById(R.id.layer_exchange);
        adBottomLayout = findViewById(R.id.layer_quiz);
        eventLayer = findViewById(R.id.layer_event);
        eventDescText = findViewById(R.id.tv_event_desc);
        giftBoxIcon = findViewById(R.id.iv_quiz2);

        try {
            coinRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

        crashlytics.setUserId(Applications.preference.getValue("userId", ""));
    }


    public String friendCnt(int _cnt) {
        String friendTxtUnit = getResources().getString(R.string.friend_num);

        if( _cnt >= 0 && _cnt < 1000) {
            return Applications.preference.getValue("friends","0");
        } else if (_cnt >= 1000){
            // Shows the count in units of the friend_num suffix with one decimal place
            String _tempCount = String.valueOf(_cnt/100);
            StringBuffer sb = new StringBuffer();
            sb.append(_tempCount.substring(0, _tempCount.length() -1 )).append(".").append(_tempCount.substring(_tempCount.length() -1));

            return sb.toString() + friendTxtUnit;
        } else {
            return "9.9" + friendTxtUnit;

        }

    }

    @Override
    public int getDeletePoint() {
        return Math.max(0, Applications.preference.getValue("d_point", 0));
    }

    @Override
    public void finish() {
        super.finish();
    }

    public double getGold() {
        return Applications.ePreference.getNBudget();
    }

    public void goToStore() {
        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });

        startActivity(new Intent(this, StoreActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    public void goToEvent() {
        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });

        if (dExchangeEvent) {
            startActivity(new Intent(this, EventActivity.class).setAction("DRAVIRIA_KR_EX_EVENT"));
        } else
            startActivity(new Intent(this, EventActivity.class));

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToEventAnd(String eventAction) {
        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });

        startActivity(new Intent(this, EventActivity.class).setAction(eventAction));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    public void exchangeSetting() {
        Applications.preference.put("is_one_exchange", false);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCoinImageView(MainActivity.this).setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.exchange_ani));
                setCoinAnimation(MainActivity.this, (AnimationDrawable) getCoinImageView(MainActivity.this).getDrawable());
                if (getCoinAnimation(MainActivity.this) != null) {
                    getCoinAnimation(MainActivity.this).start();
                } else {
                    Logger.log("e", getClassName(MainActivity.this), "event animation fail.");
                }


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    getGoldText(MainActivity.this).setText(Html.fromHtml("<u>" + getResources().getString(R.string.exchange).replaceAll("\n", "<br>") + "</u>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    getGoldText(MainActivity.this).setText(Html.fromHtml("<u>" + getResources().getString(R.string.exchange).replaceAll("\n", "<br>") + "</u>"));
                }
            }
        });

    }

    public void goToExchange(String exchangePoint, int position, String exchangetype) {


        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });

        Intent intent = new Intent(this, ExchangeActivity.class);
        intent.putExtra("type", exchangePoint);
        intent.putExtra("ucnt", position);
        intent.putExtra("location", exchangetype);

        if (alarmList != null) {
            intent.putExtra("gOnList", alarmList);
        }
        exchangeClicked = false;
        startActivity(intent);
        overridePendingTransition(R.anim.noting, R.anim.noting);
    }

    public void goToSetting() {
        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });
        startActivity(new Intent(this, SettingActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goHistory() {
        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });

        startActivity(new Intent(this, HistoryActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToHistory() {
        goHistory();
    }

    public void goNewspic() {
        NewspicOfferwall.setTestMode(false);
        Applications.isHomeRefresh = true;
        Map params = new HashMap<>();
        params.put("userId", Applications.preference.getValue("userId", ""));
        // Signature: MD5 of the user id followed by the offerwall secret
        params.put("s", CryptoUtil.MD5(Applications.preference.getValue("userId", "") + "YOUR_NEWSPIC_SECRET"));
        params.put("np", "NP" + Applications.preference.getValue("cpid", ""));
        params.put("vn", AppUtil.getVersion(this));
        NewspicOfferwall.setParameters(params);
        NewspicOfferwall.openOfferwall(this);
    }

    public void goToSend() {
        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });
        startActivity(new Intent(this, SendActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public CacheFile getGiftBoxFileNewCache() {
        if (giftBoxCache == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("giftboxNewCache")) {
                CacheManager.getInstance().create("giftboxNewCache", 4096);
            }
            giftBoxCache = CacheManager.getInstance().get("giftboxNewCache");
        }
        return giftBoxCache;
    }

    public void goToGiftBox() {
        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });
        startActivity(new Intent(this, GiftBoxNewActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToMission() {
        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });
        isLoadingShown = false;
       startActivity(new Intent(this, MissionActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToMissionNoAnim() {
        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });
        isLoadingShown = false;
        startActivity(new Intent(this, MissionActivity.class));
        overridePendingTransition(0,0);
    }

    public void goToMissionExchange() {
        Logger.log("e", logTag, "goToMissionExchange");
        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });
        isLoadingShown = false;
        startActivity(new Intent(this, MissionActivity.class).setAction("DRAVIRIA_KR_MISSION_EXCHANGE"));
        overridePendingTransition( 0, 0);
    }


    public int getMaxStep() {
        return Applications.preference.getValue("max_step", 10000);
    }

    public void getNoticeFileCache() {
        if (noticeCache == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("noticeCache")) {
                CacheManager.getInstance().create("noticeCache", 4096);
            }
            noticeCache = CacheManager.getInstance().get("noticeCache");
        }
    }

    public void getNoticePopFileCache() {
        if (appCache == null) {
            CacheManager.initialize(this);
            if (!CacheManager.getInstance().has("noticePopCache")) {
                CacheManager.getInstance().create("noticePopCache", 4096);
            }
            appCache = CacheManager.getInstance().get("noticePopCache");
        }
    }

    public void getFileATMCache() {
        Logger.log("e", logTag, "getATM getFileATMCache");
        if (mediationCacheFile == null) {

            CacheManager.initialize(this);

            if (!CacheManager.getInstance().has("mediationCache")) {
                CacheManager.getInstance().create("mediationCache", 4096);
            }
            mediationCacheFile = CacheManager.getInstance().get("mediationCache");
        }
    }

    public void getATM() {
        if (mediationCacheFile == null) {
            getFileATMCache();
        }

        if (!atmRequesting) {
            atmRequesting = true;

            // The cached mediation data is reused only when its "ud" and app version still match
            boolean isLatest = false;
            if (mediationCacheFile.get("mediationCache") != null) {
                try {
                    InputStream stream = mediationCacheFile.get("mediationCache").getInputStream();
                    byte[] buffer = new byte[stream.available()];
                    stream.read(buffer);
                    stream.close();
                    String ch1 = new String(buffer);
                    Logger.log("e", logTag, "getATM " + ch1);

                    JSONObject jsonObject = new JSONObject(ch1);

                    JSONObject root = new JSONObject(jsonObject.getString("rst"));
                    if(root.getString("ud").equals(Applications.ePreference.getValue("atm_ud", ""))) {
                        try {
                            if (jsonObject.getString("v").equals(AppUtil.getVersion(this))) {
                                isLatest = true;
                            } else {
                                isLatest = false;
                            }
                        } catch (Exception e) {
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (!isLatest) {
                try {
                    HashMap<String, Object> retrofitMap = new HashMap();

                    retrofitMap.put("a", "atmt_n");
                    retrofitMap.put("d", Applications.preference.getValue("adId", ""));
                    retrofitMap.put("adid", Applications.preference.getValue("advertiseId", ""));

                    Long tsLong = System.currentTimeMillis() / 1000;
                    String ts = tsLong.toString();
                    String _s = CryptoUtil.getParam(this, retrofitMap, ts);
                    requestAsyncTaskATM(_s, "atmt_n", ts);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            } else {
                atmRequesting = false;
            }
        }
    }

    public void goToQuiz() {

        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });
        startActivity(new Intent(this, QuizMainActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    public void goToQuizDetail(String id, String slot, String invite_user) {
        Logger.log("e", logTag, "goToQuizDetail : " + id + " / slot : " + slot);
        runOnUiThread(new Runnable() {
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });

        Intent intent = new Intent(this, QuizMainActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("slot", slot);
        intent.putExtra("invite_user", invite_user);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }




    public int getCoin() {
        return Applications.preference.getValue("coin", 0);
    }



    @Override
    public int getSPoint() {
        return Applications.preference.getValue("s_point", 0);
    }

    @Override
    public int getSCount() {
        return Applications.preference.getValue("s_count", 0);
    }

    @Override
    public int getPoint() {
        return Math.max(0, Applications.preference.getValue("t_point", 0));
    }

    @Override
    public int getYPoint() {
        return Applications.preference.getValue("y_point", 0);
    }

    public int getHeight() {
        int height = menuLayout.getMeasuredHeight();
        if (height == 0) return 500;
        return height;
    }

}

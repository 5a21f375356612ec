package co.draviria.kr.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdVideo;
import com.at.mediation.base.AdView;
import com.at.mediation.base.CoupangView;
import com.at.mediation.base.LoadAdError;
import com.at.mediation.base.VideoListener;

import app.dialog.GuideDialog2;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.net.AppUtil;
import app.net.Logger;

import listener.ActivityListener;
import listener.GuideListener;
import listener.TaskListener;

/**
 * The main screen. It switches its layout on stored flags, animates gold changes, and runs the
 * native, mrec and video ad requests.
 */
public class MainActivity extends AppCompatActivity implements GuideListener, TaskListener, View.OnClickListener, ActivityListener {


    private final String logTag = this.getClass().toString();
    private TextView cashText, friendCountText2, friendCountText3, blankText, blankText2, blankText3, closeButton, confirmButton, goldText;
    private RelativeLayout storeLayout;
    private AdView nativeAdView, mrecAdView;
    private RelativeLayout homeLayout, giftLayout, cashButton, getGoldButton, getGoldNewsButton, exchangeMenuLayout, bannerButton, newsExchangeLayout, exchangeButton, cashLayout;
    private LinearLayout bottomLayout, friendInfoLayer1, friendInfoLayer2, friendInfoLayer3;
    private RelativeLayout clickBlockLayer, exchangeLayer, abLayer, adContainer;
    private ImageView eventIdleIcon;
    private LinearLayout adBottomLayout;
    private RelativeLayout menuLayout, newsMenuLayout, goldCard;
    private boolean dExchangeEvent = false;
    private GuideDialog2 adManager2;
    private double gold = 0;
    private int point = 0;
    private boolean hasNewQuiz = false;
    private AdVideo videoAd;
    private boolean isBound = false;
    private AnimationDrawable cashAnimation;
    private Handler delayHandler;
    private boolean isBlocked;
    private View overlayView;

    public void goldRefresh(double before, double after) throws Exception {
        Logger.log("e", logTag, "goldRefresh : " + before + " / " + after);

        // A gain shows a toast and starts the count animation 200 ms later, unless
        // Applications.isReward is set, in which case both are skipped. A zero or negative change
        // just animates from before to after at once, with no toast.
        if (after - before > 0.0) {
            if (!Applications.isReward) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(MainActivity.this,
                                MainActivity.this.getResources().getString(StringIds.reward_cash_toast, "" + (int) (after - before)), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 320);
                        toast.show();
                    }
                });

                // Posting to the main looper keeps the animator and the text updates on the UI
                // thread however goldRefresh was called. The 200 ms delay lets the toast appear
                // first.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);

                        if (message.what == 0) {
                            // Both ends are truncated to int, so fractional gold never shows
                            // during the count: 99.9 to 120.4 counts 99 to 120.
                            ValueAnimator countAnimator = ValueAnimator.ofInt((int) before, (int) after);
                            countAnimator.setDuration(1000);
                            countAnimator.setInterpolator(AnimationUtils.loadInterpolator(MainActivity.this,
                                    android.R.anim.decelerate_interpolator));
                            countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    // A formatting failure loses only that frame; the animation
                                    // keeps running.
                                    try {
                                        Integer value = (Integer) animator.getAnimatedValue();
                                        getGoldTextView(MainActivity.this).setText(AppUtil.setComma("" + value, false, false));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            countAnimator.start();
                            countAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }

                                @Override
                                public void onAnimationStart(Animator animator) {
                                }
                            });
                        }
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            // The flag is cleared only when gold actually rose. A flag set before a zero or
            // negative change stays set until the next gain, and only that gain is silent.
            Applications.isReward = false;
        } else {
            ValueAnimator countAnimator = ValueAnimator.ofInt((int) before, (int) after);
            countAnimator.setDuration(1000);
            countAnimator.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
            countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    try {
                        Integer value = (Integer) animator.getAnimatedValue();
                        getGoldTextView(MainActivity.this).setText(AppUtil.setComma("" + value, false, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            countAnimator.start();
        }
    }

    public void init() {
        Logger.log("e", logTag, "init");

        goldCard.setOnClickListener(this);

        goldText.setText(AppUtil.setComma("" + getGold(), true, false));

        getGoldButton.setOnClickListener(this);

        getGoldNewsButton.setOnClickListener(this);

        menuLayout.setOnClickListener(this);

        newsMenuLayout.setOnClickListener(this);

        cashLayout.setOnClickListener(this);

        storeLayout.setOnClickListener(this);

        giftLayout.setOnClickListener(this);

        cashButton.setOnClickListener(this);

        homeLayout.setOnClickListener(this);

        exchangeMenuLayout.setOnClickListener(this);

        bannerButton.setOnClickListener(this);

        newsExchangeLayout.setOnClickListener(this);

        exchangeButton.setOnClickListener(this);
        // Returning false lets the click still reach onClick. Only ACTION_DOWN and ACTION_UP
        // change the cash image; other actions leave it as it is.
        exchangeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // 손가락이 닿았을 때
                        Logger.log("e", getClassName(MainActivity.this), "ACTION_DOWN");

                        getCashImageView(MainActivity.this).setVisibility(View.VISIBLE);
                    }

                    break;

                    case MotionEvent.ACTION_UP: {
                        // 손가락이 떨어졌을 때
                        Logger.log("e", getClassName(MainActivity.this), "ACTION_UP");

                        getCashImageView(MainActivity.this).setVisibility(View.GONE);
                    }
                    break;
                }

                return false;
            }
        });

        // Three layouts are chosen here: "mission_show" shows everything, "f_mission_show" shows
        // the bottom bar without the friend rows, and neither shows a reduced set. "news_yn" picks
        // the news or plain variant within each, treating an unset value as "N". Each branch sets
        // its own views, so a view added to one branch must be set in all of them.
        if (Applications.preference.getValue("mission_show", false)) {
            abLayer.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            friendInfoLayer1.setVisibility(View.VISIBLE);
            friendInfoLayer2.setVisibility(View.VISIBLE);
            friendInfoLayer3.setVisibility(View.VISIBLE);

            blankText.setVisibility(View.GONE);
            blankText2.setVisibility(View.GONE);
            blankText3.setVisibility(View.GONE);

            if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                homeLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                newsMenuLayout.setVisibility(View.GONE);
                getGoldButton.setVisibility(View.VISIBLE);
                getGoldNewsButton.setVisibility(View.GONE);

                cashLayout.setVisibility(View.GONE);
                storeLayout.setVisibility(View.VISIBLE);

                giftLayout.setVisibility(View.GONE);

                exchangeMenuLayout.setVisibility(View.VISIBLE);
                bannerButton.setVisibility(View.GONE);
                newsExchangeLayout.setVisibility(View.INVISIBLE);
            } else {
                homeLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                newsMenuLayout.setVisibility(View.VISIBLE);
                getGoldButton.setVisibility(View.GONE);
                getGoldNewsButton.setVisibility(View.VISIBLE);
                cashLayout.setVisibility(View.VISIBLE);
                storeLayout.setVisibility(View.GONE);
                giftLayout.setVisibility(View.GONE);
                exchangeMenuLayout.setVisibility(View.GONE);
                bannerButton.setVisibility(View.GONE);

                newsExchangeLayout.setVisibility(View.VISIBLE);
            }


        } else {
            // Hiding the gold buttons here means the last branch below never shows them, since it
            // does not set them again.
            abLayer.setVisibility(View.GONE);
            getGoldButton.setVisibility(View.GONE);
            getGoldNewsButton.setVisibility(View.GONE);
            friendInfoLayer1.setVisibility(View.GONE);
            friendInfoLayer2.setVisibility(View.GONE);
            friendInfoLayer3.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the space these texts take, so the layout around
            // them does not shift.
            blankText.setVisibility(View.INVISIBLE);
            blankText2.setVisibility(View.INVISIBLE);
            blankText3.setVisibility(View.INVISIBLE);

            if (Applications.preference.getValue("f_mission_show", false)) {
                bottomLayout.setVisibility(View.VISIBLE);

                if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                    homeLayout.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.VISIBLE);
                    newsMenuLayout.setVisibility(View.GONE);
                    getGoldButton.setVisibility(View.VISIBLE);
                    getGoldNewsButton.setVisibility(View.GONE);

                    cashLayout.setVisibility(View.GONE);
                    storeLayout.setVisibility(View.VISIBLE);

                    giftLayout.setVisibility(View.GONE);

                    exchangeMenuLayout.setVisibility(View.VISIBLE);
                    bannerButton.setVisibility(View.GONE);
                    newsExchangeLayout.setVisibility(View.INVISIBLE);
                } else {
                    homeLayout.setVisibility(View.VISIBLE);
                    menuLayout.setVisibility(View.GONE);
                    newsMenuLayout.setVisibility(View.VISIBLE);
                    getGoldButton.setVisibility(View.GONE);
                    getGoldNewsButton.setVisibility(View.VISIBLE);

                    cashLayout.setVisibility(View.VISIBLE);
                    storeLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.GONE);
                    exchangeMenuLayout.setVisibility(View.GONE);
                    bannerButton.setVisibility(View.GONE);

                    newsExchangeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (Applications.ePreference.getValue("news_yn", "N").equals("N")) {
                    homeLayout.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.VISIBLE);
                    newsMenuLayout.setVisibility(View.GONE);
                    cashLayout.setVisibility(View.GONE);
                    storeLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    exchangeMenuLayout.setVisibility(View.GONE);
                    bannerButton.setVisibility(View.VISIBLE);

                    newsExchangeLayout.setVisibility(View.GONE);
                } else {
                    homeLayout.setVisibility(View.VISIBLE);
                    menuLayout.setVisibility(View.GONE);
                    newsMenuLayout.setVisibility(View.VISIBLE);
                    cashLayout.setVisibility(View.GONE);
                    storeLayout.setVisibility(View.VISIBLE);
                    giftLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    exchangeMenuLayout.setVisibility(View.VISIBLE);
                    bannerButton.setVisibility(View.GONE);

                    newsExchangeLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        gold = getGold();
        point = getPoint();
        {
            try {
                // A missing "friends" value parses as 0. A non-numeric value, or any failure in
                // the formatting, falls to the catch, which shows "0" as plain text without HTML.
                int num = Integer.parseInt(Applications.preference.getValue("friends", "0"));

                // The flagged fromHtml exists only from API 24, so older releases use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cashText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num)), Html.FROM_HTML_MODE_LEGACY));
                    friendCountText2.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num)), Html.FROM_HTML_MODE_LEGACY));
                    friendCountText3.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num)), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    cashText.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num))));
                    friendCountText2.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num))));
                    friendCountText3.setText(Html.fromHtml(getResources().getString(StringIds.title_invite_sub_desc, friendCnt(num))));
                }
            } catch (Exception e) {
                e.printStackTrace();
                cashText.setText(getResources().getString(StringIds.title_invite_sub_desc, "0"));
                friendCountText2.setText(getResources().getString(StringIds.title_invite_sub_desc, "0"));
                friendCountText3.setText(getResources().getString(StringIds.title_invite_sub_desc, "0"));
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });

        // Returning true consumes every touch, so nothing under this layer receives input while it
        // is shown.
        clickBlockLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Applications.analyticsEvent("EX_POP_BTN", "");
                Logger.log("e", getClassName(MainActivity.this), "btn_confrim click");

                getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                getAlertLayout(MainActivity.this).setVisibility(View.GONE);

                // The toast layout is emptied so a stale ad view does not stay attached while the
                // dialogs are hidden.
                if (getToastLayout(MainActivity.this) != null &&
                        getToastLayout(MainActivity.this).getChildCount() > 0) {
                    getToastLayout(MainActivity.this).removeAllViews();
                }

                // The previous ad view is destroyed before a replacement is requested; a failure
                // there is logged and does not stop the rest of the handler.
                try {
                    if (getAdView(MainActivity.this) != null) {
                        getAdView(MainActivity.this).destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // "1" is far below any currentTimeMillis value that loadATNativeRequest writes. A
                // failed native load writes the same value.
                Applications.ePreference.put("lastadmain_timestamp", "1");

                // "pre_cex" counts as "Y" when unset, so a new native request is made unless it
                // was stored as something else.
                if (Applications.preference.getValue("pre_cex", "Y").equals("Y")) {
                    loadATNativeRequest();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("e", getClassName(MainActivity.this), "btn_confrim2 click");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getPointRefreshLayout(MainActivity.this).setVisibility(View.GONE);
                        getDialogLayout(MainActivity.this).setVisibility(View.GONE);
                        getAlertLayout(MainActivity.this).setVisibility(View.GONE);
                    }
                });
            }
        });

    }

    /**
     * A native request needs "mission_show" set, "e_on" unset and "pre_cex" equal to "Y". The mrec
     * loads when either "mission_show" or "mbad_show" is set, and the layer is hidden otherwise.
     */
    public void loadATAd() {
        if (Applications.preference.getValue("mission_show", false)) {
            if (!Applications.preference.getValue("e_on", false) && Applications.preference.getValue("pre_cex", "Y").equals("Y")) {
                loadATNativeRequest();
            }
        }

        if (Applications.preference.getValue("mission_show", false)) {
            abLayer.setVisibility(View.VISIBLE);
            loadMrec();
        } else if (Applications.preference.getValue("mbad_show", false)) {
            abLayer.setVisibility(View.VISIBLE);
            loadMrec();
        } else {
            abLayer.setVisibility(View.GONE);
        }
    }

    public void loadATNativeRequest() {
        if (Applications.preference.getValue("mission_show", false)) {
            // The timestamp is written before the request goes out. Only a load failure resets it,
            // so a request that is still pending already counts as recent.
            Applications.ePreference.put("lastadmain_timestamp", "" + System.currentTimeMillis());

            {
                final String adUnitId = getResources().getString(StringIds.at_native_main_ex);
                nativeAdView = new AdView(this);
                nativeAdView.setAdUnitId(adUnitId);

                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                nativeAdView.setAdSize(AdSize.BANNER);

                Bundle bundle = new Bundle();
                bundle.putBoolean("isPauseFlag", true);
                nativeAdView.setBundle(bundle);

                nativeAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked(String unitId, String api, String impression, String key, String referer) {
                        Logger.log("e", getClassName(MainActivity.this), "onAdClicked");

                        getBlockView(MainActivity.this).onClicked(adUnitId, unitId, api, impression, key, referer);

                        Applications.analyticsEvent("EX_POP_AD", "");

                        cashExchangeAdClick();
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.log("e", getClassName(MainActivity.this), "onAdClosed");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Logger.log("e", getClassName(MainActivity.this), "onAdFailedToLoad " + error.getMessage());
                        Applications.ePreference.put("lastadmain_timestamp", "1");
                    }

                    @Override
                    public void onAdLoaded(String unitId, String api, String impression, String key, String referer) {
                        Logger.log("e", getClassName(MainActivity.this), "onAdLoaded");

                        if (getToastLayout(MainActivity.this) != null && getAdView(MainActivity.this) != null) {

                            // Emptying the layout first keeps at most one ad view in it after each
                            // load.
                            if (getToastLayout(MainActivity.this).getChildCount() > 0) {
                                getToastLayout(MainActivity.this).removeAllViews();
                            }

                            getToastLayout(MainActivity.this).addView(getAdView(MainActivity.this));

                            getBlockView(MainActivity.this).onLoaded(adUnitId, unitId, api, impression, key, referer);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.log("e", getClassName(MainActivity.this), "onAdOpened");
                    }
                });
                nativeAdView.loadAd(adRequest);
            }
        }
    }


    public void loadATMrecRequest() {
        Logger.log("e", logTag, "loadATMrecRequest");
        // The stamp is written at request time and again on a successful load, so after a failure
        // it holds the request time.
        Applications.ePreference.put("lastmrec_request", "" + System.currentTimeMillis());
        final String adUnitId = getResources().getString(StringIds.at_mrec_main_bottom);
        abLayer.setVisibility(View.VISIBLE);
        mrecAdView = new AdView(this);
        // The view is new, so the tag starts false. It is set to true before loadAd so that a
        // later check on this same view skips loading again.
        mrecAdView.setTag(ViewIds.isAdLoad, false);
        mrecAdView.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();

        mrecAdView.setAdSize(AdSize.BANNER);
        mrecAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(String unitId, String api, String impression, String key, String referer) {
                Logger.log("e", getClassName(MainActivity.this), "onAdClicked");
                getSecondBlockView(MainActivity.this).onClicked(adUnitId, unitId, api, impression, key, referer);
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", getClassName(MainActivity.this), "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.log("e", getClassName(MainActivity.this), "onAdFailedToLoad " + error.getMessage());
            }

            @Override
            public void onAdLoaded(String unitId, String api, String impression, String key, String referer) {
                Logger.log("e", getClassName(MainActivity.this), "onAdLoaded");
                Applications.ePreference.put("lastmrec_request", "" + System.currentTimeMillis());
                getSecondBlockView(MainActivity.this).onLoaded(adUnitId, unitId, api, impression, key, referer);
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", getClassName(MainActivity.this), "onAdOpened");
            }
        });

        if (mrecAdView != null) {
            // Clearing first leaves exactly one child, the new mrec view, in the container.
            adContainer.removeAllViews();
            adContainer.addView(mrecAdView);

            if (!(boolean) mrecAdView.getTag(ViewIds.isAdLoad)) {
                try {
                    mrecAdView.setTag(ViewIds.isAdLoad, true);
                    mrecAdView.loadAd(adRequest);

                    // isBound is set only when loadAd returned without throwing.
                    isBound = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void loadATVideoRequest() {
        videoAd = new AdVideo(this);
        videoAd.setAdUnitId(getResources().getString(StringIds.at_video));

        videoAd.setVideoListener(new VideoListener() {
            @Override
            public void onLoaded(String adType) {
                Logger.log("e", getClassName(MainActivity.this), "video onLoaded : " + adType);
            }

            @Override
            public void onShow(String adType) {
                Logger.log("e", getClassName(MainActivity.this), "video onShow : " + adType);
            }

            @Override
            public void onShowFail(String adType) {
                Logger.log("e", getClassName(MainActivity.this), "video onShowFail : " + adType);

                // Every end path except onClose releases the requesting flag, so it is not left
                // set after a failed or finished video.
                if (isRequesting(MainActivity.this)) {
                    setRequesting(MainActivity.this, false);
                }

                try {
                    HideLoadingProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(String adType) {
                Logger.log("e", getClassName(MainActivity.this), "video onFinish : " + adType);

                if (isRequesting(MainActivity.this)) {
                    setRequesting(MainActivity.this, false);
                }

                try {
                    HideLoadingProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(String adType, boolean isComplete) {
                Logger.log("e", getClassName(MainActivity.this), "video onClose : " + adType);

                try {
                    HideLoadingProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After the video closes, the bonus exchange is shown first. The next video is
                // loaded 1500 ms later through loadVideo, so the "ufc" limit applies again.
                showBonusExchange();

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideo();
                    }
                }, 1500);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error, String adType) {
                Logger.log("e", getClassName(MainActivity.this), "video onAdFailedToLoad : " + adType);
                if (isRequesting(MainActivity.this)) {
                    setRequesting(MainActivity.this, false);
                }
            }

            @Override
            public void onClick(String adType) {
                Logger.log("e", getClassName(MainActivity.this), "video onClick : " + adType);
            }
        });

        loadVideo();
    }

    public void loadMrec() {
        // isBlocked is set before any work and this method never clears it, so once it is set
        // every later call returns at once, even if the request below fails.
        if (isBlocked) return;
        isBlocked = true;

        // delayHandler must already be assigned here or this throws. The 4000 ms call to
        // setPaused(false) is queued whichever ad path is taken below.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPaused(MainActivity.this, false);
            }
        }, 4000);

        // The mediation unit is used only when AppUtil.isEnable reports it on. Otherwise the
        // container gets the fallback view instead, with nothing run on its callback.
        if (AppUtil.isEnable(this, getResources().getString(StringIds.at_mrec_main_bottom))) {
            loadATMrecRequest();
        } else {
            // fall back to the Coupang banner when the mediation unit is disabled
            adContainer.removeAllViews();
            overlayView = CoupangView.tcadAd(this, "m", () -> noOp());
            adContainer.addView(overlayView);
        }
    }

    /**
     * Loads the next video only while the stored use count is within the "ufc" limit.
     */
    public void loadVideo() {
        // 10 is the limit when "ufc" is unset or not a whole number, since the parse failure is
        // swallowed and the default stays. With a limit of 10, a getUFC() of 10 still loads and 11
        // does not.
        int ufc_training = 10;
        try {
            ufc_training = Integer.parseInt(Applications.ePreference.getValue("ufc", "10"));
        } catch (Exception e) {

        }

        if (Applications.dbHelper.getUFC() <= ufc_training) {
            // The limit check runs before either branch, so both building the first AdVideo and
            // reloading an existing one need getUFC() at or below the limit. When videoAd is null,
            // loadATVideoRequest builds it and then calls loadVideo again. That second call finds
            // videoAd set and loads it, so the check runs twice on the first load.
            if (videoAd != null) {
                videoAd.loadVideo();
            } else {
                loadATVideoRequest();
            }
        }
    }
}

package co.draviria.kr.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EventListAdapter;
import cache.CacheFile;
import cache.CacheManager;
import app.db.AdHolder;
import db.EventData;
import dialog.BatteryDialog;
import app.dialog.ErrorDialog;
import app.dialog.FeedToolbarHolder2;
import listener.EventClickListener;
import listener.TaskListener;
import app.resources2.AnimRes;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.net.AppUtil;
import app.net.Logger;

import co.draviria.kr.util.ADActivity;
import co.draviria.kr.util.Applications;
import co.draviria.kr.view.SuperPointView;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed;
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Event screen that hosts several mediation ad slots and the benefit feed. It also acts as click
 * listener, task listener and event item listener for its views.
 */
public class EventActivity extends ADActivity implements View.OnClickListener, TaskListener, EventClickListener {

    private HashMap paramMap;
    private BatteryDialog batteryDialog;
    private ErrorDialog errorDialog;
    private CacheFile eventCache;
    private RelativeLayout contentLayout;
    private TextView titleText;
    private TextView subTitleText;
    private EventData eventData;
    private BuzzAdFeed buzzFeed;
    private ArrayList eventList;
    private RecyclerView recyclerView;
    private EventListAdapter listAdapter;
    private ConstraintLayout rootLayout;
    private TextView headerText;
    private TextView infoText;
    private RelativeLayout buttonLayout;
    private ImageView iconImage;
    private RelativeLayout mrecLayout;
    private AdView useNativeAd;
    private ActivityResultLauncher<Intent> resultLauncher;
    private TextView statusText;
    private ImageView statusImage;
    private ImageView backImage;
    private AdView nativeAd;
    private AdView guideNativeAd;
    private AnimationDrawable frameAnimation;
    private AdView mrecAd;
    private CacheFile mediationCache;
    private TextView countText;
    private AdView listMrecAd;
    private ArrayList cextList;
    private final String logTag = getClass().toString();
    private boolean pageLoaded = false;
    private int procCount = 0;
    private long requestTimeStamp = 0L;
    private boolean feedPending = false;
    private boolean clickPending = false;
    private boolean benefitStarted = false;
    private boolean feedCreated = false;
    boolean adVisible;
    private boolean batteryRequested;
    private boolean resumed;

    public void getFileATMCache() {
        //init manager
        Logger.log("e", logTag, "getATM getFileATMCache");
        if (mediationCache == null) {
            CacheManager.initialize(this);
            // Create only when no cache of this name exists, so existing entries are kept. The
            // instance is looked up once and kept in the field.
            if (!CacheManager.getInstance().has("mediationCache")) {
                CacheManager.getInstance().create(
                        "mediationCache",
                        4096);
            }
            mediationCache = CacheManager.getInstance().get("mediationCache");
        }
    }

    public void getFileCache() {
        //init manager
        Logger.log("e", logTag, "getFileCache");
        if (eventCache == null) {
            CacheManager.initialize(this);
            // Same lazy pattern as getFileATMCache: create "eventCache" only if missing, then keep
            // the instance.
            if (!CacheManager.getInstance().has("eventCache")) {
                CacheManager.getInstance().create(
                        "eventCache",
                        4096);
            }
            eventCache = CacheManager.getInstance().get("eventCache");
        }
    }

    public long getRequestTimeStamp(){
        Logger.log("e", logTag, "getRequestTimeStamp");
        return requestTimeStamp;
    }

    public void goBattery() {
        // Only on API 23 and later, and only once per request. The flag is cleared before showing,
        // so repeated calls do not reopen the flow.
        if (Build.VERSION.SDK_INT >= 23 && batteryRequested) {
            batteryRequested = false;
            // The dialog is created lazily and reused across calls.
            if (batteryDialog == null) {
                batteryDialog = new BatteryDialog(this);
            }
            Applications.goBattery(getBaseContext(), this, batteryDialog);
        }
    }

    /**
     * Mission and history replace this screen with finish(). Attendance, quiz, RPS and super point
     * leave it on the back stack.
     */
    public void goToMission() {
        Intent goMission = new Intent(this, MissionActivity.class);
        startActivity(goMission);
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
        finish();
    }

    public void goToHistory() {
        Logger.log("e", logTag, "goHistory");
        Intent goHistory = new Intent(this, HistoryActivity.class);
        startActivity(goHistory);
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
        finish();
    }

    public void goToAttendanceCheck(String title1, int time) {
        Intent goQuiz = new Intent(this, EAttendanceCheckActivity.class);
        goQuiz.putExtra("popType", title1);
        goQuiz.putExtra("btn_ani_time", time);
        startActivity(goQuiz);
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }

    public void goToQuiz() {
        Intent goQuiz = new Intent(this, QuizMainActivity.class);
        startActivity(goQuiz);
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }

    public void goToRPS(String pop_type) {
        Intent goToRPS = new Intent(this, ERPSActivity.class);
        goToRPS.putExtra("id", pop_type);
        // The cexts list goes along with the pop type so the next screen receives both.
        goToRPS.putExtra("cexts", cextList);
        // If launching through resultLauncher throws for any reason, including a
        // NullPointerException when it is unset, fall back to a plain startActivity, which
        // delivers no result to the launcher.
        try {
            resultLauncher.launch(goToRPS);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(goToRPS);
        }
        overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }

    public void goToSuperPoint(int status) {
        try {
            // Status 2 uses the noting animation for both directions. Status 3 marks the launch as
            // coming from a notification via the isNoti extra.
            if (status == 2) {
                int noting = AnimRes.noting;
                overridePendingTransition(noting, noting);
            } else {
                overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
            }
            Intent goSuperPoint = new Intent(this, SuperPointView.class);
            if (status == 3) {
                goSuperPoint.putExtra("isNoti", true);
            }
            // Request code 9 is what onActivityResult checks to refresh afterwards.
            startActivityForResult(goSuperPoint, 9);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole-number counter animation of the title text from `from` to `to` over 1000 ms with
     * deceleration. Both ends are cast to int, which truncates, so 1200.7 to 1500.0 animates 1200
     * to 1500. Only an increase (to - from > 0) waits 200 ms on the main looper first. A decrease
     * or an equal value starts at once.
     */
    public void goldRefresh(final double from, final double to) throws Exception {
        if (to - from > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator animator = ValueAnimator.ofInt((int) from, (int) to);
                    animator.setDuration(1000);
                    animator.setInterpolator(AnimationUtils.loadInterpolator(EventActivity.this, android.R.anim.decelerate_interpolator));
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                Integer animatedValue = (Integer) animation.getAnimatedValue();
                                EventActivity.getTitleText(EventActivity.this).setText(AppUtil.setComma(animatedValue + "", false, false));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    animator.start();
                }
            }, 200);
        } else {
            ValueAnimator animator = ValueAnimator.ofInt((int) from, (int) to);
            animator.setDuration(1000);
            animator.setInterpolator(AnimationUtils.loadInterpolator(EventActivity.this, android.R.anim.decelerate_interpolator));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        Integer animatedValue = (Integer) animation.getAnimatedValue();
                        EventActivity.getTitleText(EventActivity.this).setText(AppUtil.setComma(animatedValue + "", false, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            animator.start();
        }
    }

    public void initBenefit() {
        // Runs at most once per instance. The flag is cleared again only if posting the delayed
        // reset throws.
        if (!benefitStarted) {
            benefitStarted = true;
            try {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventActivity.setFeedPending(EventActivity.this, false);
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
                benefitStarted = false;
            }
            // Pass the stored user profile on to the benefit SDK
            UserProfile.Builder builder = new UserProfile.Builder(BuzzAdBenefit.getUserProfile());
            builder.userId(Applications.preference.getValue("userId", ""));
            if (!Applications.preference.getValue("birth", "").equals("")) {
                try {
                    // A stored birth value that is not a number is ignored, and the builder keeps
                    // its existing birth year.
                    builder.birthYear(Integer.parseInt(Applications.preference.getValue("birth", "")));
                } catch (Exception e) {
                }
            }
            if (!Applications.preference.getValue("gender", "").equals("")) {
                // Only "1" and "2" map to a gender. Any other non-empty value leaves the builder's
                // gender unchanged.
                if (Applications.preference.getValue("gender", "").equals("1")) {
                    builder.gender(UserProfile.Gender.MALE);
                } else if (Applications.preference.getValue("gender", "").equals("2")) {
                    builder.gender(UserProfile.Gender.FEMALE);
                }
            }
            BuzzAdBenefit.setUserProfile(builder.build());
            // The feed is built and loaded only once. Later calls reuse buzzFeed and only show it.
            if (!feedCreated) {
                FeedConfig feedConfig = new FeedConfig.Builder(getResources().getString(StringIds.code_benefit_feed))
                        .feedToolbarHolderClass(FeedToolbarHolder2.class)
                        .feedHeaderViewAdapterClass(null)
                        .profileBannerEnabled(false)
                        .build();
                BuzzAdFeedTheme feedTheme = BuzzAdFeedTheme.getDefault()
                        .ctaBackgroundSelector(DrawableIds.btn_benefit)
                        .ctaTextColorSelector(ColorRes.black)
                        .rewardIcon(DrawableIds.cash1);
                buzzFeed = new BuzzAdFeed.Builder().feedConfig(feedConfig).theme(feedTheme).build();
                buzzFeed.load(new BuzzAdFeed.FeedLoadListener() {
                    @Override
                    public void onSuccess() {
                        // On success, only getAvailableRewards is called. Load errors are ignored.
                        EventActivity.getBuzzAdFeed(EventActivity.this).getAvailableRewards();
                    }

                    @Override
                    public void onError(AdError adError) {
                    }
                });
                feedCreated = true;
                buzzFeed.show(this);
            } else {
                buzzFeed.show(this);
            }
        }
    }

    public void loadListMrec() {
        if (AppUtil.isEnable(this, getResources().getString(StringIds.at_l_event))) {
            loadATListMrecRequest();
        }
    }

    public void loadMrec() {
        // The request time is saved even when the slot is disabled and no request is made.
        Applications.ePreference.put("lastmrec_e_request", "" + System.currentTimeMillis());
        if (AppUtil.isEnable(this, getResources().getString(StringIds.at_mrec_event_ex_botton))) {
            loadATMrecRequest();
        }
    }

    public void loadATListMrecRequest() {
        Logger.log("e", logTag, "loadATListMrecRequest");
        listMrecAd = new AdView(this);
        listMrecAd.setTag(ViewIds.isAdLoad, false);
        String at_l_event = getResources().getString(StringIds.at_l_event);
        listMrecAd.setAdUnitId(at_l_event);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        listMrecAd.setAdSize(AdSize.BANNER);
        listMrecAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdLoaded : " + EventActivity.getExList(EventActivity.this).size());
                try {
                    if (EventActivity.getBannerAd(EventActivity.this) != null) {
                        // Only inserts once: later loads skip this while a popup holder is already
                        // set.
                        if (EventActivity.getPopupInfo(EventActivity.this) == null) {
                            EventActivity.setPopupInfo(EventActivity.this, new AdHolder());
                            EventActivity.getPopupInfo(EventActivity.this).view = EventActivity.getBannerAd(EventActivity.this);
                            // add(1, ...) puts the ad second in the list. With an empty list this
                            // throws IndexOutOfBoundsException, which is caught below, and the
                            // holder has already been passed to setPopupInfo.
                            EventActivity.getExList(EventActivity.this).add(1, EventActivity.getPopupInfo(EventActivity.this));
                            EventActivity.getPointBar(EventActivity.this).notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdFailedToLoad " + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdClosed");
            }

            @Override
            public void onAdClicked(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdClicked");
            }
        });

        if ((boolean) listMrecAd.getTag(ViewIds.isAdLoad)) {
            return;
        }
        try {
            listMrecAd.setTag(ViewIds.isAdLoad, true);
            listMrecAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadATMrecRequest() {
        // The previous banner is destroyed only when the layout still holds views. Otherwise the
        // old instance is just replaced.
        if (mrecAd != null) {
            if (mrecLayout.getChildCount() > 0) {
                mrecLayout.removeAllViews();
                try {
                    mrecAd.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mrecAd = new AdView(this);
        mrecAd.setTag(ViewIds.isAdLoad, false);
        final String at_mrec_event_ex_botton = getResources().getString(StringIds.at_mrec_event_ex_botton);
        mrecAd.setAdUnitId(at_mrec_event_ex_botton);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mrecAd.setAdSize(AdSize.BANNER);
        mrecAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdLoaded : " + adNetwork + " / " + adFormat);

                // Passes the e_ex_ad_block_on preference, default false, along with the load
                // details.
                EventActivity.getMrecBlock(EventActivity.this).onLoaded(at_mrec_event_ex_botton, adType, adNetwork, adFormat, adUnit, networkInfo, Applications.preference.getValue("e_ex_ad_block_on", false));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdFailedToLoad " + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdClosed");
            }

            @Override
            public void onAdClicked(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdClicked");
                EventActivity.getMrecBlock(EventActivity.this).onClicked(at_mrec_event_ex_botton, adType, adNetwork, adFormat, adUnit, networkInfo);
            }
        });

        // The view is attached before loading. mrecLayout must already be non-null here.
        mrecLayout.addView(mrecAd);

        if ((boolean) mrecAd.getTag(ViewIds.isAdLoad)) {
            return;
        }

        try {
            mrecAd.setTag(ViewIds.isAdLoad, true);
            mrecAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadATNativeRequest() {
        // Both native slots load only when the mission_show preference is true. Otherwise nothing
        // is requested and no timestamp is written.
        if (Applications.preference.getValue("mission_show", false)) {

            // The timestamp is written before the request, so it records the attempt whether or
            // not the ad later loads.
            Applications.ePreference.put("lastadevent_timestamp", "" + System.currentTimeMillis());
            nativeAd = new AdView(this);
            final String at_native_event_ex = getResources().getString(StringIds.at_native_event_ex);
            nativeAd.setAdUnitId(at_native_event_ex);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            nativeAd.setAdSize(AdSize.BANNER);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPauseFlag", true);
            nativeAd.setBundle(bundle);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                    // Called on both load and failure, pairing with setNativeAdDestroy after
                    // loadAd below.
                    EventActivity.this.removeCallbackAdDestroy();
                    Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdLoaded");

                    // The view is swapped in, and the load is reported to the block, only when
                    // both the layout and the ad are available.
                    if (EventActivity.getExPopupLayout(EventActivity.this) != null && EventActivity.getExAd(EventActivity.this) != null) {
                        if (EventActivity.getExPopupLayout(EventActivity.this).getChildCount() > 0) {
                            EventActivity.getExPopupLayout(EventActivity.this).removeAllViews();
                        }
                        EventActivity.getExPopupLayout(EventActivity.this).addView(EventActivity.getExAd(EventActivity.this));
                        EventActivity.getNativeBlock(EventActivity.this).onLoaded(at_native_event_ex, adType, adNetwork, adFormat, adUnit, networkInfo);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    EventActivity.this.removeCallbackAdDestroy();
                    Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdFailedToLoad " + loadAdError.getMessage());
                    // Store "1" rather than a real time, so after a failed load the saved request
                    // time is earlier than any real request time.
                    Applications.ePreference.put("lastadevent_timestamp", "1");
                }

                @Override
                public void onAdOpened() {
                    Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdClosed");
                }

                @Override
                public void onAdClicked(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                    Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdClicked");
                    // A pending click is consumed only while the guide layout is GONE. Block
                    // visibility is then recalculated.
                    if (EventActivity.isClickPending(EventActivity.this) && EventActivity.getGuideLayout(EventActivity.this).getVisibility() == View.GONE) {
                        EventActivity.setClickPending(EventActivity.this, false);
                        EventActivity.updateBlockVisibility(EventActivity.this);
                    }
                    EventActivity.getNativeBlock(EventActivity.this).onClicked(at_native_event_ex, adType, adNetwork, adFormat, adUnit, networkInfo);

                    Applications.analyticsEvent("EVENT_EX_POP_AD", "");
                    // The exchange click handler runs on every click, after the native block has
                    // been told.
                    EventActivity.this.cashExchangeAdClick();
                    try {
                        // Proc counting needs an event item. Any failure here is swallowed so the
                        // click path continues.
                        if (EventActivity.getEventItem(EventActivity.this) != null) {
                            EventActivity activity = EventActivity.this;
                            activity.setProcCounting(EventActivity.getEventItem(activity), EventActivity.getProcCount(EventActivity.this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            nativeAd.loadAd(adRequest);
            // Runs right after loadAd is issued. Each listener outcome calls
            // removeCallbackAdDestroy.
            this.setNativeAdDestroy();
        }
    }

    public void loadATNativeRequest2() {
        if (Applications.preference.getValue("mission_show", false)) {

            guideNativeAd = new AdView(this);
            final String at_native_event_ex_guide = getResources().getString(StringIds.at_native_event_ex_guide);
            guideNativeAd.setAdUnitId(at_native_event_ex_guide);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            guideNativeAd.setAdSize(AdSize.BANNER);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPauseFlag", true);
            guideNativeAd.setBundle(bundle);
            guideNativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                    Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdLoaded");

                    if (EventActivity.getResultLayout(EventActivity.this) != null && EventActivity.getResultAd(EventActivity.this) != null) {
                        if (EventActivity.getResultLayout(EventActivity.this).getChildCount() > 0) {
                            EventActivity.getResultLayout(EventActivity.this).removeAllViews();
                        }
                        EventActivity.getResultLayout(EventActivity.this).addView(EventActivity.getResultAd(EventActivity.this));

                    }
                    // Unlike the exchange ad, the guide block is told about the load even when the
                    // layout or ad is missing.
                    EventActivity.getGuideBlock(EventActivity.this).onLoaded(at_native_event_ex_guide, adType, adNetwork, adFormat, adUnit, networkInfo);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdFailedToLoad " + loadAdError.getMessage());
                }

                @Override
                public void onAdOpened() {
                    Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdClosed");
                }

                @Override
                public void onAdClicked(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                    Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdClicked");
                    EventActivity.this.cashExchangeAdClick2();
                    EventActivity.getGuideBlock(EventActivity.this).onClicked(at_native_event_ex_guide, adType, adNetwork, adFormat, adUnit, networkInfo);
                }
            });
            guideNativeAd.loadAd(adRequest);
        }
    }

    public void loadATNativeRequestUse() {
        Logger.log("e", logTag, "loadATNativeRequestUse");
        Applications.ePreference.put("lastadeventuse_timestamp", "" + System.currentTimeMillis());
        useNativeAd = new AdView(this);
        final String at_mrec_pre_event = getResources().getString(StringIds.at_mrec_pre_event);
        useNativeAd.setAdUnitId(at_mrec_pre_event);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        useNativeAd.setAdSize(AdSize.BANNER);
        useNativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdLoaded");

                if (EventActivity.getLayerLayout(EventActivity.this) != null && EventActivity.getFeedAd(EventActivity.this) != null) {
                    if (EventActivity.getLayerLayout(EventActivity.this).getChildCount() > 0) {
                        EventActivity.getLayerLayout(EventActivity.this).removeAllViews();
                    }
                    EventActivity.getLayerLayout(EventActivity.this).addView(EventActivity.getFeedAd(EventActivity.this));
                }
                // As with the guide ad, the use block is notified whether or not the view was
                // attached.
                EventActivity.getUseBlock(EventActivity.this).onLoaded(at_mrec_pre_event, adType, adNetwork, adFormat, adUnit, networkInfo);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdFailedToLoad " + loadAdError.getMessage());
                // A failed load resets the saved time to "1", the same way as the exchange native
                // slot.
                Applications.ePreference.put("lastadeventuse_timestamp", "1");
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdClosed");
            }

            @Override
            public void onAdClicked(String adType, String adNetwork, String adFormat, String adUnit, String networkInfo) {
                Logger.log("e", EventActivity.getLogTag(EventActivity.this), "onAdClicked");
                EventActivity.getUseBlock(EventActivity.this).onClicked(at_mrec_pre_event, adType, adNetwork, adFormat, adUnit, networkInfo);
            }
        });
        useNativeAd.loadAd(adRequest);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("e", logTag, "onActivityResult");
        // Only the SuperPointView request (code 9) triggers a refresh. resultCode is not checked,
        // so a cancelled screen refreshes too.
        if(requestCode == 9)
        {
            refreshEx();
        }
    }
}

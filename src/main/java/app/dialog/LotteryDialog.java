/*
 * Shows the result of a lottery draw, optionally after a reveal animation, with a banner ad below
 * it. Callers set the texts, prize flag, loading flag, animation time and ad slot through setters
 * before the dialog is first shown. onCreate reads these fields while building the views, so later
 * calls change nothing already built. onCreate applies win or lose styling, plays the reveal
 * (frame animation plus scale animation) and swaps the pre-reveal layer for the prize layer when
 * it ends, then starts the ad load. Both the confirm button and an ad click call
 * EventController.procList, log an analytics event and dismiss. dismiss destroys the ad view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.draviria.kr.util.Applications;
import co.draviria.kr.view.BlockView;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;

import app.net.Logger;
import app.resources2.AnimRes;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.ViewIds;

import cache.CacheManager;

import listener.EventController;

public class LotteryDialog extends Dialog{

    private final String TAG = LotteryDialog.class.getSimpleName();

    private RelativeLayout prizeLayer;
    private LinearLayout prizeBackLayer;
    private RelativeLayout prizeBeforeLayer;
    private ImageView effectView;
    private TextView prizeMsgView;
    private TextView prizeSubMsgView;
    private TextView confirmButton;
    private Context context;

    private Animation effectAnimation;
    private AnimationDrawable effectFrames;

    /**
     * Milliseconds for the scale animation; setAniTime replaces it, and onCreate applies it over
     * the animation resource's own duration.
     */
    private int aniTime = 1300;
    /**
     * For both message fields, an empty string or the literal text "null" is treated as no
     * message.
     */
    private String rtext = "";
    private String rstext = "";
    private String prize = "";
    /**
     * When true, onCreate plays the reveal animation before showing the prize layer; when false,
     * the prize layer is shown at once.
     */
    private boolean loading = true;

    private RelativeLayout adLayer;
    private AdView adView;
    private EventController listener;
    private String slotId;

    private BlockView blockAdLayer;

    private Handler handler;

    public LotteryDialog(Context context, EventController eventController) {
        super(context, ResourceStyle.default_screen_dialog);
        this.context = context;
        this.listener = eventController;
    }

    @Override
    public void dismiss() {
        Logger.log("e", "EventLotteryNewDialog", "ondismiss");
        super.dismiss();
        // The ad view is destroyed after the window is dismissed; exceptions here are only
        // printed.
        try {
            if (adView != null) {
                adView.destroy();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the measured height of the back layer, or 500 px while it is still 0, for example
     * before the first layout pass.
     */
    public int getHeight() {
        int height = prizeBackLayer.getMeasuredHeight();
        if(height == 0){
            height = 500;
        }
        return height;
    }

    /**
     * Builds a new banner AdView for slotId on every call. The callbacks use adLayer and
     * blockAdLayer, which onCreate looks up before calling this.
     */
    public void loadATNativeRequest() {
        adView = new AdView(context);
        adView.setAdUnitId(slotId);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdSize(AdSize.BANNER);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(final  String customNetworkImg, final String advertiserExposureLink, final String impressionTrackingUrl, final String clickTrackingUrl, final String providerType) {
                Logger.log("e", TAG, "onAdLoaded");

                // Whatever adLayer already holds is replaced by this ad view, and the provider
                // data is then passed to blockAdLayer.
                if (adLayer != null && adView != null) {
                    if (adLayer.getChildCount() > 0) {
                        adLayer.removeAllViews();
                    }
                    adLayer.addView(adView);

                }
                blockAdLayer.onLoaded(slotId, customNetworkImg, advertiserExposureLink, impressionTrackingUrl, clickTrackingUrl, providerType);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Logger.log("e", TAG, "onAdFailedToLoad "+adError.getMessage());
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", TAG, "onAdOpened");
            }

            @Override
            public void onAdClicked( final  String customNetworkImg, final String advertiserExposureLink, final String impressionTrackingUrl, final String clickTrackingUrl, final String providerType) {
                Logger.log("e", TAG, "onAdClicked");
                blockAdLayer.onClicked(slotId, customNetworkImg, advertiserExposureLink, impressionTrackingUrl, clickTrackingUrl, providerType);
                listener.procList();
                Applications.analyticsEvent("EVENT_POP_AD", "");

                // Dismissal is posted on the main looper 100 ms after the click handling, not done
                // inside the callback.
                new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    },
                    100
                );
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", TAG, "onAdClosed");
            }
        });

        adView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Logger.log("e", "EventLotteryNewDialog", "onCreate");
        setContentView(LayoutRes.dialog_lottery_new);

        prizeLayer = findViewById(ViewIds.prize_layer);
        prizeLayer.setVisibility(View.GONE);
        prizeBackLayer = findViewById(ViewIds.prize_layer_back);
        blockAdLayer = findViewById(ViewIds.block_ad_layer);

        prizeBeforeLayer = findViewById(ViewIds.prize_before_layer);
        effectView = findViewById(ViewIds.effect_front);
        prizeMsgView = findViewById(ViewIds.tv_prize_msg);
        prizeSubMsgView = findViewById(ViewIds.tv_prize_smsg);
        // The main message keeps the layout's default text when rtext is empty or "null".
        if (!rtext.equals("") && !rtext.equals("null")) {
            prizeMsgView.setText(rtext);
        }
        if(!rstext.equals("") && !rstext.equals("null")){
            prizeSubMsgView.setText(rstext);
            prizeSubMsgView.setVisibility(View.VISIBLE);
        } else {
            prizeSubMsgView.setVisibility(View.GONE);
        }

        confirmButton = findViewById(ViewIds.btn_confirm);
        // "Y" means a win: win colors and background, plus a reset of the gift box cache. Any
        // other value uses lose styling and hides the sub message even when rstext was set above.
        if(prize.equals("Y")){
            if (!rstext.equals("") && !rstext.equals("null")) {
                prizeSubMsgView.setTextColor(ContextCompat.getColor(context, ColorRes.event_black));
                prizeSubMsgView.setVisibility(View.VISIBLE);
            } else {
                prizeSubMsgView.setVisibility(View.GONE);
            }

            prizeMsgView.setTextColor(ContextCompat.getColor(context, ColorRes.event_black));
            confirmButton.setTextColor(ContextCompat.getColor(context, ColorRes.event_brown1));
            prizeMsgView.setBackgroundColor(ContextCompat.getColor(context, ColorRes.event_back_win_1));
            confirmButton.setBackgroundColor(ContextCompat.getColor(context, ColorRes.event_back_win_1));
            prizeLayer.setBackground(ContextCompat.getDrawable(context, DrawableIds.bg_win));

            // The cache manager is initialized before getInstance is used. Only when
            // giftboxNewCache exists is it cleared and Applications.isGiftBoxRe set.
            CacheManager.initialize(context);
            if(CacheManager.getInstance().has("giftboxNewCache")){
                CacheManager.getInstance().get("giftboxNewCache").clear();
                Logger.log("e", "EventLotteryNewDialog", "clear giftboxCache");

                Applications.isGiftBoxRe = true;
            }
        }else{
            prizeSubMsgView.setVisibility(View.GONE);
            prizeMsgView.setTextColor(ContextCompat.getColor(context, ColorRes.event_white));
            confirmButton.setTextColor(ContextCompat.getColor(context, ColorRes.event_brown2));
            prizeMsgView.setBackgroundColor(ContextCompat.getColor(context, ColorRes.event_back_fail_1));
            confirmButton.setBackgroundColor(ContextCompat.getColor(context, ColorRes.event_back_fail_1));
            prizeLayer.setBackground(ContextCompat.getDrawable(context, DrawableIds.bg_fail));
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.procList();
                Applications.analyticsEvent("EVENT_POP_BTN", "");
                dismiss();
            }
        });

        if(loading){
            prizeBeforeLayer.setVisibility(View.VISIBLE);

            // The effect image's drawable drives the frame animation; if it is null, only the
            // scale animation runs and the failure is logged.
            effectFrames = (AnimationDrawable) effectView.getDrawable();
            effectAnimation = AnimationUtils.loadAnimation(context, AnimRes.bigger);
            if (effectFrames!= null) {
                effectFrames.start();
            } else {
                Logger.log("e", "EventLotteryNewDialog", "effect animation fail.");
            }
            effectAnimation.setDuration(aniTime);
            effectView.startAnimation(effectAnimation);
            // The listener is attached right after startAnimation. When the animation ends, the
            // pre-reveal layer is hidden, the prize layer is shown, and the ad view is resumed if
            // one exists. By then loadATNativeRequest, called at the end of onCreate, has created
            // it.
            effectAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.log("e", "EventLotteryNewDialog", "animaiton end");
                    prizeBeforeLayer.setVisibility(View.GONE);
                    prizeLayer.setVisibility(View.VISIBLE);

                    if (adView != null) adView.resume();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Logger.log("e", "EventLotteryNewDialog", "animaiton repeat");
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    Logger.log("e", "EventLotteryNewDialog", "animaiton start");
                }
            });
        } else {
            // Without loading, the prize layer is visible immediately and no animation objects are
            // created.
            prizeBeforeLayer.setVisibility(View.GONE);
            prizeLayer.setVisibility(View.VISIBLE);
        }

        // adLayer is found just before the ad load starts, so onAdLoaded has a container to attach
        // the banner to.
        adLayer = findViewById(ViewIds.ad_layer);
        loadATNativeRequest();
    }

    public void setAniTime(int aniTime) {
        this.aniTime = aniTime;
    }

    public void setIsLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    public void setPrize(String prize) {this.prize = prize;}

    public void setRstext(String rstext) {this.rstext = rstext;}

    public void setRtext(String rtext) {
        this.rtext = rtext;
    }

    public void setSlot(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public void show() {
        Logger.log("e", "EventLotteryNewDialog", "onShow");
        super.show();
    }
}

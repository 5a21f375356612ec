/*
 * Shows a prize-result dialog that plays a short frame animation and then reveals the prize layer,
 * optionally with a banner ad. The caller sets the message texts and ad slot through the setters
 * before showing. onCreate reads them when the dialog is first shown and picks one of two layouts
 * from the "mission_show" preference. show posts message 0 to AnimationHandler, which chains
 * messages 0 to 19 one frameDelay apart and ends by swapping the layers. Both confirm buttons call
 * callback.procList and then dismiss. dismiss clears pending animation messages and destroys any
 * ad view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.net.Logger;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;
import co.draviria.kr.view.BlockView;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;

import listener.EventController;

public class PrizeDialog2 extends Dialog
{
    /**
     * The runtime class name, used as the log tag for every Logger call here.
     */
    private final String tag = this.getClass().toString();
    private TextView confirmButton;
    private EventController callback;
    private Context context;

    private ImageView effectImage;

    private RelativeLayout prizeBeforeLayer;
    private RelativeLayout prizeLayer;

    private TextView prizeMessage;
    private TextView prizeSubMessage;

    private LinearLayout prizeLayerBack;

    private RelativeLayout adLayer;
    private AdView adView;
    private BlockView blockAdLayer;

    /**
     * Created on the first show and reused afterwards. dismiss removes its pending messages so the
     * frame chain stops.
     */
    private AnimationHandler handler;
    /**
     * Ad unit id for the banner. It must be set before onCreate runs on the ad path, because
     * loadATNativeRequest reads it there.
     */
    private String slot;
    /**
     * Milliseconds between animation steps. Message k arrives about (k+1)*70 ms after show, so the
     * final step 19 lands at about 1400 ms.
     */
    private int frameDelay = 70;

    /**
     * Both texts default to empty. onCreate treats "" and the literal string "null" as unset.
     */
    private String cText = "";
    private String rText = "";
    private TextView confirmButton2;

    public PrizeDialog2(Context context, EventController callback)
    {
        super(context, ResourceStyle.default_screen_dialog);
        this.context = context;
        this.callback = callback;
    }

    /**
     * super.dismiss runs first so the window closes before cleanup. The two try blocks are
     * separate, so the ad view is still destroyed even if clearing the handler throws; for
     * example, the handler is null when show was never called.
     */
    @Override public void dismiss()
    {
        Logger.log("e", tag, "ondismiss");

        try {
            super.dismiss();
            this.handler.removeCallbacksAndMessages(null);
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.adView != null) {
                this.adView.destroy();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The measured height is 0 before a layout pass has run, and in that case the fixed fallback
     * 500 is returned instead.
     */
    public int getHeight()
    {
        int height = this.prizeLayerBack.getMeasuredHeight();
        if(height == 0) {
            height = 500;
        }
        return height;
    }

    /**
     * Creates a banner AdView for the current slot, registers callbacks and starts loading. The
     * view is not placed on screen here; onAdLoaded adds it to adLayer.
     */
    public void loadATNativeRequest()
    {
        this.adView = new AdView(this.context);
        this.adView.setAdUnitId(this.slot);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.setAdSize(AdSize.BANNER);
        this.adView.setAdListener(new AdListener()
        {
            @Override public void onAdClicked(String slot, String placement_id, String adnetwork, String screen, String adnetwork_placement_id)
            {
                Logger.log("e", tag, "onAdClicked");
                // On a click the event is reported to the block layer, the caller is notified and
                // an analytics event is logged. The dismissal is posted 100 ms later on the main
                // looper rather than done inside the ad callback.
                blockAdLayer.onClicked(PrizeDialog2.this.slot, slot, placement_id, adnetwork, screen, adnetwork_placement_id);
                callback.procList();
                Applications.analyticsEvent("EVENT_EX_POP_AD", "");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override public void run() {
                        dismiss();
                    }
                }, 100);
            }

            @Override public void onAdClosed()
            {
                Logger.log("e", tag, "onAdClosed");
            }

            @Override public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                Logger.log("e", tag, "onAdFailedToLoad " + loadAdError.getMessage());
            }

            @Override public void onAdLoaded(String slot, String placement_id, String adnetwork, String screen, String adnetwork_placement_id)
            {
                Logger.log("e", tag, "onAdLoaded");
                // Any earlier child is cleared before adding, so a repeated load leaves only one
                // ad view in the layer.
                if (adLayer != null && adView != null) {
                    if (adLayer.getChildCount() > 0) {
                        adLayer.removeAllViews();
                    }
                    adLayer.addView(adView);
                }

                blockAdLayer.onLoaded(PrizeDialog2.this.slot, slot, placement_id, adnetwork, screen, adnetwork_placement_id);
            }

            @Override public void onAdOpened()
            {
                Logger.log("e", tag, "onAdOpened");
            }
        });
        this.adView.loadAd(adRequest);
    }

    @Override public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.log("e", tag, "onCreate");
        // The view lookups below depend on this layout being set first.
        setContentView(LayoutRes.dialog_exchange_lottery_new);

        this.prizeLayer = this.findViewById(ViewIds.prize_layer);
        // Kept hidden until animation step 19 reveals it and hides the before layer.
        this.prizeLayer.setVisibility(View.GONE);

        this.prizeLayerBack = this.findViewById(ViewIds.prize_layer_back);
        this.prizeBeforeLayer = this.findViewById(ViewIds.prize_before_layer);

        this.effectImage = this.findViewById(ViewIds.iv_effect_cash);
        this.prizeMessage = this.findViewById(ViewIds.tv_prize_msg);
        this.prizeSubMessage = this.findViewById(ViewIds.tv_prize_ssmsg);
        this.confirmButton = this.findViewById(ViewIds.btn_confirm);
        this.confirmButton2 = this.findViewById(ViewIds.btn_confirm2);

        // The main message is only replaced when rText was set; otherwise the layout's own text
        // stays.
        if (!this.rText.equals("") && !this.rText.equals("null")) {
            this.prizeMessage.setText(rText);
        }

        // With no usable cText, the sub message falls back to the pop_tip string resource.
        if (!this.cText.equals("") && !this.cText.equals("null")) {
            this.prizeSubMessage.setText(cText);
        } else {
            this.prizeSubMessage.setText(this.context.getResources().getString(StringIds.pop_tip));
        }

        // Both buttons behave the same. Only one is visible, depending on the branch chosen below.
        this.confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                callback.procList();
                dismiss();
            }
        });
        this.confirmButton2.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                callback.procList();
                dismiss();
            }
        });

        this.adLayer = this.findViewById(ViewIds.ad_layer);
        this.blockAdLayer = this.findViewById(ViewIds.block_ad_layer);
        // With the flag on, the ad is loaded and the win background is used, the sub message is
        // hidden, the ad layer is shown and the first confirm button is used. Otherwise the plain
        // background is used, with the sub message visible and no ad.
        if (Applications.preference.getValue("mission_show", false)) {
            this.loadATNativeRequest();
            this.prizeLayerBack.setBackground(ContextCompat.getDrawable(this.context, DrawableIds.bg_win));
            this.prizeMessage.setBackgroundColor(ContextCompat.getColor(this.context, ColorRes.event_back_win_1));
            this.prizeSubMessage.setVisibility(View.GONE);
            this.adLayer.setVisibility(View.VISIBLE);
            // Counts how many times the ad variant was shown. Math.max resets a stored value to 0
            // if it was negative or if adding 1 overflowed; for example, MAX_VALUE + 1 wraps to
            // MIN_VALUE and is stored as 0.
            int p_count = Applications.preference.getValue("p_count", 0) + 1;
            Applications.preference.put("p_count", Math.max(p_count, 0));

            this.confirmButton.setVisibility(View.VISIBLE);
            this.confirmButton2.setVisibility(View.GONE);
        } else {
            this.prizeLayerBack.setBackground(this.context.getResources().getDrawable(DrawableIds.main_round_white));
            this.prizeMessage.setBackground(null);
            if (!this.cText.equals("") && !this.cText.equals("null")) {
                this.prizeSubMessage.setText(this.cText);
            }
            this.prizeSubMessage.setVisibility(View.VISIBLE);
            this.adLayer.setVisibility(View.GONE);

            this.confirmButton.setVisibility(View.GONE);
            this.confirmButton2.setVisibility(View.VISIBLE);
        }
    }

    public void setCext(String cText) {
        this.cText = cText;
    }

    public void setRtext(String rText) {
        this.rText = rText;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    /**
     * The handler is created without an explicit looper, so it binds to the calling thread's
     * looper and show must run on a thread that has one. Message 0 starts the frame chain before
     * the dialog is displayed.
     */
    @Override public void show()
    {
        Logger.log("e", tag, "onShow");
        if(this.handler == null) {
            this.handler = new AnimationHandler();
        }
        this.handler.sendEmptyMessageDelayed(0, this.frameDelay);
        super.show();
    }

    // Steps through the effect frames, then hides the effect and reveals the prize layer.
    private class AnimationHandler extends Handler
    {
        /**
         * Steps 0 to 17 each set one effect frame and schedule the next step. Steps 13 and 14 both
         * show frame 14, so that frame stays up for two delays. Step 18 hides the effect image.
         * Step 19 schedules nothing, which ends the chain. Any exception from a step is caught and
         * printed.
         */
        @Override public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_1));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 1 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_2));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 2 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_3));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 3 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_4));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 4 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_5));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 5 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_6));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 6 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_7));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 7 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_8));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 8 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_9));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 9 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_10));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 10 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_11));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 11 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_12));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 12 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_13));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 13 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_14));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 14 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_14));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 15 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_15));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 16 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_16));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 17 :
                        effectImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.eventeffect1_17));
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 18 :
                        effectImage.setVisibility(View.GONE);
                        handler.sendEmptyMessageDelayed(msg.what + 1, frameDelay);
                        break;
                    case 19 :
                        // The prize layer is revealed only after the effect has finished.
                        prizeBeforeLayer.setVisibility(View.GONE);
                        prizeLayer.setVisibility(View.VISIBLE);
                        // adView stays null when the plain variant was chosen in onCreate, so the
                        // resume is skipped there.
                        if (adView != null) {
                            adView.resume();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows a non-cancelable prize dialog. It first plays a frame animation on a "before" layer, then
 * after a delay swaps to the prize layer holding the message, an optional sub-message, a confirm
 * button and a banner ad. Callers set the texts and the ad unit ID through the setters before
 * show(), because onCreate reads them once when it builds the view. The confirm button and an ad
 * click both call the EventController's procList and then close the dialog. dismiss destroys the
 * AdView and cancels the pending reveal. In mission mode the ad area is hidden unless the
 * mission_show preference is true.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.Logger;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;
import co.draviria.kr.view.BlockView;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;

import listener.EventController;

public class PrizeDialog extends Dialog {
	private final String tag = PrizeDialog.class.getSimpleName();

	private Context context;
	private boolean showDelay;
	private boolean missionMode;
    private EventController rewardListener;
    /**
     * An empty string or the literal text null counts as no text. In that case onCreate keeps the
     * layout's own message, or hides the sub-message.
     */
    private String rtext = "";
    private String rstext = "";
    
    private ImageView effectView;
	private RelativeLayout prizeLayer, adLayer;
    private LinearLayout prizeLayerBack;
    private BlockView blockAdLayer;
    private RelativeLayout prizeBeforeLayer;
    private TextView prizeMsg;
    private TextView prizeSubMsg;
    private TextView confirmButton;
    private View blank, blank2;

	private AnimationDrawable animation;
    private Handler handler;
	private AdView adView;
	private String adUnitId = "";
	
	public PrizeDialog(Context context, EventController rewardListener, boolean missionMode, boolean showDelay) {
		super(context, ResourceStyle.default_screen_dialog);
		this.context = context;
		this.rewardListener = rewardListener;
        this.missionMode = missionMode;
        this.showDelay = showDelay;
	}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRstext(String rstext) {
        this.rstext = rstext;
    }

    public void setRtext(String rtext) {
        this.rtext = rtext;
    }

    @Override
	public void show() {
		Logger.log("e", "EventLotteryNewDialog", "onShow");
		// Set on every show so that the back key and outside touches cannot close the dialog; it
		// closes through dismiss().
		this.setCancelable(false);
		super.show();
	}

	@Override
	public void dismiss() {
		Logger.log("e", "EventLotteryNewDialog", "ondismiss");
		super.dismiss();
		// Runs after the window is gone. Setting handler to null makes a repeated dismiss skip the
		// callback cleanup. Any exception is printed rather than thrown, so dismissal still
		// completes.
		try {
			if(adView != null) {
				adView.destroy();
			}
            if(handler != null){
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getHeight() {
		// Before layout has measured the background its height is 0, so a call made before the
		// first layout pass returns 500 instead.
		int height = prizeLayerBack.getMeasuredHeight();
		height = height == 0 ? 500 : height;
		return height;
	}
	
	public void loadATNativeRequest() {
		// Builds a new banner AdView for adUnitId. The view is attached to adLayer only when
		// onAdLoaded fires.
		adView = new AdView(context);
		adView.setAdUnitId(adUnitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdSize(AdSize.BANNER);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClicked(String affiliateClickUrl, String adSource, String campaignId, String rewardType, String rewardValue){
				Logger.log("e", tag, "onAdClicked");
				blockAdLayer.onClicked(adUnitId, affiliateClickUrl, adSource, campaignId, rewardType, rewardValue);
				rewardListener.procList();
				// This is a new local handler, not the field, so the removeCallbacksAndMessages in
				// dismiss does not cancel this delayed close. The dialog closes 100 ms after the
				// click is reported and procList has run.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 100);
			}

			@Override
			public void onAdClosed(){
				Logger.log("e", tag, "onAdClosed");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error){
				Logger.log("e", tag, "onAdFailedToLoad "+error.getMessage());
			}

			@Override
			public void onAdLoaded(String affiliateClickUrl, String adSource, String campaignId, String rewardType, String rewardValue){
				Logger.log("e", tag, "onAdLoaded");
				if(adLayer != null && adView != null) {
					// Clearing adLayer first means a second load replaces the banner instead of
					// stacking another one beside it.
					if(adLayer.getChildCount() > 0) adLayer.removeAllViews();
					adLayer.addView(adView);
				}
				blockAdLayer.onLoaded(adUnitId, affiliateClickUrl, adSource, campaignId, rewardType, rewardValue);
			}

			@Override
			public void onAdOpened(){
				Logger.log("e", tag, "onAdOpened");
			}

		});
		adView.loadAd(adRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.dialog_ac_gift);
			
		prizeLayer = findViewById(ViewIds.prize_layer);
		prizeLayer.setVisibility(View.GONE);
		prizeLayerBack = findViewById(ViewIds.prize_layer_back);

		blockAdLayer = findViewById(ViewIds.block_ad_layer);

		prizeBeforeLayer = findViewById(ViewIds.prize_before_layer);

		effectView = findViewById(ViewIds.effect_front);
		prizeMsg = findViewById(ViewIds.tv_prize_msg);
		blank = findViewById(ViewIds.blank);
        blank2 = findViewById(ViewIds.blank2);
		prizeSubMsg = findViewById(ViewIds.tv_prize_smsg);

		// Both texts are read only here, so setters called after the dialog has been created do
		// not change what is shown.
		if(!(rtext.equals("") || rtext.equals("null"))){
			prizeMsg.setText(rtext);
		}

		// Both spacers start hidden. They are shown only in the mission-mode branch below, which
		// hides the ad area.
		blank.setVisibility(View.GONE);
        blank2.setVisibility(View.GONE);
		if(!(rstext.equals("") || rstext.equals("null"))){
			prizeSubMsg.setText(rstext);
			prizeSubMsg.setVisibility(View.VISIBLE);
		}else{
			prizeSubMsg.setVisibility(View.GONE);
		}

		confirmButton = findViewById(ViewIds.btn_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
			    rewardListener.procList();
				dismiss();
			}
		});
			
		prizeBeforeLayer.setVisibility(View.VISIBLE);
		// The cast assumes the layout gives this ImageView an AnimationDrawable; any other
		// drawable throws ClassCastException here.
		animation = (AnimationDrawable) effectView.getDrawable();
		animation.start();
		int startDelay = 0;
		// The delay is 2000 ms only when missionMode is false and showDelay is true; every other
		// combination gives 0. For example, missionMode true with showDelay true still reveals on
		// the next message-loop pass.
		if(!missionMode && showDelay) {
		    startDelay = 2000;
        }
		// Handler() binds to the looper of the thread running onCreate, which is the UI thread.
		// The handler is kept in a field so dismiss can cancel the reveal if the dialog closes
		// within the delay.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Logger.log("e", tag, "finish");
				prizeBeforeLayer.setVisibility(View.GONE);
				prizeLayer.setVisibility(View.VISIBLE);
				// adView stays null when the mission branch skipped the ad load, so resume is
				// called only when a banner was requested.
				if (adView != null) {
					adView.resume();
				}
			}
		}, startDelay);

		adLayer = findViewById(ViewIds.ad_layer);
		// Ads are hidden only when missionMode is true and mission_show is false, with false also
		// used when the key is absent. Every other case shows the ad area and starts a load.
		if(missionMode && !Applications.preference.getValue("mission_show", false)){
			blank.setVisibility(View.VISIBLE);
            blank2.setVisibility(View.VISIBLE);
			adLayer.setVisibility(View.GONE);
			blockAdLayer.setVisibility(View.GONE);
		}else{
			adLayer.setVisibility(View.VISIBLE);
			blockAdLayer.setVisibility(View.VISIBLE);
			loadATNativeRequest();
		}
    }
}

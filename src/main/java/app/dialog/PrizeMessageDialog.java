/*
 * Shows a non-cancelable prize message with a banner ad. onCreate inflates the views and starts
 * the ad request. The message text is applied in show() after super.show(), which runs onCreate on
 * first display, so prizeMessageView exists by then. A loaded ad is placed in adLayer, and load
 * and click events are forwarded to blockAdLayer. A click closes the dialog shortly after, and
 * dismiss() destroys the ad view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.Logger;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.view.BlockView;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;

public class PrizeMessageDialog extends Dialog {

	private final String tag = PrizeMessageDialog.class.getSimpleName();
	private Context context;
	private String prizeMessage;
	private TextView prizeMessageView;
	private TextView confirmButton;
	private RelativeLayout adLayer;
	private BlockView blockAdLayer;
	private AdView adView;

	public PrizeMessageDialog(Context context, String prizeMessage) {
		super(context, ResourceStyle.default_screen_dialog);
		this.context = context;
		this.prizeMessage = prizeMessage;
	}

	private void initViews() {
		setContentView(LayoutRes.dialog_cashup_new);

		prizeMessageView = findViewById(ViewIds.tv_prize_msg);
		confirmButton = findViewById(ViewIds.btn_confirm);
		confirmButton.setOnClickListener(this::onConfirmClick);
		adLayer = findViewById(ViewIds.ad_layer);
		blockAdLayer = findViewById(ViewIds.block_ad_layer);
	}

	private void onConfirmClick(View view) {
		try {
			dismiss();
		}catch (Exception ignored){
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		try {
			if (adView != null) {
				adView.destroy();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new banner-size ad view on each call. The view is attached to adLayer only after a
	 * successful load, so a failed load leaves the layer untouched.
	 */
	public void loadATNativeRequest() {
		adView = new AdView(context);
		String unitId = context.getResources().getString(StringIds.at_native_reward);

		adView.setAdUnitId(unitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdSize(AdSize.BANNER);

		Bundle bundle = new Bundle();
		bundle.putBoolean("isPauseFlag", true);

		adView.setBundle(bundle);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClicked(String requestId, String creativeId, String networkName, String placementId, String campaignId) {
				Logger.log("e", tag, "onAdClicked");
				// blockAdLayer receives the unit id plus the identifiers reported for the click.
				blockAdLayer.onClicked(unitId, requestId, creativeId, networkName, placementId, campaignId);

				// 광고 클릭 후 잠시 뒤 팝업을 닫음
				Handler handler = new Handler(Looper.getMainLooper());
				// The 100 ms delayed post on the main looper lets the click callback return before
				// the dialog and its ad view are torn down.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 100);
			}

			@Override
			public void onAdClosed() {
				Logger.log("e", tag, "onAdClosed");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				Logger.log("e", tag, "onAdFailedToLoad " + adError.getMessage());
			}

			@Override
			public void onAdLoaded(String requestId, String creativeId, String networkName, String placementId, String campaignId) {
				Logger.log("e", tag, "onAdLoaded");

				if (adLayer != null && adView != null) {
					// Existing children are removed first, so repeated loads leave exactly one ad
					// in the layer.
					if (adLayer.getChildCount() > 0) {
						adLayer.removeAllViews();
					}
					adLayer.addView(adView);
				}

				blockAdLayer.onLoaded(unitId, requestId, creativeId, networkName, placementId, campaignId);
			}

			@Override
			public void onAdOpened() {
				Logger.log("e", tag, "onAdOpened");
			}

		});
		adView.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		initViews();
		loadATNativeRequest();
	}

	@Override
	public void show() {
		super.show();
		prizeMessageView.setText(prizeMessage);
	}
}

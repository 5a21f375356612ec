/*
 * Shows a modal dialog with an optional title, a description, up to two buttons and a banner ad
 * that is loaded each time it opens. Callers set the texts, listeners and cancelability through
 * the setCp methods before show, which inflates the layout, applies them, then creates and loads a
 * new ad view. A loaded ad is placed into the ad layer and reported to the block view. A click on
 * the ad is reported as well and closes the dialog shortly after.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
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

public class CashPopAdDialog extends Dialog {
    private RelativeLayout adLayer;
    private BlockView blockAdLayer;

    private AdView adView;

    private final String logTag = CashPopAdDialog.class.getSimpleName();

    private Context context;
    /**
     * This flag is applied to the dialog only inside show, so changing it while the dialog is open
     * has no effect until the next show.
     */
    private boolean cancelable;
    private TextView titleView, descView;
    private String title;
    private CharSequence desc;

    private TextView cancelButton, okButton;
    private String cancelText, okText;
    private View.OnClickListener cancelListener, okListener;

    public CashPopAdDialog(Context context) {
        super(context, ResourceStyle.CPSupportDialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // Resetting the views and fields makes a reused instance start empty. The click listeners
        // and the cancelable flag are kept, but each button stays hidden on the next show until
        // its text is set again.
        if (titleView != null) {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }
        title = null;
        if (descView != null) {
            descView.setText("");
            descView.setVisibility(View.GONE);
        }
        desc = null;
        if (cancelButton != null) {
            cancelButton.setText("");
            cancelButton.setVisibility(View.GONE);
        }
        cancelText = null;
        if (okButton != null) {
            okButton.setText("");
            okButton.setVisibility(View.GONE);
        }
        okText = null;
        // Destroying the ad view releases it; any failure is printed so the dialog still closes.
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    public void loadATNativeRequest() {
        // A new ad view is built on every call, so each show requests its own ad.
        adView = new AdView(context);
        final String adUnitId = getContext().getResources().getString(StringIds.at_native_store);
        adView.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String campaignId, String creativeId,
                                   String title, String description,
                                   String imageUrl) {
                Logger.log("e", getLogTag(CashPopAdDialog.this), "onAdLoaded");
                // The ad is attached only if the ad layer was found and the ad view exists. Any
                // earlier child is removed first so the layer holds a single ad, and the block
                // view then receives the unit id and the creative details.
                if(CashPopAdDialog.getAdLayer(CashPopAdDialog.this) != null
                        && CashPopAdDialog.getAdView(CashPopAdDialog.this) != null) {
                    if(CashPopAdDialog.getAdLayer(CashPopAdDialog.this).getChildCount() > 0) CashPopAdDialog.getAdLayer(CashPopAdDialog.this).removeAllViews();
                    CashPopAdDialog.getAdLayer(CashPopAdDialog.this).addView(CashPopAdDialog.getAdView(CashPopAdDialog.this));
                    CashPopAdDialog.getBlockAdLayer(CashPopAdDialog.this).onLoaded(adUnitId, campaignId, creativeId, title, description, imageUrl);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.log("e", getLogTag(CashPopAdDialog.this), "onAdFailedToLoad " + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", getLogTag(CashPopAdDialog.this), "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", getLogTag(CashPopAdDialog.this), "onAdClosed");
            }

            @Override
            public void onAdClicked(String eventType, String campaignId,
                                    String creativeId, String title,
                                    String description) {
                Logger.log("e", getLogTag(CashPopAdDialog.this), "onAdClicked");
                CashPopAdDialog.getBlockAdLayer(CashPopAdDialog.this).onClicked(adUnitId, eventType, campaignId, creativeId, title, description);
                // Dismissal is posted to the main looper 100 ms after the click is reported, so it
                // runs on the UI thread after this callback has returned.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CashPopAdDialog.this.dismiss();
                    }
                }, 100);
            }
        });
        adView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setCpCancel(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCpCancelButton(String text, View.OnClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
    }

    public void setCpDesc(CharSequence desc) {
        this.desc = desc;
    }

    public void setCpOkButton(String text, View.OnClickListener listener) {
        this.okText = text;
        this.okListener = listener;
    }

    public void setCpTitle(String title) {
        this.title = title;
    }

    @Override
    public void show() {
        // The layout is set on every show, so the view references are looked up again and replace
        // those from any earlier show.
        setContentView(LayoutRes.dialog_cashpop_ad);

        titleView = findViewById(ViewIds.dialog_title);

        descView = findViewById(ViewIds.dialog_desc);
        descView.setMovementMethod(new ScrollingMovementMethod());

        cancelButton = findViewById(ViewIds.btn_cancel);

        okButton = findViewById(ViewIds.btn_ok);

        // default
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);

        // The title is shown only for a non-null, non-empty string; otherwise it keeps the
        // visibility the freshly inflated layout gives it.
        if (title != null && !title.equals("")) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if (desc != null && !desc.equals("")) {
            descView.setText(desc);
        }

        // Each button appears only when it has non-empty text and a listener; otherwise it stays
        // hidden by the default above.
        if (cancelText != null && !cancelText.equals("") && cancelListener != null) {
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(cancelListener);
            cancelButton.setVisibility(View.VISIBLE);
        }

        if (okText != null && !okText.equals("") && okListener != null) {
            okButton.setText(okText);
            okButton.setOnClickListener(okListener);
            okButton.setVisibility(View.VISIBLE);
        }

        // The ad containers must be looked up before loadATNativeRequest, because its load
        // callback reads them through getAdLayer and getBlockAdLayer.
        adLayer = findViewById(ViewIds.ad_layer);
        blockAdLayer = findViewById(ViewIds.block_ad_layer);
        loadATNativeRequest();

        // Cancelability is applied last, using the value from setCpCancel, which is false if it
        // was never set.
        setCancelable(cancelable);

        super.show();
    }

    /**
     * These static accessors let the anonymous ad listener read the dialog's private state through
     * an explicit dialog reference.
     */
    static String getLogTag(CashPopAdDialog dialog) {
        return dialog.logTag;
    }

    static RelativeLayout getAdLayer(CashPopAdDialog dialog) {
        return dialog.adLayer;
    }

    static AdView getAdView(CashPopAdDialog dialog) {
        return dialog.adView;
    }

    static BlockView getBlockAdLayer(CashPopAdDialog dialog) {
        return dialog.blockAdLayer;
    }
}

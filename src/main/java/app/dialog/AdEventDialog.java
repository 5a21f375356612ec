/*
 * Shows an event prompt with a banner ad, and keeps its OK button locked until a slide-up
 * animation of the button layer finishes. Set the setters' fields before show(), because show()
 * builds a new binding each time and reads them. show() picks the title, button texts and gold
 * display, then sets the ad area height from two stored counters. It then starts the banner load,
 * and slideOutLayer is posted to run after layout. When the animation ends, the ready text
 * appears, the button becomes clickable and back presses are accepted. dismiss() cancels the
 * animation and destroys the banner.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import app.attendance.view.DialogEventSelectBinding;

import listener.EventController;

import app.net.AppUtil;
import app.net.Logger;

import app.resources2.ResourceStyle;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;

public class AdEventDialog extends Dialog implements View.OnClickListener {
    // region ## 멤버 변수 ##

    private final String tag = AdEventDialog.class.getSimpleName();
    /**
     * Used to look up string resources and to create the AdView.
     */
    private Context context;
    /**
     * Created again on every show(). The ad callbacks, the animation listener and onClick all read
     * it, so they assume show() has already run.
     */
    private DialogEventSelectBinding binding;
    private EventController controller;

    // at native
    private AdView adView;

    /**
     * Kept in a field so dismiss() can cancel the running slide.
     */
    private ObjectAnimator layerAnimator;

    private CharSequence gold;
    private CharSequence title;

    /**
     * The value "none" hides ivOk in show(). Any other value makes it visible.
     */
    private String popType = "none";
    /**
     * delayText shows on the locked button during the slide. readyText replaces it when the
     * animation ends. Both are chosen in show().
     */
    private String delayText = "";
    private String readyText = "";

    /**
     * Stays true until the slide finishes, or until posting the slide throws. Until then
     * onBackPressed ignores the back key.
     */
    private boolean backBlocked = true;
    /**
     * Length of the slide in milliseconds.
     */
    private int aniTime = 3000;

    /**
     * Used both as the banner's ad unit id and, in show(), compared with a string resource to
     * choose which button texts to use.
     */
    private String slot = "";

    /**
     * Lets blockAdLayer.onClicked be reported only for the first ad click. Nothing resets it, so
     * later clicks on this dialog instance are not reported.
     */
    private boolean clickSent = false;

    /**
     * True means the ad area wraps its content. False fixes it at 480dp. show() sets it from the
     * stored counters and otherwise keeps its last value.
     */
    private boolean wrapHeight = true;

    //endregion

    // region ## 애니메이션 버튼 레이어 PLAY ##

    private void slideOutLayer() {
        // The end value is minus the layer's current height, so this must run after layout. Before
        // layout the height would be 0 and the layer would not move.
        final View layer = binding.layerOk;
        layerAnimator = ObjectAnimator.ofFloat(layer, View.TRANSLATION_Y, 0, -layer.getHeight());
        layerAnimator.setDuration(aniTime);
        layerAnimator.start();
        layerAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Unlocks the button and the back key once the layer has slid fully out.
                binding.tvOk.setText(readyText);
                binding.btnOk.setAlpha(1);
                binding.btnOk.setClickable(true);
                backBlocked = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }
    // endregion

    public AdEventDialog(Context context, EventController controller) {
        super(context, ResourceStyle.default_screen_dialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context = context;
        this.controller = controller;

    }

    @Override
    public void dismiss() {
        // Cancelling the slide and destroying the banner here stops both from outliving the closed
        // dialog. The banner field is nulled so a late onAdLoaded does not attach it.
        super.dismiss();
        if(layerAnimator != null){
            layerAnimator.cancel();
        }
        if(adView != null){
            adView.destroy();
            adView = null;
        }
    }

    // at native
    public void loadATNativeRequest() {
        // Destroys any previous banner before creating a new one, so only one banner is live at a
        // time.
        if(adView != null){
            adView.destroy();
        }
        adView = new AdView(context);
        adView.setAdUnitId(slot);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(AdSize.BANNER);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(String network, String mediaName, String adFormat, String segmentTag, String adUnitId) {
                Logger.log("e",tag, "onAdClicked");
                if(!clickSent){
                    clickSent = true;
                    binding.blockAdLayer.onClicked(slot, network, mediaName, adFormat, segmentTag, adUnitId);
                }
            }

            @Override
            public void onAdClosed() {
                Logger.log("e",tag, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Logger.log("e",tag, "onAdFailedToLoad " + adError.getMessage());
            }

            @Override
            public void onAdLoaded(String network, String mediaName, String adFormat, String segmentTag, String adUnitId) {
                Logger.log("e",tag, "onAdLoaded");

                // adView can be null here if the dialog was dismissed before the load finished.
                // The container is cleared so it holds only this banner.
                if(binding.adLayer != null && adView != null){
                    if(binding.adLayer.getChildCount() > 0){
                        binding.adLayer.removeAllViews();
                    }
                    binding.adLayer.addView(adView);
                }

                // Forwards the load details, together with the slot, to blockAdLayer.
                binding.blockAdLayer.onLoaded(slot, network, mediaName, adFormat, segmentTag, adUnitId);
            }

            @Override
            public void onAdOpened() {
                Logger.log("e",tag, "onAdOpened");
            }
        });


        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // While the slide is running the back key does nothing. After it ends, back dismisses the
        // dialog.
        if (!backBlocked) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if(id ==  ViewIds.btn_cancel){
            dismiss();
        }else if(id == ViewIds.btn_ok){
            // OK hands control to the controller and does not dismiss the dialog itself.
            controller.procList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("e", "EventUseDialog", "onCreate");
    }

    public void setAniTime(int aniTime) {
        this.aniTime = aniTime;
    }

    public void setGold(CharSequence gold) {
        this.gold = gold;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public void setSlot(String adRequest) {
        this.slot = adRequest;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void show() {
        // Any exception in setup is only printed, and the dialog then is not shown.
        try {

            binding = DialogEventSelectBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            // A null or empty title falls back to the default event title resource.
            if (title != null && !title.equals("")) {
                binding.tvTitle.setText(title);
            } else {
                binding.tvTitle.setText(getContext().getResources().getString(StringIds.d_event_title));
            }


            // The gold coin row stays hidden unless a nonzero gold amount is set below.
            binding.layerGoldCoin.setVisibility(View.GONE);

            // Any slot other than the attendance-guide slot gets the lottery texts. The
            // attendance-guide slot gets its own pair of texts.
            if (!slot.equals(context.getResources().getString(StringIds.at_native_attendance_check_guide))) {

                delayText = context.getResources().getString(StringIds.lottery_btn_delay);
                // If gold is null or empty, readyText keeps its previous value, which is "" on
                // first show. A gold of "0" shows the free text. Any other value shows a
                // comma-formatted amount with the coin row.
                if (gold != null && !gold.equals("")) {
                    if (gold.equals("0")) {
                        readyText = context.getResources().getString(StringIds.lottery_btn_free);
                    } else {
                        binding.tvGold.setText(AppUtil.setComma("" + gold, true, false));
                        readyText = context.getResources().getString(StringIds.lottery_btn);
                        binding.layerGoldCoin.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                delayText = context.getResources().getString(StringIds.lottery_btn_delay_dcr);
                readyText = context.getResources().getString(StringIds.lottery_btn_dcr);
            }

            if (popType.equals("none")) {
                binding.ivOk.setVisibility(View.GONE);
            } else {
                binding.ivOk.setVisibility(View.VISIBLE);
            }

            binding.btnCancel.setOnClickListener(this);
            binding.btnOk.setOnClickListener(this);

            // The button starts locked with the delay text, and slideOutLayer unlocks it later.
            binding.tvOk.setText(delayText);
            binding.btnOk.setClickable(false);
            try {
                // post defers the slide until the layer has been laid out and has a height. If
                // posting throws, the button is unlocked at once.
                binding.layerOk.post(this::slideOutLayer);
            } catch (Exception e) {
                e.printStackTrace();
                binding.tvOk.setText(readyText);
                binding.btnOk.setAlpha(1);
                binding.btnOk.setClickable(true);
                backBlocked = false;
            }

            // The two stored counters choose the ad area height for each show. The defaults refill
            // the counters once both reach 0.
            int slotCnt = Applications.preference.getValue("e_pop_change_default", 0);
            int slotAni = Applications.preference.getValue("e_pop_change", 0);

            int fixSlotCnt = Applications.preference.getValue("e_pop_fix_default", 0);
            int fixSlotAni = Applications.preference.getValue("e_pop_fix", 0);

            // With defaults change=2 and fix=1, the first show finds 0/0, keeps wrap and refills
            // to 2/1. The next two shows wrap, leaving 1/1 and then 0/1. The fourth show uses the
            // fixed height, reaches 0/0 and refills.
            if(slotAni > 0 ){
                wrapHeight = true;
                slotAni--;
                Applications.preference.put("e_pop_change", slotAni);
            }else if(slotAni == 0 && fixSlotAni > 0){
                wrapHeight = false;
                fixSlotAni--;
                Applications.preference.put("e_pop_fix", fixSlotAni);
            }

            // 두 카운트가 모두 소진되면 기본값으로 다시 채움
            if(slotAni == 0 && fixSlotAni == 0){
                Applications.preference.put("e_pop_change", slotCnt);
                Applications.preference.put("e_pop_fix", fixSlotCnt);
            }

            try {
                RelativeLayout.LayoutParams layoutParams;
                if(wrapHeight){
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }else{
                    // Fixed 480dp height, used when the fix counter is being spent.
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(480));
                }
                // In either mode the ad area is at least 150dp tall.
                binding.adLayer.setMinimumHeight(AppUtil.dpToPx(150));
                binding.adLayer.setLayoutParams(layoutParams);
            }catch (Exception e){
                e.printStackTrace();
            }

            // The banner is requested after the ad area's size is set. It is added to the layout
            // when onAdLoaded fires.
            loadATNativeRequest();

            setCancelable(true);

            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

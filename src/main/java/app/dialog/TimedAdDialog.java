/*
 * Shows a full-screen transparent dialog that loads one banner ad into a layer while a progress
 * bar is visible, with a timeout that puts in a fallback ad view if no answer has arrived. onStart
 * sizes the window, wires the back button and starts the request. loadAdRequest stores a timestamp
 * in ePreference, builds the AdView for the slot or a string-resource default, and posts the
 * fallback after timeoutMillis. Either a load or a failure cancels the pending fallback; a failure
 * also overwrites the stored timestamp and shows the fallback view directly. On dismissal the
 * AdView is destroyed and the close listener, if one is set, is notified.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import app.attendance.view.DialogNewsRewardAdBinding;
import app.net.Logger;
import app.resources2.StringIds;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.CoupangView;
import com.at.mediation.base.LoadAdError;

import java.util.Objects;

import listener.DialogCloseListener;

public class TimedAdDialog extends DialogFragment {

	private DialogCloseListener closeListener;
	private DialogNewsRewardAdBinding binding;
	/**
	 * Created once by loadAdRequest. A non-null value also tells onStart that the request has
	 * already been made.
	 */
	private AdView adView;

	// 광고 slot ID
	String slot = "";
	// 타임아웃 밀리초
	private long timeoutMillis = 5000;

	// 광고
	private void loadAdRequest() {

		// Captured as final so the timeout lambda can use it. requireContext throws if the
		// fragment is not attached.
		final Context context = requireContext();

		// 뉴스 광고 타임 스템프 저장
		Applications.ePreference.put("lastaderps_timestamp", String.valueOf(System.currentTimeMillis()));

		adView = new AdView(requireContext());
		// slot is replaced only when it is empty, so a value from setSlot wins. The default is
		// kept in the field, so the blockAdLayer calls report the same slot.
		if(slot.equals("")) slot = requireContext().getResources().getString(StringIds.at_news_reward);
		adView.setAdUnitId(slot);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdSize(AdSize.BANNER);
		// The fallback runs on the main looper after timeoutMillis unless onAdLoaded or
		// onAdFailedToLoad removes it first. For example, with the 5000 ms default and a load at
		// 3000 ms, it never runs.
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable showFallbackRunnable = () -> showFallbackAd(context);
		handler.postDelayed(showFallbackRunnable, timeoutMillis);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClicked(String affiliateClickUrl, String adSource, String campaignId, String rewardType, String rewardValue){
				Logger.log("e", getClassName(), "onAdClicked");
				// The dialog is dismissed first, then the click is reported to blockAdLayer with
				// the slot used for the request.
				dismiss();
				binding.blockAdLayer.onClicked(slot, affiliateClickUrl, adSource, campaignId, rewardType, rewardValue);
			}

			@Override
			public void onAdClosed(){
				Logger.log("e", getClassName(), "onAdClosed");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				handler.removeCallbacks(showFallbackRunnable);
				Logger.log("e", getClassName(), "onAdFailedToLoad "+error.getMessage());

				// 뉴스 광고 타임 스템프 저장 -> 즉시 다시 광고 시청 가능하도록
				Applications.ePreference.put("lastaderps_timestamp", "1");

				if(binding.adLayer.getChildCount() > 0) binding.adLayer.removeAllViews();

				binding.relativeBtnBack.setVisibility(View.VISIBLE);
				binding.progressBar.setVisibility(View.GONE);

				// On failure the fallback view is shown directly and its callback dismisses the
				// dialog, unlike the timeout path, whose callback does nothing.
				View adView = CoupangView.tcadAd(requireContext(), "l", () -> dismiss());
				binding.adLayer.addView(adView);
			}

			@Override
			public void onAdLoaded(String affiliateClickUrl, String adSource, String campaignId, String rewardType, String rewardValue){
				// Cancels the timeout. If it has already fired, removeAllViews below drops the
				// fallback view before the banner is added.
				handler.removeCallbacks(showFallbackRunnable);

				binding.adLayer.setVisibility(View.VISIBLE);

				Logger.log("e", getClassName(), "onAdLoaded");
				if(adView != null) {
					if(binding.adLayer.getChildCount() > 0) binding.adLayer.removeAllViews();

					binding.relativeBtnBack.setVisibility(View.VISIBLE);
					binding.progressBar.setVisibility(View.GONE);

					// The banner is wrapped to its own size and centered inside the ad layer.
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER;
					adView.setLayoutParams(params);
					binding.adLayer.addView(adView);
				}
				binding.blockAdLayer.onLoaded(slot, affiliateClickUrl, adSource, campaignId, rewardType, rewardValue);
			}

			@Override
			public void onAdOpened(){
				Logger.log("e", getClassName(), "onAdOpened");
			}

		});
		adView.loadAd(adRequest);
	}

	private String getClassName(){
		return getClass().toString();
	}

	/**
	 * Empty callback handed to the timeout fallback view, so that view's callback leaves the
	 * dialog open.
	 */
	private static void noop() {
	}

	/**
	 * Runs from the timeout, so every step checks binding and its views for null before touching
	 * them. It adds the fallback view without clearing adLayer first.
	 */
	private void showFallbackAd(Context context) {

		// 프로그레스바 숨기기
		if (binding != null && binding.progressBar != null) {
			binding.progressBar.setVisibility(View.GONE);
		}

		// 광고 레이어 표시
		if (binding != null && binding.adLayer != null) {
			binding.adLayer.setVisibility(View.VISIBLE);
		}

		// 백 버튼 표시
		if (binding != null && binding.relativeBtnBack != null) {
			binding.relativeBtnBack.setVisibility(View.VISIBLE);
		}

		// 폴백 광고 로드
		if (context != null) {
			View cloudpointAd = CoupangView.tcadAd(context, "l", () -> noop());

			if (binding != null && binding.adLayer != null) {
				binding.adLayer.addView(cloudpointAd);
			}
		}
	}

	// 닫기
	private void onCloseClicked(View v) {
		dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requested before the view is returned, because a window feature has to be requested
		// before the dialog's content is set.
		Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
		binding = DialogNewsRewardAdBinding.inflate(inflater);
		return binding.getRoot();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The AdView is destroyed before the listener is notified. A missing listener is skipped.
		super.onDismiss(dialog);
		if (adView != null) {
			adView.destroy();
		}
		if (closeListener != null) {
			closeListener.onDialogClosed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onStart runs before onResume and creates the AdView synchronously, so the first resume
		// already finds it. Later resumes resume the same AdView.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onStart() {
		// This runs on every start, but the AdView, its timeout and its request are built only on
		// the first start; later returns to the foreground keep the existing ad.
		super.onStart();
		// 전체 화면 대화 상자 생성
		Dialog dialog = getDialog();
		// MATCH_PARENT in both directions with a transparent background makes the dialog cover the
		// whole screen, leaving the layout to draw its own backdrop.
		Window window = Objects.requireNonNull(dialog).getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
			window.setBackgroundDrawableResource(android.R.color.transparent); // 배경 색상 투명화
		}

		// 닫기
		binding.btnBack.setOnClickListener(view -> this.onCloseClicked(view));

		// 광고 요청
		if (adView == null) loadAdRequest();

	}

	// 이벤트 콜백 메서드 추가
	public void setOnDialogClosedListener(DialogCloseListener listener) {
		this.closeListener = listener;
	}

	/**
	 * Must be called before the dialog starts, because loadAdRequest reads slot once when it
	 * builds the AdView.
	 */
	public void setSlot(String slot){
		this.slot = slot;
	}

	// ms setter
	public void setTimeOut(long timeoutMillis) {
		// Read only when loadAdRequest posts the fallback, so a change after onStart does not
		// affect a timeout that is already running.
		this.timeoutMillis = timeoutMillis;
	}
}

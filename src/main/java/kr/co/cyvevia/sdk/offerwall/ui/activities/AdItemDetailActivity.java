/*
 * Shows one offerwall ad in detail and handles its join button. onCreate binds the views, reads
 * the AdItem from the intent, reports a view hit and fills the screen. onResume asks the shared
 * PointClickViewModel whether the ad is already rewarded, and handleRewardCheckResult then
 * switches the button through updateJoinState. A join click goes to onJoinAdClicked: for
 * install-type ads it checks the package on the device and then confirms, refuses or records the
 * action before requesting a join check through the main activity. The screen needs
 * Common.mainActivity set before it starts, and it publishes itself in Common.itemDetailActivity
 * until destroyed.
 */
package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.Common;
import app.common.Logger;

import com.squareup.picasso.Picasso;

import res.ButtonColorRes;
import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import targets.DetailImageTarget;
import targets.IconImageTarget;
import targets.ListImageTarget;

import java.text.DecimalFormat;

import kr.co.cyvevia.sdk.offerwall.core.consts.JOIN_CONDITION_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_ACTION_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_AD_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_OS_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.REQUEST_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.RESPONSE_KIND;
import kr.co.cyvevia.sdk.offerwall.core.models.AdItem;
import kr.co.cyvevia.sdk.offerwall.core.models.JsonResult;
import kr.co.cyvevia.sdk.offerwall.core.models.PointClickViewModel;

/**
 * 상세보기 참여하기 버튼이 눌렸을때 이를 처리하기 위한 역할을 수행하는 클래스 입니다.
 */
public class AdItemDetailActivity extends AppCompatActivity {

  /**
   * Groups thousands, so a reward of "15000" is shown as "15,000" where the locale uses a comma as
   * grouping symbol.
   */
  public final DecimalFormat decimalFormat = new DecimalFormat("#,###");

  /**
   * Taken from Common.mainActivity in onCreate; it supplies placementUid, pickerUid, the dialogs,
   * the join requests and the ViewModel owner, so every request here depends on it being non-null.
   */
  public PointClickOfferwallMainActivity mainActivity;
  /**
   * Deserialized from the "selected_ad_item" extra and read by most methods without a null check,
   * so the starting intent must carry it.
   */
  public AdItem adItem;

  @BindView(IdRes.tb_ad_item_detail_title)
  @SuppressLint("NonConstantResourceId")
  public Toolbar tbAdItemDetailTitle;
  @BindView(IdRes.tv_action_bar_ad_item_detail_title)
  @SuppressLint("NonConstantResourceId")
  public TextView tvActionbarAdItemDetailTitle;

  @BindView(IdRes.iv_ad_icon)
  @SuppressLint("NonConstantResourceId")
  public ImageView ivAdIcon;

  @BindView(IdRes.tv_ad_title)
  @SuppressLint("NonConstantResourceId")
  public TextView tvAdTitle;

  @BindView(IdRes.tv_ad_subName)
  @SuppressLint("NonConstantResourceId")
  public TextView tvAdSubName;

  @BindView(IdRes.rl_join_ad_button_area)
  @SuppressLint("NonConstantResourceId")
  public RelativeLayout rlJoinAdButtonArea;

  @BindView(IdRes.tv_join_ad_condition)
  @SuppressLint("NonConstantResourceId")
  public TextView tvJoinAdCondition;

  @BindView(IdRes.tv_join_ad_profit)
  @SuppressLint("NonConstantResourceId")
  public TextView tvJoinAdProfit;

  @BindView(IdRes.tv_join_ad_profit_unit)
  @SuppressLint("NonConstantResourceId")
  public TextView tvJoinAdProfitUnit;

  @BindView(IdRes.tv_join_ad_detail_info)
  @SuppressLint("NonConstantResourceId")
  public TextView tvJoinAdDetailInfo;

  @BindView(IdRes.btn_ask_question)
  @SuppressLint("NonConstantResourceId")
  public Button btnAskQuestion;

  // 중복 입력방지
  public Long lastClickTime = 0L;

  /**
   * Notes: 참여하기 버튼이 눌렸을때의 처리를 위한 로직입니다.
   */
  private void onJoinAdClicked(View view) {
    // The profit-unit text doubles as the joined flag: updateJoinState(true) writes str_is_joined
    // there, and after that a click only shows the completion dialog.
    if (!tvJoinAdProfitUnit.getText().equals(getResources().getString(StringRes.str_is_joined))) {
      // Clicks within 1000 ms of the last accepted one are dropped; e.g. last at 5000 ms and now
      // at 5600 ms gives 600 < 1000, so nothing happens. elapsedRealtime counts from boot, so
      // wall-clock changes do not affect the gap.
      if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
        return;
      }
      // The time is stamped before any check or request, so repeated taps during the work below
      // are also filtered.
      lastClickTime = SystemClock.elapsedRealtime();

      String placementUid = mainActivity.placementUid;
      String pickerUid = mainActivity.pickerUid;
      // On the install path this value is passed to PackageManager as the package name to look up.
      String adId = adItem.getInstallChecker();
      String adKey = adItem.getAdKey();
      // The ad type string selects the ad kind; its action kind keys the saved action, and its
      // request kind names the check call sent at the end.
      PARAM_AD_KIND adKind = PARAM_AD_KIND.getAdKindByKindNameResId(adItem.getAdType());
      String actionKind = adKind.getActionKind();
      REQUEST_KIND requestKind = REQUEST_KIND.getRequestKind(adKind, PARAM_OS_KIND.AOS, PARAM_ACTION_KIND.CHECK_ACTION);

      // 앱설치형의 경우에만 앱설치 중복여부 체크
      if (adItem.getAdType().equals(PARAM_AD_KIND.CPI.getKindName())) {
        Logger.logDebug(getClass().getSimpleName() + " :: checkScheme : action_type=TYPE_CHECK_APP_INSTALL, p_id="
          + placementUid + ", p_key=" + pickerUid + ", a_id=" + adKey + ", package="
          + adId + ", action_type=" + actionKind);

        PackageManager pm = Common.appContext.getPackageManager();

        boolean isInstalled = false;
        try {
          // getApplicationInfo throws when the package is absent, so reaching the next line means
          // the app is installed; any exception is treated as not installed.
          pm.getApplicationInfo(adId, PackageManager.GET_META_DATA);
          isInstalled = true;
        } catch (Exception e) {
          isInstalled = false;
        }

        if (isInstalled) {
          // Installed with a saved action sends a confirm request and then continues to the join
          // check. Installed without one shows the already-installed message and returns before
          // any join check.
          if (Common.sdk.hasSavedAction(adKey, actionKind)) {
            REQUEST_KIND confirmRequestKind = REQUEST_KIND.getRequestKind(adKind, PARAM_OS_KIND.AOS, PARAM_ACTION_KIND.CONFIRM_ACTION);
            PointClickOfferwallMainActivity.requestAdJoinConfirm(this, confirmRequestKind, pickerUid, adKey);
          }
          else {
            String message = mainActivity.getString(StringRes.allready_app_installed_rejoin);
            this.mainActivity.showMessageDialog(AdItemDetailActivity.this, message);
            return;
          }
        } else {
          // Not yet installed: the action is recorded once, which makes the
          // installed-with-saved-action branch apply on a later click; an existing record is left
          // unchanged.
          if (!Common.sdk.hasSavedAction(adKey, actionKind)) {
            // 사용자 액션 정보를 저장합니다.
            Common.sdk.saveAction(placementUid, pickerUid, adKey, adId, actionKind);
          }
        }
      }
      // 광고 참여 체크 api 요청
      this.mainActivity.requestAdJoinCheck(AdItemDetailActivity.this, AdItemDetailActivity.this, requestKind, pickerUid, adKey);
    }
    // 이미 참여한 경우 적립 완료 메시지 표시
    else {
      this.mainActivity.showMessageDialog(this, "적립이 완료되었습니다.");
    }
  }

  /**
   * Maps the result code to a RESPONSE_KIND. Unknown codes give null and, like ERROR_999, leave
   * the screen unchanged.
   */
  private void handleRewardCheckResult(JsonResult jsonResult) {
    RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(jsonResult.getResultCode());
    if (responseKind != null) {
      switch (responseKind) {
        case ERROR_999:
          break;
        case SUCCESS_200:
          Logger.logInfo(responseKind.getRewardCheckResponseUIMessage());
          // Click-type ads never switch to the joined look here, so their button stays enabled
          // after a successful check.
          if (adItem.getAdType().equals(PARAM_AD_KIND.CPC.getKindName())) return;
          updateJoinState(jsonResult.isRewarded());
          break;
        default:
          Logger.logWarning(responseKind.getRewardCheckResponseUIMessage() + " 에러코드:" + jsonResult.getResultCode() + "\n에러메시지:" + jsonResult.getResultMessage());
          // Any other known code resets the button to the enabled look, so a failed check never
          // leaves it marked as joined.
          updateJoinState(false);
          break;
      }
    }
  }

  /**
   * Notes: 문의하기 버튼이 눌렸을때 ActionMoreActivity 를 실행합니다.
   */
  private void openAskQuestion(View view) {
    // Starts ActionMoreActivity by its explicit class name within this app's package context.
    Intent intent = new Intent();
    intent.setClassName(getApplicationContext(), ActionMoreActivity.class.getName());
    startActivity(intent);
  }

  /**
   * Switches the join button between two looks. When rewarded, it clears the condition and amount
   * and shows str_is_joined centered on a disabled background. Otherwise it shows the ad's
   * condition, formatted reward and unit right-aligned on an enabled background. The unit text set
   * here is what onJoinAdClicked checks.
   */
  public void updateJoinState(boolean rewarded) {
    Resources resources = getResources();

    if (rewarded) {
      this.tvJoinAdCondition.setText("");
      this.tvJoinAdProfit.setText("");
      this.tvJoinAdProfitUnit.setText(resources.getString(StringRes.str_is_joined));
      this.tvJoinAdProfitUnit.setTextColor(resources.getColor(ColorRes.pc_black));

      // The cast requires the view to sit in a RelativeLayout; the opposite rule is removed so
      // that only one horizontal placement stays active.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tvJoinAdProfitUnit.getLayoutParams();
      layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      this.tvJoinAdProfitUnit.setLayoutParams(layoutParams);

      rlJoinAdButtonArea.setBackground(resources.getDrawable(ButtonColorRes.custom_button_join_ad_disabled_background));
    } else {
      this.tvJoinAdCondition.setText(JOIN_CONDITION_KIND.getJoinCondition(adItem.getAdTypeSub()).getJoinCondition());
      // Long.parseLong throws NumberFormatException if rewardView is not a whole number, e.g.
      // "1.5" or an empty string.
      this.tvJoinAdProfit.setText(decimalFormat.format(Long.parseLong(adItem.getRewardView())));
      this.tvJoinAdProfitUnit.setText(adItem.getRewardUnit());
      this.tvJoinAdProfitUnit.setTextColor(resources.getColor(ColorRes.pc_white));

      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tvJoinAdProfitUnit.getLayoutParams();
      layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      this.tvJoinAdProfitUnit.setLayoutParams(layoutParams);

      rlJoinAdButtonArea.setBackground(resources.getDrawable(ButtonColorRes.custom_button_join_ad_enabled_background));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(LayoutRes.activity_ad_item_detail);

    // ButterKnife.bind fills the @BindView fields through AdItemDetailActivity_ViewBinding; it
    // must follow setContentView so that the views exist.
    ButterKnife.bind(this);
    // 전역변수에 현재 액티비티를 저장한다 (오퍼월, 상세페이지 각각)
    Common.itemDetailActivity = this;
    // If the main activity was never set, this is null, and requestViewHits below fails inside its
    // try and only logs the failure.
    mainActivity = Common.mainActivity;

    // 리스트뷰 이벤트로 부터 받은 adItem 변수를 전달 받는다. (상세보기 화면에 뜰 정보들에 대한 값)
    Intent intent = getIntent();
    // The key must match the one used by the screen that starts this activity.
    adItem = (AdItem) intent.getSerializableExtra("selected_ad_item");

    // 미션 리스트를 클릭했을때, 해당 클릭이 읽혀지도록 서버에서 api 요청을 보냄
    requestViewHits();

    // 앱 상단 액션바를 설정합니다
    setSupportActionBar(tbAdItemDetailTitle);

    // 액션바에 새로운 View 를 설정
    ActionBar actionbar = getSupportActionBar();
    // getSupportActionBar returns non-null here because the toolbar was just installed as the
    // action bar.
    actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.pc_white)));
    actionbar.setDisplayShowCustomEnabled(true);
    actionbar.setDisplayShowTitleEnabled(false);
    actionbar.setDisplayHomeAsUpEnabled(true);
    actionbar.setHomeAsUpIndicator(ButtonColorRes.ic_action_back);

    tvActionbarAdItemDetailTitle.setText(adItem.getAdName());

    // setClickListeners 버튼의 클릭 이벤트를 설정해줍니다
    setClickListeners();

    // Image loading and text filling share one try, so a failure such as an unparsable reward is
    // logged and the remaining views keep their layout defaults.
    try {
      // 아이템의 이미지를 설정하기 위한 PICASSO 로직입니다
      if (adItem.getCreativeDetailImg() != null && !adItem.getCreativeDetailImg().isEmpty()) {
        Picasso.get().load(adItem.getCreativeDetailImg()).into(new DetailImageTarget(this));
      } else if (adItem.getCreativeListImg() != null && !adItem.getCreativeListImg().isEmpty()) {
        Picasso.get().load(adItem.getCreativeListImg()).into(new ListImageTarget(this));
      } else if (adItem.getCreativeIcon() != null && !adItem.getCreativeIcon().isEmpty()) {
        Picasso.get().load(adItem.getCreativeIcon()).resize(90, 90).into(new IconImageTarget(this));
      }

      // adItem 의 값을 화면에 표시한다.
      tvAdTitle.setText(adItem.getAdName());
      if (adItem.getAdSubName() != null && adItem.getAdSubName().length() > 0) {
        tvAdSubName.setText(adItem.getAdSubName());
      } else {
        tvAdSubName.setVisibility(View.GONE);
      }
      tvJoinAdCondition.setText(JOIN_CONDITION_KIND.getJoinCondition(adItem.getAdTypeSub()).getJoinCondition());
      tvJoinAdDetailInfo.setText(adItem.getAdParticipation() + "\n" + adItem.getAdDescription());
      // Starts in the not-joined look; the reward check started in onResume may switch it to
      // joined.
      updateJoinState(false);
    } catch (Exception e) {
      Logger.logError("error=" + e.getMessage(), e);
    }
  }

  /**
   * Notes: 광고의 보상 여부를 조회합니다.
   */
  public final void requestCheckIfRewarded() {
    try {
      // The ViewModel is scoped to mainActivity, so this screen shares the instance held there.
      // The LiveData is observed with this activity as owner, so results stop arriving once it is
      // destroyed.
      PointClickViewModel pointClickViewModel = new ViewModelProvider(mainActivity, new ViewModelProvider.NewInstanceFactory()).get(PointClickViewModel.class);

      pointClickViewModel
        .checkIfRewarded(REQUEST_KIND.BASIC_CHECK_IF_REWARDED, Common.getAppVersion(),
          mainActivity.placementUid, mainActivity.pickerUid,
          Common.getAdvertisingId(), adItem.getAdKey())
        .observe(this, jsonObject -> handleRewardCheckResult((JsonResult) jsonObject));
    } catch (Exception e) {
      // Failures are only logged, and the button keeps its current look.
      Logger.logWarning("Fail to requestCheckIfRewarded. Exception=" + Log.getStackTraceString(e));
    }
  }

  /**
   * Notes: 미션 리스트를 클릭하였을때 조회수를 올리기 위한 요청을 합니다.
   */
  public final void requestViewHits() {
    try {
      // Unlike the reward check, this result is observed with mainActivity as owner, so its
      // logging callback can still run after this screen closes.
      new ViewModelProvider(mainActivity, new ViewModelProvider.NewInstanceFactory()).get(PointClickViewModel.class)
        .countViewHits(REQUEST_KIND.BASIC_COUNT_VIEW_HITS, Common.getAppVersion(), mainActivity.placementUid,
          adItem.getAdKey(), Common.getAdvertisingId(), mainActivity.pickerUid,
          Common.getLocalIpAddress())
        .observe(mainActivity, obj -> {
          JsonResult jsonResult = (JsonResult) obj;
          RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(jsonResult.getResultCode());
          // Unknown codes are ignored; the outcome is only logged and never changes the UI.
          if (responseKind == null) return;
          switch (responseKind) {
            case ERROR_999:
              break;
            case SUCCESS_200:
              Logger.logInfo(responseKind.getCountViewHitsResponseUIMessage());
              break;
            default:
              Logger.logWarning(responseKind.getCountViewHitsResponseUIMessage() + " 에러코드:" + jsonResult.getResultCode() + "\n에러메시지:" + jsonResult.getResultMessage());
              break;
          }
        });
    } catch (Exception e) {
      Logger.logWarning("Fail to requestViewHits. Exception=" + Log.getStackTraceString(e));
    }
  }

  /**
   * Notes: 참여하기 & 문의하기 버튼의 클릭 이벤트를 설정합니다
   */
  public final void setClickListeners() {
    // Method references keep both handlers private. This must run after ButterKnife.bind, or the
    // views are still null.
    rlJoinAdButtonArea.setOnClickListener(this::onJoinAdClicked);
    btnAskQuestion.setOnClickListener(this::openAskQuestion);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      // The home-as-up arrow set in onCreate closes this screen.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, e.g. after coming back from another app, so the button shows the
    // newest reward state.
    requestCheckIfRewarded();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cleared only if it still points here, so a newer detail screen that replaced it is not
    // wiped.
    if (Common.itemDetailActivity == this) {
      Common.itemDetailActivity = null;
    }
  }

}

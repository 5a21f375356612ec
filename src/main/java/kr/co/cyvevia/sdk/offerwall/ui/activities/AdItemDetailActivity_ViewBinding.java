/*
 * Binds eleven views of the ad detail layout into AdItemDetailActivity's public fields and
 * releases them again. ButterKnife.bind(activity) creates this class. Its constructor finds each
 * view by id in the source view and checks it against the field's type, failing if one is absent;
 * these ids match the activity's @BindView ids. unbind clears the held target first and then every
 * field, so a second call throws instead of running twice.
 */
package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import res.IdRes;

public class AdItemDetailActivity_ViewBinding implements Unbinder {
  public AdItemDetailActivity target;

  public AdItemDetailActivity_ViewBinding(AdItemDetailActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view is missing or has
    // another type.
    target.tbAdItemDetailTitle = Utils.findRequiredViewAsType(source, IdRes.tb_ad_item_detail_title, "field 'tbAdItemDetailTitle'", Toolbar.class);
    target.tvActionbarAdItemDetailTitle = Utils.findRequiredViewAsType(source, IdRes.tv_action_bar_ad_item_detail_title, "field 'tvActionbarAdItemDetailTitle'", TextView.class);
    target.ivAdIcon = Utils.findRequiredViewAsType(source, IdRes.iv_ad_icon, "field 'ivAdIcon'", ImageView.class);
    target.tvAdTitle = Utils.findRequiredViewAsType(source, IdRes.tv_ad_title, "field 'tvAdTitle'", TextView.class);
    target.tvAdSubName = Utils.findRequiredViewAsType(source, IdRes.tv_ad_subName, "field 'tvAdSubName'", TextView.class);
    target.rlJoinAdButtonArea = Utils.findRequiredViewAsType(source, IdRes.rl_join_ad_button_area, "field 'rlJoinAdButtonArea'", RelativeLayout.class);
    target.tvJoinAdCondition = Utils.findRequiredViewAsType(source, IdRes.tv_join_ad_condition, "field 'tvJoinAdCondition'", TextView.class);
    target.tvJoinAdProfit = Utils.findRequiredViewAsType(source, IdRes.tv_join_ad_profit, "field 'tvJoinAdProfit'", TextView.class);
    target.tvJoinAdProfitUnit = Utils.findRequiredViewAsType(source, IdRes.tv_join_ad_profit_unit, "field 'tvJoinAdProfitUnit'", TextView.class);
    target.tvJoinAdDetailInfo = Utils.findRequiredViewAsType(source, IdRes.tv_join_ad_detail_info, "field 'tvJoinAdDetailInfo'", TextView.class);
    target.btnAskQuestion = Utils.findRequiredViewAsType(source, IdRes.btn_ask_question, "field 'btnAskQuestion'", Button.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared before the fields, so the guard sees null on
    // any later call.
    AdItemDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbAdItemDetailTitle = null;
    target.tvActionbarAdItemDetailTitle = null;
    target.ivAdIcon = null;
    target.tvAdTitle = null;
    target.tvAdSubName = null;
    target.rlJoinAdButtonArea = null;
    target.tvJoinAdCondition = null;
    target.tvJoinAdProfit = null;
    target.tvJoinAdProfitUnit = null;
    target.tvJoinAdDetailInfo = null;
    target.btnAskQuestion = null;
  }
}

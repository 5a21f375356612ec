/*
 * Fills the five annotated view fields of an AdItemListViewHolder from its row view, and nulls
 * them again on unbind, which throws if called twice. The icon is looked up as optional, so a
 * layout without it leaves ivAdIcon null. The four text views are required, and a missing one
 * makes the constructor throw.
 */
package kr.co.cyvevia.sdk.offerwall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import res.IdRes;

import butterknife.internal.Utils;

public class AdItemListViewHolder_ViewBinding implements Unbinder {
  public AdItemListViewHolder target;

  public AdItemListViewHolder_ViewBinding(AdItemListViewHolder target, View source) {
    this.target = target;

    // This is an optional lookup, so any code that uses ivAdIcon has to check it for null first.
    target.ivAdIcon = Utils.findOptionalViewAsType(source, IdRes.iv_ad_icon, "field 'ivAdIcon'", ImageView.class);
    target.tvAdTitle = Utils.findRequiredViewAsType(source, IdRes.tv_ad_title, "field 'tvAdTitle'", TextView.class);
    target.tvJoinProfit = Utils.findRequiredViewAsType(source, IdRes.tv_join_ad_profit, "field 'tvJoinProfit'", TextView.class);
    target.tvAdProfitUnit = Utils.findRequiredViewAsType(source, IdRes.tv_join_ad_profit_unit, "field 'tvAdProfitUnit'", TextView.class);
    target.tvJoinAdCondition = Utils.findRequiredViewAsType(source, IdRes.tv_join_ad_condition, "field 'tvJoinAdCondition'", TextView.class);
  }

  @Override
  public void unbind() {
    AdItemListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdIcon = null;
    target.tvAdTitle = null;
    target.tvJoinProfit = null;
    target.tvAdProfitUnit = null;
    target.tvJoinAdCondition = null;
  }
}

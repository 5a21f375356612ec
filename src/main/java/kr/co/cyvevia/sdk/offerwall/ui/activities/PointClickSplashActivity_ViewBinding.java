/*
 * Connects a PointClickSplashActivity to three TextViews found in a given root view, and later
 * releases them. The constructor looks up each view by id and throws if any is missing or of the
 * wrong type. unbind may run only once, because a second call finds the target reference already
 * cleared and throws.
 */
package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import res.IdRes;

import butterknife.internal.Utils;

public class PointClickSplashActivity_ViewBinding implements Unbinder {
  public PointClickSplashActivity target;

  public PointClickSplashActivity_ViewBinding(PointClickSplashActivity target, View source) {
    this.target = target;

    target.tvTotalAvailableRewardPointValue = Utils.findRequiredViewAsType(source, IdRes.tv_total_available_reward_point_value, "field 'tvTotalAvailableRewardPointValue'", TextView.class);
    target.tvTotalAvailableRewardPointUnit = Utils.findRequiredViewAsType(source, IdRes.tv_total_available_reward_point_unit, "field 'tvTotalAvailableRewardPointUnit'", TextView.class);
    target.tvDoNotShowToday = Utils.findRequiredViewAsType(source, IdRes.tv_do_not_show_today, "field 'tvDoNotShowToday'", TextView.class);
  }

  @Override
  public void unbind() {
    PointClickSplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalAvailableRewardPointValue = null;
    target.tvTotalAvailableRewardPointUnit = null;
    target.tvDoNotShowToday = null;
  }
}

/*
 * Connects the offerwall main screen's view fields to the views of an inflated layout, and
 * disconnects them again. The constructor finds each view in source by its id and casts it to the
 * field's type. unbind() sets the same fields back to null, so the screen no longer holds those
 * views. The two methods have to stay in step: a field bound in one must also be cleared in the
 * other. unbind() may run only once per binding, because it also clears the stored target.
 */
package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import res.IdRes;

import butterknife.internal.Utils;

public class PointClickOfferwallMainActivity_ViewBinding implements Unbinder {
  public PointClickOfferwallMainActivity target;

  public PointClickOfferwallMainActivity_ViewBinding(PointClickOfferwallMainActivity target, View source) {
    // The target is kept so unbind() can reach the same fields later. A non-null target also marks
    // the binding as still live.
    this.target = target;

    // findRequiredViewAsType fails when source has no view with that id or the view has another
    // type. The quoted field text only serves to name the field in that failure.
    target.tvActionBarMainTitle = Utils.findRequiredViewAsType(source, IdRes.tv_action_bar_main_title, "field 'tvActionBarMainTitle'", TextView.class);
    target.toolbarActionMainTitle = Utils.findRequiredViewAsType(source, IdRes.tb_action_bar_main_title, "field 'toolbarActionMainTitle'", Toolbar.class);
    target.tvTotalAvailableRewardPointValue = Utils.findRequiredViewAsType(source, IdRes.tv_total_available_reward_point_value, "field 'tvTotalAvailableRewardPointValue'", TextView.class);
    target.tvTotalAvailableRewardPointUnit = Utils.findRequiredViewAsType(source, IdRes.tv_total_available_reward_point_unit, "field 'tvTotalAvailableRewardPointUnit'", TextView.class);
    target.btnMoveToMore = Utils.findRequiredViewAsType(source, IdRes.btn_move_to_more, "field 'btnMoveToMore'", ImageButton.class);
    target.vpAdList = Utils.findRequiredViewAsType(source, IdRes.vp_ad_list, "field 'vpAdList'", ViewPager.class);
    target.tlAdType = Utils.findRequiredViewAsType(source, IdRes.tl_ad_type, "field 'tlAdType'", TabLayout.class);
    target.rlFullscreenArea = Utils.findRequiredViewAsType(source, IdRes.rl_fullscreen_area, "field 'rlFullscreenArea'", RelativeLayout.class);
    target.rlTabArea = Utils.findRequiredViewAsType(source, IdRes.rl_tab_area, "field 'rlTabArea'", RelativeLayout.class);
    target.vpAdListInterstitial = Utils.findRequiredViewAsType(source, IdRes.vp_ad_list_interstitial, "field 'vpAdListInterstitial'", ViewPager.class);
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, IdRes.tv_error_message, "field 'tvErrorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    PointClickOfferwallMainActivity target = this.target;
    // A second call finds the target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the screen first; the fields are then reset through
    // the local copy.
    this.target = null;

    target.tvActionBarMainTitle = null;
    target.toolbarActionMainTitle = null;
    target.tvTotalAvailableRewardPointValue = null;
    target.tvTotalAvailableRewardPointUnit = null;
    target.btnMoveToMore = null;
    target.vpAdList = null;
    target.tlAdType = null;
    target.rlFullscreenArea = null;
    target.rlTabArea = null;
    target.vpAdListInterstitial = null;
    target.tvErrorMessage = null;
  }
}

/*
 * Connects the views of the ActionMoreActivity layout to the activity's public fields and later
 * releases them. The constructor finds each of four views by id in the given source view, checks
 * its type and stores it in the target. unbind drops the target reference first and then every
 * field, so it works only once.
 */
package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import res.IdRes;

public class ActionMoreActivity_ViewBinding implements Unbinder {
  public ActionMoreActivity target;

  public ActionMoreActivity_ViewBinding(ActionMoreActivity target, View source) {
    this.target = target;

    target.toolbarActionMoreTitle = Utils.findRequiredViewAsType(source, IdRes.tb_action_bar_more_title, "field 'toolbarActionMoreTitle'", Toolbar.class);
    target.tlActionMoreMenu = Utils.findRequiredViewAsType(source, IdRes.tl_action_more_menu, "field 'tlActionMoreMenu'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, IdRes.vp_action_more_menu, "field 'viewPager'", ViewPager.class);
    target.tvHistoryDateLimit = Utils.findRequiredViewAsType(source, IdRes.tv_history_date_limit, "field 'tvHistoryDateLimit'", TextView.class);
  }

  @Override
  public void unbind() {
    ActionMoreActivity target = this.target;
    // A second call finds the target already null and throws, rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarActionMoreTitle = null;
    target.tlActionMoreMenu = null;
    target.viewPager = null;
    target.tvHistoryDateLimit = null;
  }
}

/*
 * Binds the list fragment's RecyclerView, error TextView, SwipeRefreshLayout and floating button
 * from its inflated root, throwing if any id is missing or of another type. unbind nulls all four
 * fields, so code that runs after the fragment's view is destroyed finds them null. Calling unbind
 * twice throws.
 */
package kr.co.cyvevia.sdk.offerwall.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import res.IdRes;

import butterknife.internal.Utils;

public class CommonAdListFragment_ViewBinding implements Unbinder {
  public CommonAdListFragment target;

  public CommonAdListFragment_ViewBinding(CommonAdListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, IdRes.rv_offerwall_ad_list, "field 'recyclerView'", RecyclerView.class);
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, IdRes.tv_error_message, "field 'tvErrorMessage'", TextView.class);
    target.swprlRefreshOfferwallAdList = Utils.findRequiredViewAsType(source, IdRes.swprl_refresh_offerwall_ad_list, "field 'swprlRefreshOfferwallAdList'", SwipeRefreshLayout.class);
    target.fabBackToTop = Utils.findRequiredViewAsType(source, IdRes.fab_back_to_top, "field 'fabBackToTop'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    CommonAdListFragment target = this.target;
    // The target reference doubles as the bound flag: it is cleared before the fields, so a second
    // unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvErrorMessage = null;
    target.swprlRefreshOfferwallAdList = null;
    target.fabBackToTop = null;
  }
}

/*
 * Looks up the history date-limit TextView by id in a source view and stores it on an
 * ActionMoreTabAdapter, throwing if it is missing. unbind clears the field and may run only once
 * per binding.
 */
package kr.co.cyvevia.sdk.offerwall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import res.IdRes;

import butterknife.internal.Utils;

public class ActionMoreTabAdapter_ViewBinding implements Unbinder {
  public ActionMoreTabAdapter target;

  public ActionMoreTabAdapter_ViewBinding(ActionMoreTabAdapter target, View source) {
    this.target = target;

    target.tvHistoryDateLimit = Utils.findRequiredViewAsType(source, IdRes.tv_history_date_limit, "field 'tvHistoryDateLimit'", TextView.class);
  }

  @Override
  public void unbind() {
    ActionMoreTabAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHistoryDateLimit = null;
  }
}

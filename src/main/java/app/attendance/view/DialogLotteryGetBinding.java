/*
 * Binds the views of the dialog_lottery_get layout to typed public fields, with the layout root
 * also serving as the get button. Either inflate overload inflates the layout and passes the
 * result to bind. bind looks up four child ids in order and throws a NullPointerException naming
 * the first one that is missing.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogLotteryGetBinding implements ViewBinding {
  /**
   * The same object as btnGet, since bind passes rootView for both.
   */
  private final LinearLayout rootView;

  public final LinearLayout btnGet;

  public final ImageView ivGet;

  public final ImageView ivGetDcr;

  public final MaterialCardView layerGet;

  public final TextView tvGet;

  public final TextView tvGetInfo;

  private DialogLotteryGetBinding(LinearLayout rootView, LinearLayout btnGet, ImageView ivGet,
      ImageView ivGetDcr, MaterialCardView layerGet, TextView tvGet, TextView tvGetInfo) {
    this.rootView = rootView;
    this.btnGet = btnGet;
    this.ivGet = ivGet;
    this.ivGetDcr = ivGetDcr;
    this.layerGet = layerGet;
    this.tvGet = tvGet;
    this.tvGetInfo = tvGetInfo;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogLotteryGetBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached. The
    // caller adds getRoot wherever it is needed.
    return inflate(inflater, null, false);
  }

  public static DialogLotteryGetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so the value returned is the layout root itself. The optional
    // attach happens below and needs a non-null parent.
    View root = inflater.inflate(LayoutRes.dialog_lottery_get, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLotteryGetBinding bind(View rootView) {
    int id;
    // The cast of rootView inside this block runs before any lookup. A root that is not a
    // LinearLayout therefore fails with a ClassCastException rather than with the missing-view
    // error.
    missingId: {
      // The root view itself is the "get" button
      LinearLayout btnGet = (LinearLayout) rootView;
      // Lookups run as iv_get, iv_get_dcr, layer_get, tv_get, tv_get_info. If tv_get is absent,
      // for instance, id stays at ViewIds.tv_get and tv_get_info is never looked up.
      id = ViewIds.iv_get;
      ImageView ivGet = ViewBindings.findChildViewById(rootView, id);
      if (ivGet == null) {
        break missingId;
      }

      id = ViewIds.iv_get_dcr;
      ImageView ivGetDcr = ViewBindings.findChildViewById(rootView, id);
      if (ivGetDcr == null) {
        break missingId;
      }

      id = ViewIds.layer_get;
      MaterialCardView layerGet = ViewBindings.findChildViewById(rootView, id);
      if (layerGet == null) {
        break missingId;
      }

      id = ViewIds.tv_get;
      TextView tvGet = ViewBindings.findChildViewById(rootView, id);
      if (tvGet == null) {
        break missingId;
      }

      id = ViewIds.tv_get_info;
      TextView tvGetInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGetInfo == null) {
        break missingId;
      }

      // Passes rootView twice, once as the root and once already cast as btnGet, so getRoot and
      // btnGet return one and the same view.
      return new DialogLotteryGetBinding((LinearLayout) rootView, btnGet, ivGet, ivGetDcr, layerGet,
          tvGet, tvGetInfo);
    }
    // Resolves the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

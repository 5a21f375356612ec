/*
 * Binds the views of the dialog_event_select layout to typed public fields, so callers can reach
 * them without their own lookups. A caller either inflates the layout through one of the two
 * inflate methods, both of which end in bind, or passes an already inflated tree straight to bind.
 * bind looks up fourteen child ids in a fixed order and throws on the first one that is absent.
 * Because of this, a constructed binding holds non-null references in all its fields. The root
 * must be a FrameLayout, since bind casts it to that type.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import co.draviria.kr.view.BlockView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogEventSelectBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot, which returns it as a FrameLayout rather than the
   * plain View the interface declares.
   */
  private final FrameLayout rootView;

  public final RelativeLayout adLayer;

  public final BlockView blockAdLayer;

  public final ImageView btnCancel;

  public final LinearLayout btnOk;

  public final ImageView ivOk;

  public final LinearLayout layerGold;

  public final ConstraintLayout layerGoldCoin;

  public final ConstraintLayout layerMiddle;

  public final LinearLayout layerOk;

  public final TextView tvEnd;

  public final TextView tvGold;

  public final TextView tvOk;

  public final TextView tvTitle;

  public final ImageView view;

  /**
   * Private, so the only way to get an instance is bind, which passes in only references it has
   * already checked for null.
   */
  private DialogEventSelectBinding(FrameLayout rootView, RelativeLayout adLayer,
      BlockView blockAdLayer, ImageView btnCancel, LinearLayout btnOk, ImageView ivOk,
      LinearLayout layerGold, ConstraintLayout layerGoldCoin, ConstraintLayout layerMiddle,
      LinearLayout layerOk, TextView tvEnd, TextView tvGold, TextView tvOk, TextView tvTitle,
      ImageView view) {
    this.rootView = rootView;
    this.adLayer = adLayer;
    this.blockAdLayer = blockAdLayer;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.ivOk = ivOk;
    this.layerGold = layerGold;
    this.layerGoldCoin = layerGoldCoin;
    this.layerMiddle = layerMiddle;
    this.layerOk = layerOk;
    this.tvEnd = tvEnd;
    this.tvGold = tvGold;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogEventSelectBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without layout params from any
    // container and stays detached. The caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  public static DialogEventSelectBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted. The parent then only
    // supplies layout params, and the root is added explicitly below. With true, inflate would
    // return the parent instead of the layout root that bind needs.
    View root = inflater.inflate(LayoutRes.dialog_event_select, parent, false);
    // When attachToParent is true, parent must not be null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogEventSelectBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block instead of returning, which sends every
    // failure to the one error path after it. For example, if btn_ok is absent, the three lookups
    // before it succeed, id is left at ViewIds.btn_ok, and the ten lookups after it never run.
    missingId: {
      id = ViewIds.ad_layer;
      // Each lookup result is cast to the local variable's declared type. A view of a different
      // class under this id throws a ClassCastException here rather than the missing-view error.
      RelativeLayout adLayer = ViewBindings.findChildViewById(rootView, id);
      if (adLayer == null) {
        break missingId;
      }

      id = ViewIds.block_ad_layer;
      BlockView blockAdLayer = ViewBindings.findChildViewById(rootView, id);
      if (blockAdLayer == null) {
        break missingId;
      }

      id = ViewIds.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ViewIds.btn_ok;
      LinearLayout btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = ViewIds.iv_ok;
      ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = ViewIds.layer_gold;
      LinearLayout layerGold = ViewBindings.findChildViewById(rootView, id);
      if (layerGold == null) {
        break missingId;
      }

      id = ViewIds.layer_gold_coin;
      ConstraintLayout layerGoldCoin = ViewBindings.findChildViewById(rootView, id);
      if (layerGoldCoin == null) {
        break missingId;
      }

      id = ViewIds.layer_middle;
      ConstraintLayout layerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layerMiddle == null) {
        break missingId;
      }

      id = ViewIds.layer_ok;
      LinearLayout layerOk = ViewBindings.findChildViewById(rootView, id);
      if (layerOk == null) {
        break missingId;
      }

      id = ViewIds.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = ViewIds.tv_gold;
      TextView tvGold = ViewBindings.findChildViewById(rootView, id);
      if (tvGold == null) {
        break missingId;
      }

      id = ViewIds.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.view;
      ImageView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast throws a ClassCastException if
      // the layout root is not a FrameLayout.
      return new DialogEventSelectBinding((FrameLayout) rootView, adLayer, blockAdLayer, btnCancel,
          btnOk, ivOk, layerGold, layerGoldCoin, layerMiddle, layerOk, tvEnd, tvGold, tvOk, tvTitle,
          view);
    }
    // Turns the numeric id left by the break into its resource name, so the exception message
    // names the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

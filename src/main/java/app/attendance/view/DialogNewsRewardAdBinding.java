/*
 * Binds the views of the dialog_news_reward_ad layout, whose root is a ConstraintLayout, to typed
 * public fields. The inflate overloads create the view tree and defer to bind. bind checks five
 * child ids in the order of the fields. It either returns a binding with every field set or throws
 * a NullPointerException naming the first id it could not find.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import co.draviria.kr.view.BlockView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogNewsRewardAdBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout adLayer;

  public final BlockView blockAdLayer;

  public final Button btnBack;

  public final ProgressBar progressBar;

  public final RelativeLayout relativeBtnBack;

  /**
   * Private; instances come only from bind, after every argument has passed its null check.
   */
  private DialogNewsRewardAdBinding(ConstraintLayout rootView, FrameLayout adLayer,
      BlockView blockAdLayer, Button btnBack, ProgressBar progressBar,
      RelativeLayout relativeBtnBack) {
    this.rootView = rootView;
    this.adLayer = adLayer;
    this.blockAdLayer = blockAdLayer;
    this.btnBack = btnBack;
    this.progressBar = progressBar;
    this.relativeBtnBack = relativeBtnBack;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogNewsRewardAdBinding inflate(LayoutInflater inflater) {
    // A null parent means no container layout params are applied and nothing is attached. The
    // caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  public static DialogNewsRewardAdBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached, so that bind receives the layout root. Attaching, when asked
    // for, is a separate addView on a parent that must then be non-null.
    View root = inflater.inflate(LayoutRes.dialog_news_reward_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogNewsRewardAdBinding bind(View rootView) {
    // Tracks the id being looked up, so that the code after the labeled block knows which view was
    // missing.
    int id;
    // A missing view breaks out of this block with id still set. For example, if progress_bar is
    // absent, the three earlier lookups have succeeded, id equals ViewIds.progress_bar, and
    // relative_btn_back is never checked.
    missingId: {
      id = ViewIds.ad_layer;
      FrameLayout adLayer = ViewBindings.findChildViewById(rootView, id);
      if (adLayer == null) {
        break missingId;
      }

      id = ViewIds.block_ad_layer;
      BlockView blockAdLayer = ViewBindings.findChildViewById(rootView, id);
      if (blockAdLayer == null) {
        break missingId;
      }

      id = ViewIds.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.relative_btn_back;
      RelativeLayout relativeBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (relativeBtnBack == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new DialogNewsRewardAdBinding((ConstraintLayout) rootView, adLayer, blockAdLayer,
          btnBack, progressBar, relativeBtnBack);
    }
    // Resolves the numeric id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps layout bz_external_auth_loading_fragment: a LinearLayout root plus an ImageView with id
 * throbber. Both inflate overloads funnel into bind. bind does the single lookup and either
 * returns a fully populated binding or throws naming the missing id, so callers can use throbber
 * without null checks.
 */
package com.zenvitec.buzzad.benefit.extauth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.extauth.R;

import androidx.viewbinding.ViewBinding;

public final class BzExternalAuthLoadingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView throbber;

  private BzExternalAuthLoadingFragmentBinding(@NonNull LinearLayout root,
      @NonNull ImageView throbber) {
    this.root = root;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BzExternalAuthLoadingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzExternalAuthLoadingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the root's layout params correct for
    // that parent. addView then attaches on request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.bz_external_auth_loading_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzExternalAuthLoadingFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.throbber;
      // A view with this id of a type other than ImageView fails on assignment with
      // ClassCastException.
      ImageView throbber = rootView.findViewById(id);
      if (throbber == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new BzExternalAuthLoadingFragmentBinding((LinearLayout) rootView, throbber);
    }
    // getResourceName turns the int id back into its package:id/throbber name, so the failure
    // names the layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

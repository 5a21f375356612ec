/*
 * Turns an inflated error-fragment view tree into a typed handle. inflate creates the tree and
 * passes it to bind. bind looks up the one required child and throws if it is absent, so a
 * constructed binding never holds a null button.
 */
package com.zenvitec.buzzad.benefit.extauth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.extauth.R;
import com.zenvitec.buzzresource.ZenvitecButton;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for bz_external_auth_error_fragment: a LinearLayout root holding a ZenvitecButton with id
 * retryButton.
 */
public final class BzExternalAuthErrorFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ZenvitecButton retryButton;

  private BzExternalAuthErrorFragmentBinding(@NonNull LinearLayout root,
      @NonNull ZenvitecButton retryButton) {
    this.root = root;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BzExternalAuthErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzExternalAuthErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, addView attaches the
    // root and needs a non-null parent.
    View root = inflater.inflate(R.layout.bz_external_auth_error_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzExternalAuthErrorFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.retryButton;
      // findViewById searches rootView itself and all its descendants, so the button may sit at
      // any depth under the LinearLayout. A view with this id that is not a ZenvitecButton fails
      // the cast on assignment.
      ZenvitecButton retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      // This cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException.
      return new BzExternalAuthErrorFragmentBinding((LinearLayout) rootView, retryButton);
    }
    // getResourceName returns the full package:id/entry form, so the message ends in
    // ":id/retryButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the root view of layout bz_external_auth_dummy_activity, a FrameLayout with no bound
 * children. The inflate overloads build the view and hand it to bind, and bind checks the view for
 * null, casts it and stores it for getRoot.
 */
package com.zenvitec.buzzad.benefit.extauth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.extauth.R;

import androidx.viewbinding.ViewBinding;

public final class BzExternalAuthDummyActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private BzExternalAuthDummyActivityBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BzExternalAuthDummyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzExternalAuthDummyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout params matching that parent without
    // adding it. The explicit addView then attaches it, and it fails on a null parent.
    View root = inflater.inflate(R.layout.bz_external_auth_dummy_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzExternalAuthDummyActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout throws ClassCastException here.
    return new BzExternalAuthDummyActivityBinding((FrameLayout) rootView);
  }
}

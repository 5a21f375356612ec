/*
 * Wraps the feed filter layout, whose root is a single TextView with no children to look up. bind
 * therefore only checks and casts the root, and inflate just passes the inflated view to it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

import androidx.viewbinding.ViewBinding;

public final class BzViewFeedFilterBinding implements ViewBinding {
  @NonNull
  private final TextView filterRoot;

  private BzViewFeedFilterBinding(@NonNull TextView filterRoot) {
    this.filterRoot = filterRoot;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return filterRoot;
  }

  @NonNull
  public static BzViewFeedFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzViewFeedFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bz_view_feed_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzViewFeedFilterBinding bind(@NonNull View rootView) {
    // No child lookup can fail here, so the only guard is an explicit null test on the root. It
    // throws a NullPointerException whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    return new BzViewFeedFilterBinding((TextView) rootView);
  }
}

package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

import androidx.viewbinding.ViewBinding;

/** The feed's page in its bottom sheet: the toolbar's slot over the feed fragment's container. */
public final class BzFragmentFeedBottomSheetFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout feedFragmentContainer;

  @NonNull
  public final FrameLayout toolbarLayout;

  private BzFragmentFeedBottomSheetFeedBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout feedFragmentContainer, @NonNull FrameLayout toolbarLayout) {
    this.rootView = rootView;
    this.feedFragmentContainer = feedFragmentContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzFragmentFeedBottomSheetFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bz_fragment_feed_bottom_sheet_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzFragmentFeedBottomSheetFeedBinding bind(@NonNull View rootView) {
    int id = R.id.feedFragmentContainer;
    FrameLayout feedFragmentContainer = rootView.findViewById(id);
    if (feedFragmentContainer != null) {
      id = R.id.toolbarLayout;
      FrameLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout != null) {
        return new BzFragmentFeedBottomSheetFeedBinding((LinearLayout) rootView, feedFragmentContainer, toolbarLayout);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

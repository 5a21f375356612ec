/*
 * Wraps the feed header layout, a RelativeLayout root that contains a reward text view, and
 * exposes both the root and the text through typed fields. inflate passes the new view to bind,
 * which finds the text by id and throws with its resource name if it is absent.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

import androidx.viewbinding.ViewBinding;

public final class BzViewFeedHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout headerRoot;

  @NonNull
  public final RelativeLayout rewardLayout;

  @NonNull
  public final TextView rewardText;

  private BzViewFeedHeaderBinding(@NonNull RelativeLayout headerRoot,
      @NonNull RelativeLayout rewardLayout, @NonNull TextView rewardText) {
    this.headerRoot = headerRoot;
    this.rewardLayout = rewardLayout;
    this.rewardText = rewardText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return headerRoot;
  }

  @NonNull
  public static BzViewFeedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzViewFeedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bz_view_feed_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzViewFeedHeaderBinding bind(@NonNull View rootView) {
    // The reward layout is the root view itself, so rewardLayout and headerRoot refer to the same
    // object. Because this cast runs before the lookup, a root that is not a RelativeLayout fails
    // with ClassCastException before any missing-id check.
    RelativeLayout rewardLayout = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.rewardText;
      TextView rewardText = rootView.findViewById(id);
      if (rewardText == null) {
        break missingId;
      }

      return new BzViewFeedHeaderBinding((RelativeLayout) rootView, rewardLayout, rewardText);
    }
    // Only one lookup can break out of the block, so id here is always R.id.rewardText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated feed error layout, a LinearLayout holding a title, a description and an
 * image, in an object with typed fields, so callers need not look those children up again. Both
 * inflate overloads pass the new view to bind, which finds each child by id once and then either
 * builds the holder or throws an exception naming the first id it could not find.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

import androidx.viewbinding.ViewBinding;

public final class BzViewFeedErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout errorRoot;

  @NonNull
  public final TextView feedErrorDescription;

  @NonNull
  public final ImageView feedErrorImageView;

  @NonNull
  public final TextView feedErrorTitle;

  private BzViewFeedErrorBinding(@NonNull LinearLayout errorRoot,
      @NonNull TextView feedErrorDescription, @NonNull ImageView feedErrorImageView,
      @NonNull TextView feedErrorTitle) {
    this.errorRoot = errorRoot;
    this.feedErrorDescription = feedErrorDescription;
    this.feedErrorImageView = feedErrorImageView;
    this.feedErrorTitle = feedErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return errorRoot;
  }

  @NonNull
  public static BzViewFeedErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a parent and comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzViewFeedErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout parameters from
    // the parent without attaching. The root is added to the parent separately so that bind gets
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.bz_view_feed_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzViewFeedErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feedErrorDescription;
      TextView feedErrorDescription = rootView.findViewById(id);
      if (feedErrorDescription == null) {
        break missingId;
      }

      id = R.id.feedErrorImageView;
      ImageView feedErrorImageView = rootView.findViewById(id);
      if (feedErrorImageView == null) {
        break missingId;
      }

      id = R.id.feedErrorTitle;
      TextView feedErrorTitle = rootView.findViewById(id);
      if (feedErrorTitle == null) {
        break missingId;
      }

      return new BzViewFeedErrorBinding((LinearLayout) rootView, feedErrorDescription,
          feedErrorImageView, feedErrorTitle);
    }
    // Only reached after a break, so id holds the first child that was not found. getResourceName
    // turns that number into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

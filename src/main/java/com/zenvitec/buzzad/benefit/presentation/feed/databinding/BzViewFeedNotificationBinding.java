/*
 * Wraps the feed notification layout, a ConstraintLayout root with a title, a description and an
 * icon, and exposes each as a typed field. inflate creates the views and passes the root to bind.
 * bind finds the three children by id, then either returns the holder or throws an exception
 * naming the first child it could not find. After construction the holder only reads its fields;
 * getRoot returns the bound root.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

import androidx.viewbinding.ViewBinding;

public final class BzViewFeedNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout notificationRoot;

  @NonNull
  public final TextView notificationDescription;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationTitle;

  private BzViewFeedNotificationBinding(@NonNull ConstraintLayout notificationRoot,
      @NonNull TextView notificationDescription, @NonNull ImageView notificationIcon,
      @NonNull TextView notificationTitle) {
    this.notificationRoot = notificationRoot;
    this.notificationDescription = notificationDescription;
    this.notificationIcon = notificationIcon;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return notificationRoot;
  }

  @NonNull
  public static BzViewFeedNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzViewFeedNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here supplies layout parameters only. Adding the view to the parent is done
    // afterwards, because attaching during inflation would make inflate return the parent instead
    // of this layout's root.
    View root = inflater.inflate(R.layout.bz_view_feed_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzViewFeedNotificationBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it naming the child that was missing.
    // If both the description and the icon are absent, only the description is reported, because
    // it is checked first.
    missingId: {
      id = R.id.notificationDescription;
      TextView notificationDescription = rootView.findViewById(id);
      if (notificationDescription == null) {
        break missingId;
      }

      id = R.id.notificationIcon;
      ImageView notificationIcon = rootView.findViewById(id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = rootView.findViewById(id);
      if (notificationTitle == null) {
        break missingId;
      }

      // Casts the root only after all three children were found, so a root that is not a
      // ConstraintLayout surfaces here as a ClassCastException.
      return new BzViewFeedNotificationBinding((ConstraintLayout) rootView,
          notificationDescription, notificationIcon, notificationTitle);
    }
    // Turns the numeric id into its resource name, so the exception reads, for example, "Missing
    // required view with ID: " followed by the icon's entry name when the icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the feed profile header layout, whose ConstraintLayout root is also the banner, and
 * exposes the banner together with its text and description views. inflate creates the views and
 * passes them to bind. bind casts the root once, then looks up the two text children by id. It
 * throws with a resource name if either one is missing.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

import androidx.viewbinding.ViewBinding;

public final class BzViewFeedProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout profileHeaderRoot;

  @NonNull
  public final ConstraintLayout profileBanner;

  @NonNull
  public final TextView profileBannerDescription;

  @NonNull
  public final TextView profileBannerText;

  private BzViewFeedProfileHeaderBinding(@NonNull ConstraintLayout profileHeaderRoot,
      @NonNull ConstraintLayout profileBanner, @NonNull TextView profileBannerDescription,
      @NonNull TextView profileBannerText) {
    this.profileHeaderRoot = profileHeaderRoot;
    this.profileBanner = profileBanner;
    this.profileBannerDescription = profileBannerDescription;
    this.profileBannerText = profileBannerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return profileHeaderRoot;
  }

  @NonNull
  public static BzViewFeedProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzViewFeedProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root parent-appropriate layout
    // parameters. The view is added to the parent afterwards, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.bz_view_feed_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzViewFeedProfileHeaderBinding bind(@NonNull View rootView) {
    // The banner is the root itself, so profileBanner and profileHeaderRoot are the same object.
    // This cast runs before either lookup, so a wrong root type fails first with
    // ClassCastException.
    ConstraintLayout profileBanner = (ConstraintLayout) rootView;

    int id;
    // The description is checked before the title text. When both are absent, the message names
    // the description's id.
    missingId: {
      id = R.id.profileBannerDescription;
      TextView profileBannerDescription = rootView.findViewById(id);
      if (profileBannerDescription == null) {
        break missingId;
      }

      id = R.id.profileBannerText;
      TextView profileBannerText = rootView.findViewById(id);
      if (profileBannerText == null) {
        break missingId;
      }

      return new BzViewFeedProfileHeaderBinding((ConstraintLayout) rootView, profileBanner,
          profileBannerDescription, profileBannerText);
    }
    // Only reached after a break, so id is the id of the first missing text view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

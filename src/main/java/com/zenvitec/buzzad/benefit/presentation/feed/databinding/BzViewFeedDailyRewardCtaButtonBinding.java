package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

/** The daily reward button of the feed; inflated into the button view itself. */
public final class BzViewFeedDailyRewardCtaButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final View nudge;

  private BzViewFeedDailyRewardCtaButtonBinding(@NonNull View rootView, @NonNull ConstraintLayout background,
      @NonNull ImageView icon, @NonNull TextView title, @NonNull View nudge) {
    this.rootView = rootView;
    this.background = background;
    this.icon = icon;
    this.title = title;
    this.nudge = nudge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BzViewFeedDailyRewardCtaButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bz_view_feed_daily_reward_cta_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new BzViewFeedDailyRewardCtaButtonBinding(root, root.findViewById(R.id.background),
        root.findViewById(R.id.icon), root.findViewById(R.id.title), root.findViewById(R.id.nudge));
  }
}

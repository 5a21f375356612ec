/*
 * Inflates the daily reward detail page layout and keeps final references to its ConstraintLayout
 * root and twelve child views. Among them are a banner, notice controls, a stamp list container
 * and tooltip controls. Both inflate overloads delegate to bind, which resolves eleven views by id
 * in field order and throws, naming the first absent id. background is not looked up: it is the
 * root view itself, so it and getRoot() return the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzbanner.BuzzBannerView;

import androidx.viewbinding.ViewBinding;

public final class BzvFragmentFeedDailyRewardDetailPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView, so changes made through this field apply to the page root.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final BuzzBannerView buzzBannerView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView noticeBackButton;

  @NonNull
  public final LinearLayout noticeButton;

  @NonNull
  public final LinearLayout noticeLayout;

  @NonNull
  public final LinearLayout noticeList;

  @NonNull
  public final LinearLayout stampListLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView tooltipButton;

  @NonNull
  public final TextView tooltipMessage;

  /**
   * Private and reached only through bind, so each field is checked non-null before assignment;
   * background and rootView receive the same object.
   */
  private BzvFragmentFeedDailyRewardDetailPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull BuzzBannerView buzzBannerView,
      @NonNull ImageView closeButton, @NonNull TextView description,
      @NonNull ImageView noticeBackButton, @NonNull LinearLayout noticeButton,
      @NonNull LinearLayout noticeLayout, @NonNull LinearLayout noticeList,
      @NonNull LinearLayout stampListLayout, @NonNull TextView title,
      @NonNull ImageView tooltipButton, @NonNull TextView tooltipMessage) {
    this.rootView = rootView;
    this.background = background;
    this.buzzBannerView = buzzBannerView;
    this.closeButton = closeButton;
    this.description = description;
    this.noticeBackButton = noticeBackButton;
    this.noticeButton = noticeButton;
    this.noticeLayout = noticeLayout;
    this.noticeList = noticeList;
    this.stampListLayout = stampListLayout;
    this.title = title;
    this.tooltipButton = tooltipButton;
    this.tooltipMessage = tooltipMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzvFragmentFeedDailyRewardDetailPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root's XML layout params are dropped and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzvFragmentFeedDailyRewardDetailPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns this layout's root. A supplied parent only
    // shapes layout params until addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bzv_fragment_feed_daily_reward_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzvFragmentFeedDailyRewardDetailPageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The cast runs first, so a root that is not a ConstraintLayout throws ClassCastException
    // before any lookup. Each later lookup sets id first, so a break leaves id naming the missing
    // view. buzzBannerView is checked first and tooltipMessage last, which decides which one is
    // reported when several are absent.
    missingId: {
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.buzzBannerView;
      BuzzBannerView buzzBannerView = rootView.findViewById(id);
      if (buzzBannerView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.noticeBackButton;
      ImageView noticeBackButton = rootView.findViewById(id);
      if (noticeBackButton == null) {
        break missingId;
      }

      id = R.id.noticeButton;
      LinearLayout noticeButton = rootView.findViewById(id);
      if (noticeButton == null) {
        break missingId;
      }

      id = R.id.noticeLayout;
      LinearLayout noticeLayout = rootView.findViewById(id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.noticeList;
      LinearLayout noticeList = rootView.findViewById(id);
      if (noticeList == null) {
        break missingId;
      }

      id = R.id.stampListLayout;
      LinearLayout stampListLayout = rootView.findViewById(id);
      if (stampListLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tooltipButton;
      ImageView tooltipButton = rootView.findViewById(id);
      if (tooltipButton == null) {
        break missingId;
      }

      id = R.id.tooltipMessage;
      TextView tooltipMessage = rootView.findViewById(id);
      if (tooltipMessage == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as background.
      return new BzvFragmentFeedDailyRewardDetailPageBinding((ConstraintLayout) rootView, background,
          buzzBannerView, closeButton, description, noticeBackButton, noticeButton, noticeLayout,
          noticeList, stampListLayout, title, tooltipButton, tooltipMessage);
    }
    // getResourceName yields the id's package:type/name text, so the exception names the absent
    // view; if only title is missing, the message ends with the title entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the daily reward interstitial layout and keeps final references to its ConstraintLayout
 * root and nineteen child views. These cover ad content, a banner, a price block and close and
 * inquiry buttons. The inflate overloads delegate to bind, which resolves the views in field order
 * and either returns the holder or throws a NullPointerException naming the first absent id. Of
 * the nineteen fields, background is the only one not found by id: it is the root view itself, so
 * eighteen lookups decide whether binding succeeds.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.media.TickerView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzbanner.BuzzBannerView;

import androidx.viewbinding.ViewBinding;

public final class BzvActivityFeedDailyRewardInterstitialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DefaultCtaView adCtaView;

  @NonNull
  public final TextView adDescriptionText;

  @NonNull
  public final ImageView adIconImage;

  @NonNull
  public final MediaView adMediaView;

  @NonNull
  public final TickerView adTickerView;

  @NonNull
  public final TextView adTitleText;

  /**
   * Not a separate child: bind assigns the root view here, so background and getRoot() refer to
   * one view and changes made through either affect both.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final BuzzBannerView buzzBannerView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView comparePriceButton;

  @NonNull
  public final ConstraintLayout cpsLayout;

  @NonNull
  public final TextView discountPercentageText;

  @NonNull
  public final TextView discountedPriceText;

  @NonNull
  public final AppCompatImageView interstitialAdInquiryButton;

  @NonNull
  public final LinearLayout linkViewContainer;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final LinearLayout priceLayout;

  private BzvActivityFeedDailyRewardInterstitialBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultCtaView adCtaView, @NonNull TextView adDescriptionText,
      @NonNull ImageView adIconImage, @NonNull MediaView adMediaView,
      @NonNull TickerView adTickerView, @NonNull TextView adTitleText,
      @NonNull ConstraintLayout background, @NonNull BuzzBannerView buzzBannerView,
      @NonNull CardView cardView, @NonNull ImageView closeButton,
      @NonNull TextView comparePriceButton, @NonNull ConstraintLayout cpsLayout,
      @NonNull TextView discountPercentageText, @NonNull TextView discountedPriceText,
      @NonNull AppCompatImageView interstitialAdInquiryButton,
      @NonNull LinearLayout linkViewContainer, @NonNull NativeAdView nativeAdView,
      @NonNull TextView originalPriceText, @NonNull LinearLayout priceLayout) {
    // Only bind calls this private constructor, so every instance holds views that were already
    // checked non-null.
    this.rootView = rootView;
    this.adCtaView = adCtaView;
    this.adDescriptionText = adDescriptionText;
    this.adIconImage = adIconImage;
    this.adMediaView = adMediaView;
    this.adTickerView = adTickerView;
    this.adTitleText = adTitleText;
    this.background = background;
    this.buzzBannerView = buzzBannerView;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.comparePriceButton = comparePriceButton;
    this.cpsLayout = cpsLayout;
    this.discountPercentageText = discountPercentageText;
    this.discountedPriceText = discountedPriceText;
    this.interstitialAdInquiryButton = interstitialAdInquiryButton;
    this.linkViewContainer = linkViewContainer;
    this.nativeAdView = nativeAdView;
    this.originalPriceText = originalPriceText;
    this.priceLayout = priceLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzvActivityFeedDailyRewardInterstitialBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller gets a detached root whose XML layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzvActivityFeedDailyRewardInterstitialBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root; the parent only provides layout
    // params, and addView then attaches it. With attachToParent true, a null parent fails at
    // parent.addView.
    View root = inflater.inflate(R.layout.bzv_activity_feed_daily_reward_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzvActivityFeedDailyRewardInterstitialBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Each lookup assigns id before searching, so a break leaves id naming the view that was
    // absent and control falls to the throw. Order decides the report: if adCtaView and
    // priceLayout were both missing, only adCtaView is named.
    missingId: {
      id = R.id.adCtaView;
      DefaultCtaView adCtaView = rootView.findViewById(id);
      if (adCtaView == null) {
        break missingId;
      }

      id = R.id.adDescriptionText;
      TextView adDescriptionText = rootView.findViewById(id);
      if (adDescriptionText == null) {
        break missingId;
      }

      id = R.id.adIconImage;
      ImageView adIconImage = rootView.findViewById(id);
      if (adIconImage == null) {
        break missingId;
      }

      id = R.id.adMediaView;
      MediaView adMediaView = rootView.findViewById(id);
      if (adMediaView == null) {
        break missingId;
      }

      id = R.id.adTickerView;
      TickerView adTickerView = rootView.findViewById(id);
      if (adTickerView == null) {
        break missingId;
      }

      id = R.id.adTitleText;
      TextView adTitleText = rootView.findViewById(id);
      if (adTitleText == null) {
        break missingId;
      }

      // background needs no lookup and cannot be missing. This cast runs only after the six
      // earlier lookups succeed, so a root that is not a ConstraintLayout then fails with
      // ClassCastException instead of a missing-view error.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.buzzBannerView;
      BuzzBannerView buzzBannerView = rootView.findViewById(id);
      if (buzzBannerView == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.comparePriceButton;
      TextView comparePriceButton = rootView.findViewById(id);
      if (comparePriceButton == null) {
        break missingId;
      }

      id = R.id.cpsLayout;
      ConstraintLayout cpsLayout = rootView.findViewById(id);
      if (cpsLayout == null) {
        break missingId;
      }

      id = R.id.discountPercentageText;
      TextView discountPercentageText = rootView.findViewById(id);
      if (discountPercentageText == null) {
        break missingId;
      }

      id = R.id.discountedPriceText;
      TextView discountedPriceText = rootView.findViewById(id);
      if (discountedPriceText == null) {
        break missingId;
      }

      // findViewById's generic result is cast to the declared type, so a view with this id that is
      // not an AppCompatImageView throws ClassCastException here.
      id = R.id.interstitialAdInquiryButton;
      AppCompatImageView interstitialAdInquiryButton = rootView.findViewById(id);
      if (interstitialAdInquiryButton == null) {
        break missingId;
      }

      id = R.id.linkViewContainer;
      LinearLayout linkViewContainer = rootView.findViewById(id);
      if (linkViewContainer == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      NativeAdView nativeAdView = rootView.findViewById(id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.originalPriceText;
      TextView originalPriceText = rootView.findViewById(id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as background, filling the
      // constructor's two parameters with the same view.
      return new BzvActivityFeedDailyRewardInterstitialBinding((ConstraintLayout) rootView, adCtaView,
          adDescriptionText, adIconImage, adMediaView, adTickerView, adTitleText, background,
          buzzBannerView, cardView, closeButton, comparePriceButton, cpsLayout,
          discountPercentageText, discountedPriceText, interstitialAdInquiryButton,
          linkViewContainer, nativeAdView, originalPriceText, priceLayout);
    }
    // The message uses the entry name from getResourceName, so a missing nativeAdView is reported
    // by its id name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the layout of a shopping ad item in the feed, with a NativeAdView root. It exposes typed
 * fields for the media view and its card container, a price row with original price, discounted
 * price and discount percentage texts, a compare-price text, the CPS layout and the call-to-action
 * view. inflate creates the tree, and bind resolves all nine children by id before it builds the
 * holder. If any one is absent, bind throws with the resource name of the first missing id. Every
 * field is set once in the constructor and only read afterwards.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;

import androidx.viewbinding.ViewBinding;

public final class BzViewFeedShoppingAdBinding implements ViewBinding {
  @NonNull
  private final NativeAdView shoppingAdRoot;

  @NonNull
  public final TextView comparePriceButton;

  @NonNull
  public final ConstraintLayout cpsLayout;

  @NonNull
  public final DefaultCtaView ctaView;

  @NonNull
  public final TextView discountPercentageText;

  @NonNull
  public final TextView discountedPriceText;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final CardView mediaViewContainer;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final LinearLayout priceLayout;

  private BzViewFeedShoppingAdBinding(@NonNull NativeAdView shoppingAdRoot,
      @NonNull TextView comparePriceButton, @NonNull ConstraintLayout cpsLayout,
      @NonNull DefaultCtaView ctaView, @NonNull TextView discountPercentageText,
      @NonNull TextView discountedPriceText, @NonNull MediaView mediaView,
      @NonNull CardView mediaViewContainer, @NonNull TextView originalPriceText,
      @NonNull LinearLayout priceLayout) {
    this.shoppingAdRoot = shoppingAdRoot;
    this.comparePriceButton = comparePriceButton;
    this.cpsLayout = cpsLayout;
    this.ctaView = ctaView;
    this.discountPercentageText = discountPercentageText;
    this.discountedPriceText = discountedPriceText;
    this.mediaView = mediaView;
    this.mediaViewContainer = mediaViewContainer;
    this.originalPriceText = originalPriceText;
    this.priceLayout = priceLayout;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return shoppingAdRoot;
  }

  @NonNull
  public static BzViewFeedShoppingAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzViewFeedShoppingAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives the inflater the parent so it builds matching layout parameters, but attaches manually
    // below. Attaching during inflation would hand back the parent, and bind would then search the
    // wrong root.
    View root = inflater.inflate(R.layout.bz_view_feed_shopping_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzViewFeedShoppingAdBinding bind(@NonNull View rootView) {
    int id;
    // There are nine lookups, from compare-price button to price layout. Each stores its id first,
    // so if, for example, only the discounted price text is missing, the first four succeed and
    // the break reports the discounted price id.
    missingId: {
      id = R.id.comparePriceButton;
      // comparePriceButton is declared as a TextView, so the view under this id must be a TextView
      // or one of its subclasses. Otherwise the assignment throws ClassCastException.
      TextView comparePriceButton = rootView.findViewById(id);
      if (comparePriceButton == null) {
        break missingId;
      }

      id = R.id.cpsLayout;
      ConstraintLayout cpsLayout = rootView.findViewById(id);
      if (cpsLayout == null) {
        break missingId;
      }

      id = R.id.ctaView;
      DefaultCtaView ctaView = rootView.findViewById(id);
      if (ctaView == null) {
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

      id = R.id.mediaView;
      MediaView mediaView = rootView.findViewById(id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.mediaViewContainer;
      // The media container must be a CardView. A view of a different class under this id throws
      // ClassCastException on assignment instead of reaching the null check.
      CardView mediaViewContainer = rootView.findViewById(id);
      if (mediaViewContainer == null) {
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

      // The root cast runs only after all nine children were found. A root that is not a
      // NativeAdView fails here, and the missing-id path is never involved.
      return new BzViewFeedShoppingAdBinding((NativeAdView) rootView, comparePriceButton, cpsLayout,
          ctaView, discountPercentageText, discountedPriceText, mediaView, mediaViewContainer,
          originalPriceText, priceLayout);
    }
    // getResourceName turns the stored id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

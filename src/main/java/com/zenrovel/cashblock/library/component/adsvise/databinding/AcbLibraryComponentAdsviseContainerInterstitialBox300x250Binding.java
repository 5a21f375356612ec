/*
 * Binds the 300x250 interstitial box layout, whose FrameLayout root holds one FrameLayout child
 * with id interstitial_box_content. Both inflate overloads inflate unattached, optionally add the
 * root to the parent and then call bind, which looks up the child and builds the binding or
 * throws.
 */
package com.zenrovel.cashblock.library.component.adsvise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrovel.cashblock.library.component.adsvise.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AcbLibraryComponentAdsviseContainerInterstitialBox300x250Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout interstitialBoxContent;

  private AcbLibraryComponentAdsviseContainerInterstitialBox300x250Binding(
      @NonNull FrameLayout rootView, @NonNull FrameLayout interstitialBoxContent) {
    this.rootView = rootView;
    this.interstitialBoxContent = interstitialBoxContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerInterstitialBox300x250Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerInterstitialBox300x250Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the root is added only by addView below;
    // true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.acb_library_component_adsvise_container_interstitial_box_300x250, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcbLibraryComponentAdsviseContainerInterstitialBox300x250Binding bind(
      @NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block to the error path, with id holding the id that was
    // searched for.
    missingId: {
      id = R.id.interstitial_box_content;
      FrameLayout interstitialBoxContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (interstitialBoxContent == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new AcbLibraryComponentAdsviseContainerInterstitialBox300x250Binding(
          (FrameLayout) rootView, interstitialBoxContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the absent child, resolved from its numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

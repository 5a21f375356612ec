/*
 * Wraps the default feed toolbar layout, a LinearLayout root holding an icon, a title and a
 * right-side menu container, and exposes each through a typed field. inflate creates the views and
 * passes the root to bind. bind finds the three children by id and returns the holder, or throws
 * an exception naming the first one it could not find. getRoot returns the same LinearLayout that
 * bind was given.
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

public final class BzViewFeedToolbarDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout toolbarDefaultRoot;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final LinearLayout toolbarRightMenuLayout;

  private BzViewFeedToolbarDefaultBinding(@NonNull LinearLayout toolbarDefaultRoot,
      @NonNull ImageView imageIcon, @NonNull TextView textTitle,
      @NonNull LinearLayout toolbarRightMenuLayout) {
    this.toolbarDefaultRoot = toolbarDefaultRoot;
    this.imageIcon = imageIcon;
    this.textTitle = textTitle;
    this.toolbarRightMenuLayout = toolbarRightMenuLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return toolbarDefaultRoot;
  }

  @NonNull
  public static BzViewFeedToolbarDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: inflates with no parent and does not attach, so the caller gets a
    // detached toolbar root with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzViewFeedToolbarDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so that inflate returns this layout's
    // root and not the parent. The parent is used only to build layout parameters before the
    // optional manual addView.
    View root = inflater.inflate(R.layout.bz_view_feed_toolbar_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzViewFeedToolbarDefaultBinding bind(@NonNull View rootView) {
    int id;
    // The children are checked in this order: icon, title, menu layout. id is updated before each
    // search, so a break leaves it at the first child that was absent.
    missingId: {
      id = R.id.imageIcon;
      ImageView imageIcon = rootView.findViewById(id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbarRightMenuLayout;
      // The right menu container must be a LinearLayout. Another view class under this id throws
      // ClassCastException on assignment instead of breaking out.
      LinearLayout toolbarRightMenuLayout = rootView.findViewById(id);
      if (toolbarRightMenuLayout == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and runs only after all three children were found.
      return new BzViewFeedToolbarDefaultBinding((LinearLayout) rootView, imageIcon, textTitle,
          toolbarRightMenuLayout);
    }
    // Reports the missing child by its resource name, for example the menu layout's entry when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

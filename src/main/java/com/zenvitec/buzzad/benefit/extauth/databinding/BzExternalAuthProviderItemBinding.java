/*
 * Binds layout bz_external_auth_provider_item: a LinearLayout root holding an ImageView with id
 * authProviderIcon and a TextView with id authProviderName. inflate creates the view and passes it
 * to bind. bind finds both children in order and returns a binding only when both exist; otherwise
 * it throws naming the first absent id. The three-argument inflate with attachToParent false
 * yields a view sized for a parent but not yet added to it.
 */
package com.zenvitec.buzzad.benefit.extauth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.extauth.R;

import androidx.viewbinding.ViewBinding;

public final class BzExternalAuthProviderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView authProviderIcon;

  @NonNull
  public final TextView authProviderName;

  private BzExternalAuthProviderItemBinding(@NonNull LinearLayout root,
      @NonNull ImageView authProviderIcon, @NonNull TextView authProviderName) {
    this.root = root;
    this.authProviderIcon = authProviderIcon;
    this.authProviderName = authProviderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BzExternalAuthProviderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzExternalAuthProviderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only, and no attaching happens during inflation. addView
    // attaches on request and fails if parent is null.
    View root = inflater.inflate(R.layout.bz_external_auth_provider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzExternalAuthProviderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.authProviderIcon;
      // The icon is looked up first, so if both children are missing, the message names
      // authProviderIcon.
      ImageView authProviderIcon = rootView.findViewById(id);
      if (authProviderIcon == null) {
        break missingId;
      }

      id = R.id.authProviderName;
      // The search covers rootView and all descendants. A matching id on a non-TextView throws
      // ClassCastException at assignment.
      TextView authProviderName = rootView.findViewById(id);
      if (authProviderName == null) {
        break missingId;
      }

      // Built only when both lookups return views. The cast requires the root to be a
      // LinearLayout.
      return new BzExternalAuthProviderItemBinding((LinearLayout) rootView, authProviderIcon,
          authProviderName);
    }
    // Converts the failing id to its package:id/entry name, for example one ending in
    // ":id/authProviderName" when only the name view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds layout bz_external_auth_login_single_provider_fragment: a LinearLayout root with seven
 * required children, namely three TextViews around two ImageViews, a ZenvitecButton, and more
 * TextViews. inflate builds the tree and hands it to bind. bind finds each child in a fixed order
 * and constructs the binding only once every lookup has returned a view, so all public fields are
 * non-null. The first absent child stops the process with a NullPointerException carrying its
 * resource name.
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
import com.zenvitec.buzzresource.ZenvitecButton;

import androidx.viewbinding.ViewBinding;

public final class BzExternalAuthLoginSingleProviderFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView appInstall;

  @NonNull
  public final ImageView authProviderIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final ZenvitecButton loginButton;

  @NonNull
  public final ImageView publisherIcon;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final TextView title;

  private BzExternalAuthLoginSingleProviderFragmentBinding(@NonNull LinearLayout root,
      @NonNull TextView appInstall, @NonNull ImageView authProviderIcon,
      @NonNull TextView description, @NonNull ZenvitecButton loginButton,
      @NonNull ImageView publisherIcon, @NonNull TextView termsOfService, @NonNull TextView title) {
    this.root = root;
    this.appInstall = appInstall;
    this.authProviderIcon = authProviderIcon;
    this.description = description;
    this.loginButton = loginButton;
    this.publisherIcon = publisherIcon;
    this.termsOfService = termsOfService;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BzExternalAuthLoginSingleProviderFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzExternalAuthLoginSingleProviderFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater derive layout params for the root, while addView handles
    // attaching. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.bz_external_auth_login_single_provider_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzExternalAuthLoginSingleProviderFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.appInstall;
      // The order is appInstall, authProviderIcon, description, loginButton, publisherIcon,
      // termsOfService, title. Each lookup searches rootView and all its descendants.
      TextView appInstall = rootView.findViewById(id);
      if (appInstall == null) {
        break missingId;
      }

      id = R.id.authProviderIcon;
      ImageView authProviderIcon = rootView.findViewById(id);
      if (authProviderIcon == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.loginButton;
      // The generic findViewById result is cast on assignment. A view with id loginButton that is
      // a plain TextView throws ClassCastException here, not the missing-view exception.
      ZenvitecButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      // Example: if only publisherIcon is missing, four lookups succeed, the fifth breaks with id
      // equal to R.id.publisherIcon, and termsOfService and title are never looked up.
      id = R.id.publisherIcon;
      ImageView publisherIcon = rootView.findViewById(id);
      if (publisherIcon == null) {
        break missingId;
      }

      id = R.id.termsOfService;
      TextView termsOfService = rootView.findViewById(id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root cast requires the layout's root to
      // be a LinearLayout.
      return new BzExternalAuthLoginSingleProviderFragmentBinding((LinearLayout) rootView,
          appInstall, authProviderIcon, description, loginButton, publisherIcon, termsOfService,
          title);
    }
    // getResourceName maps the failing id to its package:id/entry form for the message. Only the
    // first missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds layout bz_external_auth_login_multiple_providers_fragment, with a LinearLayout root and
 * four required children: two TextViews, a RecyclerView and another two TextViews. inflate creates
 * the tree and passes it to bind. bind resolves the children one at a time in a fixed order and
 * builds the binding only after all four are found. Any missing child aborts with an exception
 * naming the first absent id.
 */
package com.zenvitec.buzzad.benefit.extauth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.extauth.R;

import androidx.viewbinding.ViewBinding;

public final class BzExternalAuthLoginMultipleProvidersFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView appInstall;

  @NonNull
  public final RecyclerView authProvidersView;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final TextView title;

  private BzExternalAuthLoginMultipleProvidersFragmentBinding(@NonNull LinearLayout root,
      @NonNull TextView appInstall, @NonNull RecyclerView authProvidersView,
      @NonNull TextView termsOfService, @NonNull TextView title) {
    this.root = root;
    this.appInstall = appInstall;
    this.authProvidersView = authProvidersView;
    this.termsOfService = termsOfService;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BzExternalAuthLoginMultipleProvidersFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BzExternalAuthLoginMultipleProvidersFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only, with attaching done by addView below. A null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.bz_external_auth_login_multiple_providers_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzExternalAuthLoginMultipleProvidersFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.appInstall;
      // Lookups run in the order appInstall, authProvidersView, termsOfService, title. If both
      // appInstall and title are absent, the break happens at appInstall and only that id is
      // reported.
      TextView appInstall = rootView.findViewById(id);
      if (appInstall == null) {
        break missingId;
      }

      id = R.id.authProvidersView;
      // Each lookup searches rootView and all its descendants. A view with the right id but the
      // wrong type throws ClassCastException at the assignment rather than breaking out.
      RecyclerView authProvidersView = rootView.findViewById(id);
      if (authProvidersView == null) {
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

      // Reached only after all four lookups succeed. The root cast assumes the layout's root is a
      // LinearLayout.
      return new BzExternalAuthLoginMultipleProvidersFragmentBinding((LinearLayout) rootView,
          appInstall, authProvidersView, termsOfService, title);
    }
    // id still holds the id of the lookup that failed. For a missing termsOfService, the two
    // earlier lookups have passed, and the message ends in ":id/termsOfService".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

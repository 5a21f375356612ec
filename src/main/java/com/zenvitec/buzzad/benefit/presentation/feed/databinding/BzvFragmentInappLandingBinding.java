/*
 * Wraps the in-app landing layout in a typed holder for its back and option buttons, progress bar
 * background, title and the container meant to host a web view fragment. Inflate loads the layout
 * and forwards its root to bind, which resolves the five views by id in order and either builds
 * the holder or throws, naming the first view not found.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

public final class BzvFragmentInappLandingBinding implements ViewBinding {
    /**
     * The layout root, which bind obtains by casting the given view, so passing a view that is not
     * a FrameLayout throws ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView optionButton;

    @NonNull
    public final View progressbarBackground;

    @NonNull
    public final TextView title;

    @NonNull
    public final FrameLayout webViewFragmentContainer;

    private BzvFragmentInappLandingBinding(@NonNull FrameLayout rootView,
                                          @NonNull ImageView backButton, @NonNull ImageView optionButton,
                                          @NonNull View progressbarBackground, @NonNull TextView title,
                                          @NonNull FrameLayout webViewFragmentContainer) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.optionButton = optionButton;
        this.progressbarBackground = progressbarBackground;
        this.title = title;
        this.webViewFragmentContainer = webViewFragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BzvFragmentInappLandingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BzvFragmentInappLandingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps inflate's result the layout root instead of the parent; the
        // parent, if any, still provides layout parameters, and addView attaches the view
        // afterwards.
        View root = inflater.inflate(R.layout.bzv_fragment_inapp_landing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BzvFragmentInappLandingBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and each writes id before searching, so a break leaves id on
        // the first absent view; for example, with title and webViewFragmentContainer both
        // missing, the message names title.
        missingId: {
            id = R.id.backButton;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.optionButton;
            ImageView optionButton = rootView.findViewById(id);
            if (optionButton == null) {
                break missingId;
            }

            id = R.id.progressbarBackground;
            View progressbarBackground = rootView.findViewById(id);
            if (progressbarBackground == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.webViewFragmentContainer;
            FrameLayout webViewFragmentContainer = rootView.findViewById(id);
            if (webViewFragmentContainer == null) {
                break missingId;
            }

            // Reached only when all five lookups returned non-null views.
            return new BzvFragmentInappLandingBinding((FrameLayout) rootView, backButton, optionButton,
                    progressbarBackground, title, webViewFragmentContainer);
        }
        // The numeric id becomes a package-qualified resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the HTML view layout in a typed holder exposing its custom HtmlAdView child: inflate loads
 * the layout and forwards its root to bind, which finds that view by id and builds the holder, or
 * throws when it is absent.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.feed.ad.HtmlAdView;

public final class BzvViewHtmlViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final HtmlAdView htmlView;

    private BzvViewHtmlViewBinding(@NonNull ConstraintLayout rootView, @NonNull HtmlAdView htmlView) {
        this.rootView = rootView;
        this.htmlView = htmlView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BzvViewHtmlViewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the view detached and its root layout_ attributes unresolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BzvViewHtmlViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bzv_view_html_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BzvViewHtmlViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.htmlView;
            // findViewById takes its type from the assignment, so a view with this id but another
            // class fails with ClassCastException.
            HtmlAdView htmlView = rootView.findViewById(id);
            if (htmlView == null) {
                break missingId;
            }

            return new BzvViewHtmlViewBinding((ConstraintLayout) rootView, htmlView);
        }
        // Reached only after the htmlView lookup failed; id still holds that view's id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

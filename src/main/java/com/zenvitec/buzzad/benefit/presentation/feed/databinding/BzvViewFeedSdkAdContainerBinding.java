/*
 * Wraps the feed ad container layout, whose only exposed view is its FrameLayout root; inflate
 * loads the layout and bind wraps the root without looking up any child views.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

public final class BzvViewFeedSdkAdContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private BzvViewFeedSdkAdContainerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BzvViewFeedSdkAdContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BzvViewFeedSdkAdContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root itself, which bind needs; addView does the
        // attaching when asked.
        View root = inflater.inflate(R.layout.bzv_view_feed_sdk_ad_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BzvViewFeedSdkAdContainerBinding bind(@NonNull View rootView) {
        // With no child lookups that could fail, the only check is that a view was passed at all,
        // reported as a NullPointerException naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BzvViewFeedSdkAdContainerBinding((FrameLayout) rootView);
    }
}

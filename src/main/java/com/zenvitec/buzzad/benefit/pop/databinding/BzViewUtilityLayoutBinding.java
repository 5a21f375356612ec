/*
 * Wraps the bz_view_utility_layout layout, whose root is a LinearLayout, so callers get a typed
 * root view: inflate creates the view and passes it to bind, which casts it.
 */
package com.zenvitec.buzzad.benefit.pop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.pop.R;

public final class BzViewUtilityLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    private BzViewUtilityLayoutBinding(LinearLayout root) {
        this.rootView = root;
    }

    public static BzViewUtilityLayoutBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException if the given view is not a LinearLayout; no child
        // views are looked up or kept.
        return new BzViewUtilityLayoutBinding((LinearLayout) rootView);
    }

    public static BzViewUtilityLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BzViewUtilityLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false and then calling addView keeps the inflated root as the return value,
        // since inflating with attach true would return the parent instead; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.bz_view_utility_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

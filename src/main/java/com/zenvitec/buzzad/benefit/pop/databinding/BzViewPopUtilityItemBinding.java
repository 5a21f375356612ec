/*
 * Wraps the bz_view_pop_utility_item layout, whose root is a single ImageView, so callers get a
 * typed root view: inflate creates the view and passes it to bind, which casts it.
 */
package com.zenvitec.buzzad.benefit.pop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.pop.R;

public final class BzViewPopUtilityItemBinding implements ViewBinding {
    private final ImageView rootView;

    private BzViewPopUtilityItemBinding(ImageView root) {
        this.rootView = root;
    }

    public static BzViewPopUtilityItemBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException if the given view is not an ImageView; the root is
        // the only view this binding holds.
        return new BzViewPopUtilityItemBinding((ImageView) rootView);
    }

    public static BzViewPopUtilityItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BzViewPopUtilityItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when attaching, so the returned view is the
        // layout root rather than the parent, then adds it by hand; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.bz_view_pop_utility_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ImageView getRoot() {
        return this.rootView;
    }
}

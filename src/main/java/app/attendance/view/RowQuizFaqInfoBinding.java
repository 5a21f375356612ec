/*
 * Binds the row_quiz_faq_info layout, exposing only its FrameLayout root; bind does a null check
 * and a cast without any child lookups.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutRes;

@SuppressWarnings("ConstantConditions")
public final class RowQuizFaqInfoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private RowQuizFaqInfoBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowQuizFaqInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowQuizFaqInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets attachToRoot false so root is this layout's FrameLayout, not parent; a
        // requested attach happens below and requires parent to be non-null.
        View root = inflater.inflate(LayoutRes.row_quiz_faq_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowQuizFaqInfoBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a FrameLayout throws ClassCastException at this cast.
        return new RowQuizFaqInfoBinding((FrameLayout) view);
    }
}

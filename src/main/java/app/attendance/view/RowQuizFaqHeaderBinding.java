/*
 * Binds the row_quiz_faq_header layout, whose root is itself a TextView, so no child lookups occur
 * and bind just wraps the view after a null check.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutRes;

@SuppressWarnings("ConstantConditions")
public final class RowQuizFaqHeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private RowQuizFaqHeaderBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowQuizFaqHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowQuizFaqHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so root is the TextView itself, which bind casts; attaching is
        // done below and needs a non-null parent.
        View root = inflater.inflate(LayoutRes.row_quiz_faq_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowQuizFaqHeaderBinding bind(@NonNull View view) {
        // Rejects a null view with a NullPointerException whose message is rootView, before the
        // cast below.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new RowQuizFaqHeaderBinding((TextView) view);
    }
}

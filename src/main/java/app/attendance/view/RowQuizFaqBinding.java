/*
 * Binds the row_quiz_faq layout, a LinearLayout root containing another LinearLayout, an ImageView
 * and two text views. inflate builds the tree and hands it to bind; bind looks up each of the four
 * ids in order and builds the instance only when all are present, throwing a NullPointerException
 * for the first one missing.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

@SuppressWarnings("ConstantConditions")
public final class RowQuizFaqBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; a different root type fails with
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private; bind is the only caller and supplies four views it has already null-checked.
     */
    private RowQuizFaqBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnFaq, @NonNull ImageView ivDirectionDown, @NonNull TextView tvFaqAnswers, @NonNull TextView tvFaqTitle) {
        this.rootView = rootView;
        this.btnFaq = btnFaq;
        this.ivDirectionDown = ivDirectionDown;
        this.tvFaqAnswers = tvFaqAnswers;
        this.tvFaqTitle = tvFaqTitle;
    }

    // binding fields
    @NonNull
    public final LinearLayout btnFaq;
    // binding fields
    @NonNull
    public final ImageView ivDirectionDown;
    // binding fields
    @NonNull
    public final TextView tvFaqAnswers;
    // binding fields
    @NonNull
    public final TextView tvFaqTitle;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowQuizFaqBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the root is returned standalone without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowQuizFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root matching layout params while
        // keeping the returned View as this layout's root for bind.
        View root = inflater.inflate(LayoutRes.row_quiz_faq, parent, false);
        if (attachToParent) {
            // Only runs with attachToParent true, where parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowQuizFaqBinding bind(@NonNull View view) {
        // field binding
        int fieldViewId;

        // A null lookup breaks to the throw, with fieldViewId still set to the id that failed.
        missingId: {
        // fieldName: btnFaq
        // fieldClass: android.widget.LinearLayout
        fieldViewId = ViewIds.btn_faq;
        // btn_faq is looked up as a LinearLayout; a view of another class under that id throws
        // ClassCastException here.
        LinearLayout btnFaq = (LinearLayout) ViewBindings.findChildViewById(view, fieldViewId);
        if (btnFaq == null) {
            break missingId;
        }

        // fieldName: ivDirectionDown
        // fieldClass: android.widget.ImageView
        fieldViewId = ViewIds.iv_direction_down;
        ImageView ivDirectionDown = (ImageView) ViewBindings.findChildViewById(view, fieldViewId);
        if (ivDirectionDown == null) {
            break missingId;
        }

        // fieldName: tvFaqAnswers
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_faq_answers;
        TextView tvFaqAnswers = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvFaqAnswers == null) {
            break missingId;
        }

        // fieldName: tvFaqTitle
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_faq_title;
        TextView tvFaqTitle = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvFaqTitle == null) {
            break missingId;
        }

        // Example: if only tv_faq_title is absent, three lookups succeed, the fourth breaks out,
        // and the exception reports tv_faq_title instead of returning.
        return new RowQuizFaqBinding((LinearLayout) view, btnFaq, ivDirectionDown, tvFaqAnswers, tvFaqTitle);
        }
        // reached with the id of the first view that was not found
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(fieldViewId)));
    }
}

/*
 * Binds the row_quiz_counter layout: a LinearLayout root with a DigitCounter named counter, an
 * ImageView and two text views. inflate creates the tree and delegates to bind, which resolves the
 * four ids in order and returns an instance only if all exist, otherwise throwing a
 * NullPointerException with the first missing id.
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

import co.draviria.kr.util.DigitCounter;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

@SuppressWarnings("ConstantConditions")
public final class RowQuizCounterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Callable only from bind, which passes four views already checked for null.
     */
    private RowQuizCounterBinding(@NonNull LinearLayout rootView, @NonNull DigitCounter counter, @NonNull ImageView ivTitle, @NonNull TextView tvQuizParticipate, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.counter = counter;
        this.ivTitle = ivTitle;
        this.tvQuizParticipate = tvQuizParticipate;
        this.tvTitle = tvTitle;
    }

    // binding fields
    @NonNull
    public final DigitCounter counter;
    // binding fields
    @NonNull
    public final ImageView ivTitle;
    // binding fields
    @NonNull
    public final TextView tvQuizParticipate;
    // binding fields
    @NonNull
    public final TextView tvTitle;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowQuizCounterBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false, leaving the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowQuizCounterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned View is this layout's root rather than parent;
        // attaching, if requested, happens below and needs a non-null parent.
        View root = inflater.inflate(LayoutRes.row_quiz_counter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowQuizCounterBinding bind(@NonNull View view) {
        // field binding
        int fieldViewId;

        // Lookups run in declaration order; the first null one breaks out and leaves its id in
        // fieldViewId for the exception.
        missingId: {
        // fieldName: counter
        // fieldClass: DigitCounter
        fieldViewId = ViewIds.counter;
        // The view with id counter must be an instance of DigitCounter, or this cast throws
        // ClassCastException.
        DigitCounter counter = (DigitCounter) ViewBindings.findChildViewById(view, fieldViewId);
        if (counter == null) {
            break missingId;
        }

        // fieldName: ivTitle
        // fieldClass: android.widget.ImageView
        fieldViewId = ViewIds.iv_title;
        ImageView ivTitle = (ImageView) ViewBindings.findChildViewById(view, fieldViewId);
        if (ivTitle == null) {
            break missingId;
        }

        // fieldName: tvQuizParticipate
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_quiz_participate;
        TextView tvQuizParticipate = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvQuizParticipate == null) {
            break missingId;
        }

        // fieldName: tvTitle
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_title;
        TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvTitle == null) {
            break missingId;
        }

        // Example: if tv_quiz_participate is missing, counter and iv_title are found, the third
        // lookup breaks out, and the exception names tv_quiz_participate.
        return new RowQuizCounterBinding((LinearLayout) view, counter, ivTitle, tvQuizParticipate, tvTitle);
        }
        // reached with the id of the first view that was not found
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(fieldViewId)));
    }
}

/*
 * Wraps the dialog_quiz_result layout, exposing its LinearLayout root and nine child views, among
 * them two image views, a MaterialCardView, a Guideline and several text views, as typed final
 * fields. inflate builds the view tree and delegates to bind; bind can also be called on a tree
 * inflated elsewhere. bind looks the ids up one by one in a fixed order and constructs the object
 * only if every lookup returns a view, so the report of a missing view names the first one absent
 * in that order.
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
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

@SuppressWarnings("ConstantConditions")
public final class DialogQuizResultBinding implements ViewBinding {
    /**
     * Cast from the view given to bind, so the layout root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Reachable only through bind, which passes exactly the nine views it found in the same order
     * as these parameters.
     */
    private DialogQuizResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDialogResultClose, @NonNull MaterialCardView btnDialogResultShare, @NonNull Guideline center, @NonNull ImageView imageView2, @NonNull TextView tvCash, @NonNull TextView tvDesc, @NonNull TextView tvShare, @NonNull TextView tvShareHint, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnDialogResultClose = btnDialogResultClose;
        this.btnDialogResultShare = btnDialogResultShare;
        this.center = center;
        this.imageView2 = imageView2;
        this.tvCash = tvCash;
        this.tvDesc = tvDesc;
        this.tvShare = tvShare;
        this.tvShareHint = tvShareHint;
        this.tvTitle = tvTitle;
    }

    // binding fields
    @NonNull
    public final ImageView btnDialogResultClose;
    // binding fields
    @NonNull
    public final MaterialCardView btnDialogResultShare;
    // binding fields
    @NonNull
    public final Guideline center;
    // binding fields
    @NonNull
    public final ImageView imageView2;
    // binding fields
    @NonNull
    public final TextView tvCash;
    // binding fields
    @NonNull
    public final TextView tvDesc;
    // binding fields
    @NonNull
    public final TextView tvShare;
    // binding fields
    @NonNull
    public final TextView tvShareHint;
    // binding fields
    @NonNull
    public final TextView tvTitle;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQuizResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attach; the returned root has no layout params
        // until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQuizResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is handed to the inflater only for layout params; attachToRoot stays false so the
        // returned View is this layout's root, which bind expects.
        View root = inflater.inflate(LayoutRes.dialog_quiz_result, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQuizResultBinding bind(@NonNull View view) {
        // field binding
        int fieldViewId;

        // Labeled block: any null lookup jumps past the return to the throw below, carrying the id
        // last assigned to fieldViewId.
        missingId: {
        // fieldName: btnDialogResultClose
        // fieldClass: android.widget.ImageView
        fieldViewId = ViewIds.btn_dialog_result_close;
        ImageView btnDialogResultClose = (ImageView) ViewBindings.findChildViewById(view, fieldViewId);
        if (btnDialogResultClose == null) {
            break missingId;
        }

        // fieldName: btnDialogResultShare
        // fieldClass: com.google.android.material.card.MaterialCardView
        fieldViewId = ViewIds.btn_dialog_result_share;
        MaterialCardView btnDialogResultShare = (MaterialCardView) ViewBindings.findChildViewById(view, fieldViewId);
        if (btnDialogResultShare == null) {
            break missingId;
        }

        // fieldName: center
        // fieldClass: androidx.constraintlayout.widget.Guideline
        fieldViewId = ViewIds.center;
        // center is a Guideline, an invisible ConstraintLayout helper, yet it is required like the
        // rest: a layout without it fails bind.
        Guideline center = (Guideline) ViewBindings.findChildViewById(view, fieldViewId);
        if (center == null) {
            break missingId;
        }

        // fieldName: imageView2
        // fieldClass: android.widget.ImageView
        fieldViewId = ViewIds.imageView2;
        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, fieldViewId);
        if (imageView2 == null) {
            break missingId;
        }

        // fieldName: tvCash
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_cash;
        // tv_cash and tv_title are ids also bound by RowQuizBiBinding; the lookups stay within
        // view, so only this layout's copies are bound.
        TextView tvCash = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvCash == null) {
            break missingId;
        }

        // fieldName: tvDesc
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_desc;
        TextView tvDesc = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvDesc == null) {
            break missingId;
        }

        // fieldName: tvShare
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_share;
        TextView tvShare = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvShare == null) {
            break missingId;
        }

        // fieldName: tvShareHint
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_share_hint;
        TextView tvShareHint = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvShareHint == null) {
            break missingId;
        }

        // fieldName: tvTitle
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_title;
        TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvTitle == null) {
            break missingId;
        }

        // Example: when all nine lookups return views, the block ends here; if only tv_title were
        // missing, eight succeed and the throw reports tv_title, the last id assigned.
        return new DialogQuizResultBinding((LinearLayout) view, btnDialogResultClose, btnDialogResultShare, center, imageView2, tvCash, tvDesc, tvShare, tvShareHint, tvTitle);
        }
        // reached with the id of the first view that was not found
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(fieldViewId)));
    }
}

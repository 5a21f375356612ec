/*
 * Binds the row_quiz_bi layout, a FrameLayout root holding eight required children, among them a
 * MaterialCardView, a FrameLayout, two image views and four text views. A caller obtains an
 * instance through inflate, which inflates and forwards to bind, or through bind on an existing
 * view. bind checks ids in declaration order and either returns a fully populated instance or
 * throws a NullPointerException that names the first missing id, so code reading the fields needs
 * no null checks of its own.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

@SuppressWarnings("ConstantConditions")
public final class RowQuizBiBinding implements ViewBinding {
    /**
     * Root FrameLayout; bind casts the passed view to this type, so a root of any other class
     * fails there.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Private constructor reached only from bind after all eight lookups succeed; it stores the
     * references without further checks.
     */
    private RowQuizBiBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView attrBi, @NonNull FrameLayout attrIvBi, @NonNull TextView attrMsg, @NonNull ImageView attrUnit, @NonNull ImageView ivBi, @NonNull TextView tvCash, @NonNull TextView tvPercent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.attrBi = attrBi;
        this.attrIvBi = attrIvBi;
        this.attrMsg = attrMsg;
        this.attrUnit = attrUnit;
        this.ivBi = ivBi;
        this.tvCash = tvCash;
        this.tvPercent = tvPercent;
        this.tvTitle = tvTitle;
    }

    // binding fields
    @NonNull
    public final MaterialCardView attrBi;
    // binding fields
    @NonNull
    public final FrameLayout attrIvBi;
    // binding fields
    @NonNull
    public final TextView attrMsg;
    // binding fields
    @NonNull
    public final ImageView attrUnit;
    // binding fields
    @NonNull
    public final ImageView ivBi;
    // binding fields
    @NonNull
    public final TextView tvCash;
    // binding fields
    @NonNull
    public final TextView tvPercent;
    // binding fields
    @NonNull
    public final TextView tvTitle;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowQuizBiBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent container and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowQuizBiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps root equal to the layout's own top view, which
        // bind must receive; parent still supplies layout params for it.
        View root = inflater.inflate(LayoutRes.row_quiz_bi, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, since addView is invoked on parent
            // without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowQuizBiBinding bind(@NonNull View view) {
        // field binding
        int fieldViewId;

        // Any null lookup breaks to the throw after this block; fieldViewId always holds the id of
        // the lookup just performed.
        missingId: {
        // fieldName: attrBi
        // fieldClass: com.google.android.material.card.MaterialCardView
        fieldViewId = ViewIds.attr_bi;
        MaterialCardView attrBi = (MaterialCardView) ViewBindings.findChildViewById(view, fieldViewId);
        if (attrBi == null) {
            break missingId;
        }

        // fieldName: attrIvBi
        // fieldClass: android.widget.FrameLayout
        fieldViewId = ViewIds.attr_iv_bi;
        // attr_iv_bi must resolve to a FrameLayout; another view type with that id gives
        // ClassCastException instead of the missing-view exception.
        FrameLayout attrIvBi = (FrameLayout) ViewBindings.findChildViewById(view, fieldViewId);
        if (attrIvBi == null) {
            break missingId;
        }

        // fieldName: attrMsg
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.attr_msg;
        TextView attrMsg = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (attrMsg == null) {
            break missingId;
        }

        // fieldName: attrUnit
        // fieldClass: android.widget.ImageView
        fieldViewId = ViewIds.attr_unit;
        ImageView attrUnit = (ImageView) ViewBindings.findChildViewById(view, fieldViewId);
        if (attrUnit == null) {
            break missingId;
        }

        // fieldName: ivBi
        // fieldClass: android.widget.ImageView
        fieldViewId = ViewIds.iv_bi;
        ImageView ivBi = (ImageView) ViewBindings.findChildViewById(view, fieldViewId);
        if (ivBi == null) {
            break missingId;
        }

        // fieldName: tvCash
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_cash;
        // tv_cash and tv_title share ids with DialogQuizResultBinding, which does not clash
        // because findChildViewById only searches under this row's view.
        TextView tvCash = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvCash == null) {
            break missingId;
        }

        // fieldName: tvPercent
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_percent;
        TextView tvPercent = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvPercent == null) {
            break missingId;
        }

        // fieldName: tvTitle
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.tv_title;
        TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (tvTitle == null) {
            break missingId;
        }

        // Example: a layout lacking only tv_percent passes six lookups, breaks at the seventh with
        // fieldViewId equal to ViewIds.tv_percent, and never reaches this constructor call.
        return new RowQuizBiBinding((FrameLayout) view, attrBi, attrIvBi, attrMsg, attrUnit, ivBi, tvCash, tvPercent, tvTitle);
        }
        // reached with the id of the first view that was not found
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(fieldViewId)));
    }
}

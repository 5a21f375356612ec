/*
 * Gives typed access to the dialog_quiz_answers layout: its ConstraintLayout root and six child
 * views held in public final fields. Callers use inflate, which builds the layout through a
 * LayoutInflater and passes the result to bind, or call bind on a view they already inflated. bind
 * resolves every child id in a fixed order and calls the private constructor only when all six are
 * found, so an instance never holds a null field; otherwise it throws a NullPointerException
 * naming the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("ConstantConditions")
public final class DialogQuizAnswersBinding implements ViewBinding {
    /**
     * Root of the layout as cast in bind; a root that is not a ConstraintLayout fails there with
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, after each argument has been checked for null.
     */
    private DialogQuizAnswersBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAgain, @NonNull FrameLayout btnDialogAnswers, @NonNull ImageView btnDialogAnswersClose, @NonNull TextInputEditText etDialog, @NonNull TextInputLayout ilDialog, @NonNull MaterialCardView mcvDialog) {
        this.rootView = rootView;
        this.btnAgain = btnAgain;
        this.btnDialogAnswers = btnDialogAnswers;
        this.btnDialogAnswersClose = btnDialogAnswersClose;
        this.etDialog = etDialog;
        this.ilDialog = ilDialog;
        this.mcvDialog = mcvDialog;
    }

    // binding fields
    @NonNull
    public final TextView btnAgain;
    // binding fields
    @NonNull
    public final FrameLayout btnDialogAnswers;
    // binding fields
    @NonNull
    public final ImageView btnDialogAnswersClose;
    // binding fields
    @NonNull
    public final TextInputEditText etDialog;
    // binding fields
    @NonNull
    public final TextInputLayout ilDialog;
    // binding fields
    @NonNull
    public final MaterialCardView mcvDialog;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQuizAnswersBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root receives no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQuizAnswersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent supply layout params for the root,
        // while keeping root as the inflated layout itself rather than the parent, which inflate
        // would return if asked to attach.
        View root = inflater.inflate(LayoutRes.dialog_quiz_answers, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQuizAnswersBinding bind(@NonNull View view) {
        // field binding
        int fieldViewId;

        // Each lookup below breaks out of this block on null with fieldViewId still holding the
        // failing id, so the return inside runs only when all six lookups succeed.
        missingId: {
        // fieldName: btnAgain
        // fieldClass: android.widget.TextView
        fieldViewId = ViewIds.btn_again;
        // findChildViewById searches the views below view; the cast requires btn_again to be a
        // TextView or subclass, otherwise ClassCastException is thrown rather than the
        // missing-view error.
        TextView btnAgain = (TextView) ViewBindings.findChildViewById(view, fieldViewId);
        if (btnAgain == null) {
            break missingId;
        }

        // fieldName: btnDialogAnswers
        // fieldClass: android.widget.FrameLayout
        fieldViewId = ViewIds.btn_dialog_answers;
        FrameLayout btnDialogAnswers = (FrameLayout) ViewBindings.findChildViewById(view, fieldViewId);
        if (btnDialogAnswers == null) {
            break missingId;
        }

        // fieldName: btnDialogAnswersClose
        // fieldClass: android.widget.ImageView
        fieldViewId = ViewIds.btn_dialog_answers_close;
        ImageView btnDialogAnswersClose = (ImageView) ViewBindings.findChildViewById(view, fieldViewId);
        if (btnDialogAnswersClose == null) {
            break missingId;
        }

        // fieldName: etDialog
        // fieldClass: com.google.android.material.textfield.TextInputEditText
        fieldViewId = ViewIds.et_dialog;
        TextInputEditText etDialog = (TextInputEditText) ViewBindings.findChildViewById(view, fieldViewId);
        if (etDialog == null) {
            break missingId;
        }

        // fieldName: ilDialog
        // fieldClass: com.google.android.material.textfield.TextInputLayout
        fieldViewId = ViewIds.il_dialog;
        TextInputLayout ilDialog = (TextInputLayout) ViewBindings.findChildViewById(view, fieldViewId);
        if (ilDialog == null) {
            break missingId;
        }

        // fieldName: mcvDialog
        // fieldClass: com.google.android.material.card.MaterialCardView
        fieldViewId = ViewIds.mcv_dialog;
        MaterialCardView mcvDialog = (MaterialCardView) ViewBindings.findChildViewById(view, fieldViewId);
        if (mcvDialog == null) {
            break missingId;
        }

        // Example: if et_dialog is absent, three lookups succeed, the fourth breaks out with
        // fieldViewId equal to ViewIds.et_dialog, and the exception names that resource instead of
        // reaching here.
        return new DialogQuizAnswersBinding((ConstraintLayout) view, btnAgain, btnDialogAnswers, btnDialogAnswersClose, etDialog, ilDialog, mcvDialog);
        }
        // reached with the id of the first view that was not found
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(fieldViewId)));
    }
}

package dialog;

import android.content.Context;
import android.view.View;

import app.dialog.ErrorDialog;
import app.resources2.StringIds;

/** Asks whether to take today's attendance reward now: the button takes it, cancel closes. */
public class RewardDialog extends ErrorDialog {
    public RewardDialog(Context context, Runnable onConfirm, Runnable onCancel) {
        super(context);
        setCpTitle(context.getString(StringIds.ac_guide_title));
        setCpDesc(context.getString(StringIds.ac_guide_sub));
        setCpCancel(false);
        setCpOkButton(context.getString(StringIds.ac_popup_btn), (View v) -> onConfirm.run());
        setCpCancelButton(context.getString(StringIds.cancel), (View v) -> onCancel.run());
    }
}

package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.Common;
import res.StringRes;

/**
 * Asks the user to agree to the offerwall's collection of the advertising id and device data; agreeing stores
 * str_privacy_policy_agree = true in the offerwall's preferences, so the dialog is not shown again.
 */
public class PrivacyPolicyDialog extends Dialog {

    public PrivacyPolicyDialog(Activity activity, boolean showAction) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(getContext());
        text.setText(StringRes.str_privacy_policy);
        Button agree = new Button(getContext());
        agree.setText(StringRes.str_agree);
        agree.setOnClickListener(v -> {
            Common.prefs.edit().putBoolean(getContext().getString(StringRes.str_privacy_policy_agree), true).commit();
            dismiss();
        });
        layout.addView(text);
        layout.addView(agree);
        setContentView(layout);
    }
}

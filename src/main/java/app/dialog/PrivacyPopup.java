/*
 * Shows the privacy layout and reports the user's choice through a DismissListener: confirm sends
 * true, while cancel and the back key send false. The button clicks only notify the callback and
 * do not close the dialog themselves, whereas the back key closes it through the default handling
 * before reporting.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import listener.DismissListener;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.ViewIds;

public class PrivacyPopup extends Dialog {

	private final Context context;

	private TextView cancelButton, confirmButton;

	private DismissListener callback;

	public PrivacyPopup(Context context, DismissListener callback) {
		super(context, ResourceStyle.default_screen_dialog);
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		callback.dismissListener(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.dialog_privacy);

		cancelButton = findViewById(ViewIds.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.dismissListener(false);
			}
		});
		confirmButton = findViewById(ViewIds.btn_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.dismissListener(true);
			}
		});
	}

}

package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import listener.DismissListener;
import app.resources2.StringIds;
import app.resources2.ViewIds;

/**
 * The notice of the permissions the app asks for, on the consent screen's layout: confirm asks
 * for them, cancel or back declines (the callback decides what follows).
 */
public class PermissionPopup extends PrivacyPopup {

	public PermissionPopup(Context context, DismissListener callback) {
		super(context, callback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(ViewIds.dialog_title)).setText(StringIds.access_permission);
		((TextView) findViewById(ViewIds.dialog_desc)).setText(StringIds.access_permission_desc);
	}
}

package app.dialog;

import android.content.Context;
import android.view.View;

import app.resources2.StringIds;
import co.draviria.kr.R;

/**
 * The notice that a request could not reach the server: retry (ok) or leave (cancel). The
 * screens set what each button does.
 */
public class NetworkErrorDialog extends ErrorDialog {

	private View.OnClickListener okClickListener, cancelClickListener;

	public NetworkErrorDialog(Context context) {
		super(context);
	}

	public void setOkClickListener(View.OnClickListener listener) {
		okClickListener = listener;
	}

	public void setCancelClickListener(View.OnClickListener listener) {
		cancelClickListener = listener;
	}

	@Override
	public void show() {
		setCpTitle(getContext().getString(StringIds.error_network));
		setCpDesc(getContext().getString(StringIds.error_network_desc));
		setCpCancelButton(getContext().getString(StringIds.exit), cancelClickListener);
		setCpOkButton(getContext().getString(R.string.retry), okClickListener);
		setCpCancel(false);
		super.show();
	}
}

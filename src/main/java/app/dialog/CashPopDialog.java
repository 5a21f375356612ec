package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.resources2.ViewIds;

/**
 * The app's common notice dialog: ErrorDialog's title, texts, editors and button rows, plus the
 * C and D button rows, the info button and the friend-code error line. Like ErrorDialog, setters
 * only store values and show() applies them to a fresh layout.
 */
public class CashPopDialog extends ErrorDialog {

	private String cOkText, cCancelText, dOkText, dCancelText;
	private View.OnClickListener cOkListener, cCancelListener, dOkListener, dCancelListener, infoListener;
	private boolean infoVisible, errorVisible;

	public CashPopDialog(Context context) {
		super(context);
	}

	public void setCpCOkButton(String text, View.OnClickListener listener) {
		cOkText = text;
		cOkListener = listener;
	}

	public void setCpCCancelButton(String text, View.OnClickListener listener) {
		cCancelText = text;
		cCancelListener = listener;
	}

	public void setCpDOkButton(String text, View.OnClickListener listener) {
		dOkText = text;
		dOkListener = listener;
	}

	public void setCpDCancelButton(String text, View.OnClickListener listener) {
		dCancelText = text;
		dCancelListener = listener;
	}

	public void setInfoBtn(boolean isShow, View.OnClickListener listener) {
		infoVisible = isShow;
		infoListener = listener;
	}

	/** Shows the friend-code error line under the editor; it goes once the user types again. */
	public void setError(boolean isShow) {
		errorVisible = isShow;
		View error = findViewById(ViewIds.editor2_error);
		if (error != null) error.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void dismiss() {
		cOkText = cCancelText = dOkText = dCancelText = null;
		infoVisible = errorVisible = false;
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
		if (findViewById(ViewIds.dialog_btns_c) == null) return;
		bindRow(ViewIds.dialog_btns_c, ViewIds.btn_c_cancel, cCancelText, cCancelListener, ViewIds.btn_c_ok, cOkText, cOkListener, ViewIds.c_btn_line);
		bindRow(ViewIds.dialog_btns_d, ViewIds.btn_d_cancel, dCancelText, dCancelListener, ViewIds.btn_d_ok, dOkText, dOkListener, ViewIds.d_btn_line);
		View info = findViewById(ViewIds.btn_info);
		info.setVisibility(infoVisible ? View.VISIBLE : View.GONE);
		info.setOnClickListener(infoListener);
		findViewById(ViewIds.editor2_error).setVisibility(errorVisible ? View.VISIBLE : View.GONE);
		// ErrorDialog hides the editor layer on the first typed character; here the layer stays
		// and the error line goes instead.
		EditText editor = findViewById(ViewIds.dialog_editor2);
		View editorLayer = findViewById(ViewIds.dialog_editor_layer);
		boolean editorShown = editorLayer.getVisibility() == View.VISIBLE;
		editor.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				errorVisible = false;
				findViewById(ViewIds.editor2_error).setVisibility(View.GONE);
				if (editorShown) editorLayer.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void bindRow(int rowId, int cancelId, String cancelText, View.OnClickListener cancelListener,
						 int okId, String okText, View.OnClickListener okListener, int lineId) {
		Button cancel = findViewById(cancelId);
		Button ok = findViewById(okId);
		boolean hasCancel = cancelText != null && !cancelText.isEmpty() && cancelListener != null;
		boolean hasOk = okText != null && !okText.isEmpty() && okListener != null;
		cancel.setText(hasCancel ? cancelText : "");
		cancel.setOnClickListener(cancelListener);
		cancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
		ok.setText(hasOk ? okText : "");
		ok.setOnClickListener(okListener);
		ok.setVisibility(hasOk ? View.VISIBLE : View.GONE);
		findViewById(lineId).setVisibility(hasCancel && hasOk ? View.VISIBLE : View.GONE);
		findViewById(rowId).setVisibility(hasCancel || hasOk ? View.VISIBLE : View.GONE);
	}
}

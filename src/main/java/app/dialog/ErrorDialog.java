/*
 * A reusable, builder-style dialog. Callers store texts, custom views, editor options and button
 * labels with listeners through the setCp* methods. show() then inflates the layout and reveals
 * only the parts whose stored values are set, so setters called after show() take effect on the
 * next show(). dismiss() clears the stored texts and custom views and blanks the views, so one
 * instance can be reused for a different message. Button rows are shown according to which buttons
 * ended up visible.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.AppUtil;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.ViewIds;

public class ErrorDialog extends Dialog {

	private RelativeLayout customViewHolder, customViewHolder2;
	private View customView, customView2;
	private String titleText, editorHint;
	private TextView titleView, descriptionView, description1View, goldView, subDescriptionView;
	private CharSequence descriptionText, description1Text, subDescriptionText, goldText;
	private LinearLayout buttonsLayer, subDescriptionLayer, goldLayer, goldIconLayer;
	private Button neutralButton, cancelButton, okButton;
	private RelativeLayout buttonRow1, buttonRow2;
	private EditText editorView;
	private String neutralText, cancelText, okText;
	/**
	 * Defaults to true and is reset to true by dismiss(), so a non-cancelable setting lasts for a
	 * single showing.
	 */
	private boolean cancelable = true;
	private View.OnClickListener neutralListener, cancelListener, okListener;
	private RelativeLayout editorLayer;
	private EditText secondEditor;
	private LinearLayout secondEditorHint;
	private String secondaryCancelText, secondaryOkText;
	private LinearLayout secondaryButtonsLayer;
	private RelativeLayout secondaryButtonRow;
	private Button secondaryCancelButton, secondaryOkButton;
	private View.OnClickListener secondaryCancelListener, secondaryOkListener;
	/**
	 * editorVisible is set by setCpEdit(boolean) and read once in show() to reveal the second
	 * editor's layer.
	 */
	private boolean reserved = false, editorVisible = false;
	/**
	 * OR-ed with TYPE_CLASS_TEXT when the first editor is shown; dismiss() resets it to plain
	 * text.
	 */
	private int inputType = EditorInfo.TYPE_CLASS_TEXT;

	public ErrorDialog(Context context) {
		super(context, ResourceStyle.CPSupportDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void dismiss() {
		cancelable = true;
		inputType = EditorInfo.TYPE_CLASS_TEXT;

		// Custom views are detached from their holders so they can be added again to a freshly
		// inflated holder later; a view that still has a parent cannot be added elsewhere.
		if (customViewHolder != null) {
			customViewHolder.removeAllViews();
			customViewHolder.setVisibility(View.GONE);
		}
		customView = null;

		if (customViewHolder2 != null) {
			customViewHolder2.removeAllViews();
			customViewHolder2.setVisibility(View.GONE);
		}
		customView2 = null;

		if (titleView != null) {
			titleView.setText("");
			titleView.setVisibility(View.GONE);
		}
		titleText = null;

		if (descriptionView != null) {
			descriptionView.setText("");
			descriptionView.setVisibility(View.GONE);
		}
		descriptionText = null;

		if (description1View != null) {
			description1View.setText("");
			description1View.setVisibility(View.GONE);
		}
		description1Text = null;

		if (goldLayer != null) {
			goldLayer.setVisibility(View.GONE);
		}
		goldText = null;

		if (goldView != null) {
			goldView.setText("");
		}

		if (subDescriptionView != null) {
			subDescriptionView.setText("");
		}
		subDescriptionText = null;
		if (subDescriptionLayer != null) {
			subDescriptionLayer.setVisibility(View.GONE);
		}
		if (subDescriptionView != null) {
			subDescriptionView.setVisibility(View.GONE);
		}

		if (editorView != null) {
			editorView.setText("");
			editorView.setHint("");
			editorView.setVisibility(View.GONE);
		}
		editorHint = null;

		if (neutralButton != null) {
			neutralButton.setText("");
			neutralButton.setVisibility(View.GONE);
		}
		neutralText = null;
		if (buttonsLayer != null) {
			buttonsLayer.setVisibility(View.GONE);
		}

		if (cancelButton != null) {
			cancelButton.setText("");
			cancelButton.setVisibility(View.GONE);
		}
		cancelText = null;

		if (okButton != null) {
			okButton.setText("");
			// Here the OK button loses its click handler but keeps its visibility; show() hides it
			// again after re-inflating.
			okButton.setOnClickListener(null);
		}
		okText = null;
		if (secondaryButtonsLayer != null) {
			secondaryButtonsLayer.setVisibility(View.GONE);
		}
		if (secondaryCancelButton != null) {
			secondaryCancelButton.setText("");
			secondaryCancelButton.setVisibility(View.GONE);
		}
		secondaryCancelText = null;

		if (secondaryOkButton != null) {
			secondaryOkButton.setText("");
			secondaryOkButton.setVisibility(View.GONE);
		}
		secondaryOkText = null;

		super.dismiss();
	}

	/**
	 * Returns the first editor's text, or an empty string when the editor has not been inflated
	 * yet or holds no text.
	 */
	public String getCpEditText() {
		if (editorView != null && !editorView.getText().toString().equals("")) {
			return editorView.getText().toString();
		} else {
			return "";
		}
	}

	/**
	 * Same contract as getCpEditText, for the second editor.
	 */
	public String getCpEditText2() {
		if (secondEditor != null && !secondEditor.getText().toString().equals("")) {
			return secondEditor.getText().toString();
		} else {
			return "";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The secondary-row buttons follow the same rule as the main ones: in show() each appears only
	 * with a non-empty label and a non-null listener.
	 */
	public void setCpBCancelButton(String cancelText, View.OnClickListener listener) {
		this.secondaryCancelText = cancelText;
		this.secondaryCancelListener = listener;
	}

	public void setCpBOkButton(String okTtext, View.OnClickListener listener) {
		this.secondaryOkText = okTtext;
		this.secondaryOkListener = listener;
	}

	/**
	 * Applied through setCancelable() at the end of show().
	 */
	public void setCpCancel(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setCpCancelButton(String cancelText, View.OnClickListener listener) {
		this.cancelText = cancelText;
		this.cancelListener = listener;
	}

	public void setCpDesc(CharSequence description) {
		this.descriptionText = description;
	}

	public void setCpDesc1(CharSequence description1) {
		this.description1Text = description1;
	}

	public void setCpDescSub(CharSequence supportDescription) {
		this.subDescriptionText = supportDescription;
	}

	/**
	 * When true, show() makes the second editor's layer visible; when false, the layout's own
	 * default applies.
	 */
	public void setCpEdit(boolean isShow) {
		editorVisible = isShow;
	}

	/**
	 * A non-empty hint is what makes the first editor visible. The inputType flags are OR-ed with
	 * TYPE_CLASS_TEXT, so passing TYPE_TEXT_VARIATION_PASSWORD gives a masked text field.
	 */
	public void setCpEdit(String hint, int inputType) {
		editorHint = hint;
		this.inputType = inputType;
	}

	/**
	 * Acts on the inflated view, so show() must have run first. Clearing the hint also keeps the
	 * editor hidden on the next show().
	 */
	public void setCpEditGone() {
		editorView.setVisibility(View.GONE);
		editorHint = null;
	}

	/**
	 * Requires show() first. Nulling secondEditorHint also turns the second editor's text watcher
	 * into a no-op.
	 */
	public void setCpEditGone2() {
		editorLayer.setVisibility(View.GONE);
		secondEditorHint = null;
	}

	/**
	 * Both error setters need show() to have run, since the editors are assigned there.
	 */
	public void setCpEditorError(String error) {
		editorView.setError(error);
	}

	public void setCpEditorError2(String error) {
		secondEditor.setError(error);
	}

	public void setCpNeutralityButton(String neutralText, View.OnClickListener listener) {
		this.neutralText = neutralText;
		this.neutralListener = listener;
	}

	public void setCpOkButton(String okText, View.OnClickListener listener) {
		this.okText = okText;
		this.okListener = listener;
	}

	public void setCpTitle(String title) {
		titleText = title;
	}

	/**
	 * Added to the top holder in show(); the view must not already have a parent.
	 */
	public void setCpView(View view) {
		customView = view;
	}

	public void setCpView2(View view) {
		customView2 = view;
	}

	/**
	 * Shown with a leading minus sign in front of the setComma-formatted text.
	 */
	public void setGoldCoin(CharSequence gold) {
		goldText = gold;
	}

	@Override
	public void show() {
		try {
			setContentView(LayoutRes.dialog_new_cashpop);

			customViewHolder = findViewById(ViewIds.dialog_custom_view);
			titleView = findViewById(ViewIds.dialog_title);
			descriptionView = findViewById(ViewIds.dialog_desc);
			descriptionView.setMovementMethod(new ScrollingMovementMethod());
			description1View = findViewById(ViewIds.dialog_desc1);
			description1View.setMovementMethod(new ScrollingMovementMethod());
			goldLayer = findViewById(ViewIds.dialog_gold_coin_layer);
			goldIconLayer = findViewById(ViewIds.layer_gold);
			goldView = findViewById(ViewIds.tv_gold);
			subDescriptionView = findViewById(ViewIds.dialog_desc_sub);
			subDescriptionView.setMovementMethod(new ScrollingMovementMethod());
			subDescriptionLayer = findViewById(ViewIds.offer_desc);
			editorView = findViewById(ViewIds.dialog_editor);
			editorView.setFilters(new InputFilter[]{AppUtil.spaceFilter});

			customViewHolder2 = findViewById(ViewIds.dialog_custom_view2);
			buttonsLayer = findViewById(ViewIds.dialog_btns);
			buttonsLayer.setVisibility(View.GONE);
			neutralButton = findViewById(ViewIds.btn_neutrality);
			cancelButton = findViewById(ViewIds.btn_cancel);
			okButton = findViewById(ViewIds.btn_ok);
			neutralButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);

			buttonRow1 = findViewById(ViewIds.btn_line1);
			buttonRow2 = findViewById(ViewIds.btn_line2);
			buttonRow1.setVisibility(View.GONE);
			buttonRow2.setVisibility(View.GONE);

			secondaryButtonsLayer = findViewById(ViewIds.dialog_btns_b);
			secondaryButtonsLayer.setVisibility(View.GONE);
			secondaryCancelButton = findViewById(ViewIds.btn_b_cancel);
			secondaryButtonRow = findViewById(ViewIds.b_btn_line);
			secondaryOkButton = findViewById(ViewIds.btn_b_ok);
			secondaryCancelButton.setVisibility(View.GONE);
			secondaryOkButton.setVisibility(View.GONE);
			editorLayer = findViewById(ViewIds.dialog_editor_layer);
			secondEditor = findViewById(ViewIds.dialog_editor2);
			secondEditorHint = findViewById(ViewIds.dialog_editor2_hint);
			// While the second editor is empty, its hint overlay is visible. Once text is typed,
			// both the hint and the whole editor layer are hidden.
			secondEditor.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (ErrorDialog.this.secondEditorHint == null) {
						return;
					}
					if (ErrorDialog.this.secondEditor.getText().toString().length() <= 0) {
						ErrorDialog.this.secondEditorHint.setVisibility(View.VISIBLE);
					} else {
						ErrorDialog.this.secondEditorHint.setVisibility(View.GONE);
						ErrorDialog.this.editorLayer.setVisibility(View.GONE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			if (editorVisible) {
				editorLayer.setVisibility(View.VISIBLE);
			}

			if (customView != null) {
				customViewHolder.addView(customView);
				customViewHolder.setVisibility(View.VISIBLE);
			}

			if (titleText != null && !titleText.equals("")) {
				titleView.setText(titleText);
				titleView.setVisibility(View.VISIBLE);
			}

			if (descriptionText != null && !descriptionText.equals("")) {
				descriptionView.setText(descriptionText);
				descriptionView.setVisibility(View.VISIBLE);
			}

			// The amount row appears for any non-empty text, but its icon is hidden when the text
			// is exactly "0"; for example, "0" still displays "-" plus the formatted zero, just
			// without the icon.
			if (goldText != null && !goldText.equals("")) {
				goldView.setText("-" + AppUtil.setComma(goldText + "", true, false));

				if (goldText.equals("0") || goldText.equals("")) {
					goldIconLayer.setVisibility(View.GONE);
				} else {
					goldIconLayer.setVisibility(View.VISIBLE);
				}

				goldLayer.setVisibility(View.VISIBLE);
			}

			if (description1Text != null && !description1Text.equals("")) {
				description1View.setText(description1Text);
				description1View.setVisibility(View.VISIBLE);
			}

			if (subDescriptionText != null && !subDescriptionText.equals("")) {
				subDescriptionView.setText(subDescriptionText);
				subDescriptionView.setVisibility(View.VISIBLE);
				subDescriptionLayer.setVisibility(View.VISIBLE);
			}

			if (editorHint != null && !editorHint.equals("")) {
				editorView.setHint(editorHint);
				editorView.setVisibility(View.VISIBLE);
				editorView.setInputType(EditorInfo.TYPE_CLASS_TEXT | inputType);
			}

			if (customView2 != null) {
				customViewHolder2.addView(customView2);
				customViewHolder2.setVisibility(View.VISIBLE);
			}

			// Each main button needs both a non-empty label and a listener; a label without a
			// listener leaves the button hidden.
			if (neutralText != null && !neutralText.equals("") && neutralListener != null) {
				buttonsLayer.setVisibility(View.VISIBLE);
				neutralButton.setText(neutralText);
				neutralButton.setOnClickListener(neutralListener);
				neutralButton.setVisibility(View.VISIBLE);
			}

			if (cancelText != null && !cancelText.equals("") && cancelListener != null) {
				buttonsLayer.setVisibility(View.VISIBLE);
				cancelButton.setText(cancelText);
				cancelButton.setOnClickListener(cancelListener);
				cancelButton.setVisibility(View.VISIBLE);
			}

			if (okText != null && !okText.equals("") && okListener != null) {
				buttonsLayer.setVisibility(View.VISIBLE);
				okButton.setText(okText);
				okButton.setOnClickListener(okListener);
				okButton.setVisibility(View.VISIBLE);
			}

			// buttonRow1 shows only when neutral and cancel are both visible, and buttonRow2 only
			// when cancel and OK are both visible. With OK alone, neither row appears.
			if (neutralButton.getVisibility() == View.VISIBLE && cancelButton.getVisibility() == View.VISIBLE) {
				buttonRow1.setVisibility(View.VISIBLE);
			} else {
				buttonRow1.setVisibility(View.GONE);
			}

			if (cancelButton.getVisibility() == View.VISIBLE && okButton.getVisibility() == View.VISIBLE) {
				buttonRow2.setVisibility(View.VISIBLE);
			} else {
				buttonRow2.setVisibility(View.GONE);
			}

			if (secondaryCancelText != null && !secondaryCancelText.equals("") && secondaryCancelListener != null) {
				secondaryButtonsLayer.setVisibility(View.VISIBLE);
				secondaryCancelButton.setText(secondaryCancelText);
				secondaryCancelButton.setOnClickListener(secondaryCancelListener);
				secondaryCancelButton.setVisibility(View.VISIBLE);
			}

			if (secondaryOkText != null && !secondaryOkText.equals("") && secondaryOkListener != null) {
				secondaryButtonsLayer.setVisibility(View.VISIBLE);
				secondaryOkButton.setText(secondaryOkText);
				secondaryOkButton.setOnClickListener(secondaryOkListener);
				secondaryOkButton.setVisibility(View.VISIBLE);
			}

			// Same pairing rule for the secondary row: it needs both secondary buttons visible.
			if (secondaryCancelButton.getVisibility() == View.VISIBLE && secondaryOkButton.getVisibility() == View.VISIBLE) {
				secondaryButtonRow.setVisibility(View.VISIBLE);
			} else {
				secondaryButtonRow.setVisibility(View.GONE);
			}

			// Applied just before showing so that this showing's cancelable flag takes effect.
			setCancelable(cancelable);

			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

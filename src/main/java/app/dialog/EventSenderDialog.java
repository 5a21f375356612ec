/*
 * Provides two dialog forms. open(title, callback) shows a full-screen form with name, email and
 * phone fields. On confirm it checks that each field is non-empty, in order, and passes the three
 * strings to the EventSender without closing. The three-argument constructor with setType("event")
 * and setImg makes show() replace the content with a built-in layout: the image, plus confirm and
 * cancel buttons that run the given Runnables. Set setCpCancel, setType and setImg before open()
 * or show(), since those methods read them.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.listener.EventSender;
import app.net.AppUtil;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.StringIds;
import app.resources2.ViewIds;

public class EventSenderDialog extends Dialog {

	/**
	 * open() reads this when it calls setCancelable, so it must be set before open().
	 */
	private boolean cp_cancel = true;
	private Context context;

	private TextView txt_title;

	private EditText editInput1;
	private EditText editInput2;
	private EditText editInput3;

	private Button btn_confirm;
	private RelativeLayout btn_back;

	public EventSenderDialog(Context context) {
		super(context, ResourceStyle.CPAlertDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void setCpCancel(boolean input) {
		this.cp_cancel = input;
	}

	public void open(String title, final EventSender cb_editInput) {

		// The form layout is set here, on each call to open(), not in onCreate.
		setContentView(LayoutRes.dialog_event_info_sender);

		try {
			txt_title = findViewById(ViewIds.tv_title);
			btn_back = findViewById(ViewIds.btn_back);

			editInput1 = findViewById(ViewIds.et_input1);
			editInput2 = findViewById(ViewIds.et_input2);
			editInput3 = findViewById(ViewIds.et_input3);

			btn_confirm = findViewById(ViewIds.btn_confirm);

			btn_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

			btn_confirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						String input1 = editInput1.getEditableText()
								.toString();
						String input2 = editInput2.getEditableText()
								.toString();
						String input3 = editInput3.getEditableText()
								.toString();

						// Only the first empty field, checked as name, then email, then phone,
						// gets an error. The callback runs only when all three are non-empty.
						if (input1.equals("")) {
							editInput1.setError(context.getResources().getString(StringIds.g_error_h));
						} else if (input2.equals("")) {
							editInput2.setError(context.getResources().getString(StringIds.g_error_n));
						} else if (input3.equals("")) {
							editInput3.setError(context.getResources().getString(StringIds.g_error_b));
						} else {
							// The dialog stays open after the callback. Closing it is left to the
							// caller or to the back button.
							cb_editInput.eventSender(input1, input2, input3);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			txt_title.setText(title);

			editInput1.setHint(context.getResources().getString(StringIds.p_input_name));
			editInput1.setInputType(InputType.TYPE_CLASS_TEXT);
			editInput2.setHint(context.getResources().getString(StringIds.email));
            // These input types bring up an email keyboard for the second field and a phone keypad
            // for the third.
            editInput2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
			editInput3.setHint(context.getResources().getString(StringIds.phone_number));
			editInput3.setInputType(InputType.TYPE_CLASS_PHONE);

			setCancelable(cp_cancel);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The window is stretched to full screen after the content is set, and before show().
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);

		show();
	}

	/**
	 * Used only in "event" mode. The one-argument constructor leaves them null, so "event" mode
	 * needs the three-argument constructor.
	 */
	private Runnable onConfirm, onCancel;
	private String type = "", img;

	/**
	 * The event prompt (setType("event")): the event's image with a confirm and a cancel button.
	 */
	public EventSenderDialog(Context context, Runnable onConfirm, Runnable onCancel) {
		this(context);
		this.onConfirm = onConfirm;
		this.onCancel = onCancel;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public void show() {
		// Any type other than "event" leaves whatever content is already set, such as the form set
		// by open().
		if (type.equals("event")) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			ImageView image = new ImageView(context);
			// Glide loads img into the view after it is shown. The view's height is fixed at
			// 200dp.
			Glide.with(context).load(img).into(image);
			layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(200)));
			Button ok = new Button(context);
			ok.setText(context.getString(StringIds.btn_confirm));
			// Neither button closes the dialog. Closing is up to the Runnables.
			ok.setOnClickListener(v -> onConfirm.run());
			layout.addView(ok);
			Button cancel = new Button(context);
			cancel.setText(context.getString(StringIds.btn_cancel));
			cancel.setOnClickListener(v -> onCancel.run());
			layout.addView(cancel);
			setContentView(layout);
		}
		super.show();
	}
}

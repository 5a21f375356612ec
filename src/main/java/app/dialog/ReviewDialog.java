/*
 * Asks the user to rate the app with three choices: yes, bad and no. Each choice is forwarded to
 * the matching RateListener method. The layout is set up and the buttons are wired in onCreate,
 * which runs on the first show(). The buttons do not dismiss the dialog, so the listener decides
 * whether to close it. The show() and dismiss() overrides only delegate to Dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import listener.RateListener;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.StringIds;
import app.resources2.ViewIds;

/*-----------------------------------------
 *  리뷰 다이얼로그( 평가 요청 ) 
 *-----------------------------------------*/

public class ReviewDialog extends Dialog {
	private final Context context;
	private final RateListener listener;
	private RelativeLayout yesButton, badButton;
	private Button noButton;

	public ReviewDialog(Context context, RateListener rateListener) {
		super(context, ResourceStyle.CPSupportDialog);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.listener = rateListener;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up right after the content is set. The buttons exist only from the
		// first show() onward.
		setContentView(LayoutRes.dialog_review);
		yesButton = findViewById(ViewIds.btn_yes);
		yesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.yes();
			}
		});
		badButton = findViewById(ViewIds.btn_bad);
		badButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.bad();
			}
		});
		noButton = findViewById(ViewIds.btn_no);
		// Wraps the "no" text in <u> so it shows as underlined. API 24 and later use the
		// flag-taking fromHtml, and older versions use the one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			noButton.setText(Html.fromHtml("<u>" + context.getResources().getString(StringIds.review_no) + "</u>", Html.FROM_HTML_MODE_LEGACY));
		}else{
			noButton.setText(Html.fromHtml("<u>" + context.getResources().getString(StringIds.review_no) + "</u>"));
		}
		noButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.no();
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}
}

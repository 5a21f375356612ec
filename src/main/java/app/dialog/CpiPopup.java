/*
 * Shows a full-screen dialog for one MissionItem. open() inflates the layout, fills either the
 * icon-style block or the wide-style block depending on the item's ad type, and builds a bulleted
 * instruction list whose lines depend on the action type and the task. The reward amount appears
 * only when the item's cash string parses to a positive number. Pressing OK hands the item to the
 * AdStartListener; the dialog does not dismiss itself. All view lookups happen inside open(), so
 * the view fields are usable only after it has run.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.db.MissionItem;
import listener.AdStartListener;
import app.net.AppUtil;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.bumptech.glide.Glide;

public class CpiPopup extends Dialog {

	private LinearLayout iconLayer, wideLayer;
	/**
	 * Kept alongside the dialog so open() can resolve strings and colors and construct the bullet
	 * rows.
	 */
	private final Context context;
	private ImageView iconImage;
	private TextView titleView, descView;
	private LinearLayout goldLayer;
	private TextView goldView;
	private ImageView wideImage;
	private TextView wideTitleView, wideDescView;
	private LinearLayout wideGoldLayer;
	private TextView wideGoldView, subView;
	private LinearLayout descLayer;
	private Button okButton;

	public CpiPopup(Context context) {
		super(context, ResourceStyle.CPSupportDialog);
		// Must run before any setContentView call, which is why it sits in the constructor while
		// content is set later in open().
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 커스텀 다이얼로그 타이틀을 없애주는 코드

		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds one item, stretches the window to match the parent in both directions and shows it. An
	 * exception while binding is printed and swallowed, and the window sizing and show() after the
	 * try still run.
	 */
	public void open(MissionItem item, AdStartListener listener) {
		try {
			setContentView(LayoutRes.dialog_cpi);

			iconLayer = findViewById(ViewIds.layer_icon);
			wideLayer = findViewById(ViewIds.layer_wide);
			iconImage = findViewById(ViewIds.iv_icon);
			titleView = findViewById(ViewIds.tv_title);
			descView = findViewById(ViewIds.tv_desc);
			goldLayer = findViewById(ViewIds.layer_gold);
			goldView = findViewById(ViewIds.tv_gold);

			wideImage = findViewById(ViewIds.iv_wide);
			wideTitleView = findViewById(ViewIds.tv_wtitle);
			wideDescView = findViewById(ViewIds.tv_wdesc);
			wideGoldLayer = findViewById(ViewIds.layer_wgold);
			wideGoldView = findViewById(ViewIds.tv_wgold);
			subView = findViewById(ViewIds.tv_sub);

			descLayer = findViewById(ViewIds.desc_layer);

			okButton = findViewById(ViewIds.btn_ok);

			// Ad type "1" uses the icon block and hides the wide block; every other value falls to
			// the wide block. A null ad type throws here and lands in the outer catch, skipping
			// the rest of the binding.
			if (item.getAdType().equals("1")) {
				iconLayer.setVisibility(View.VISIBLE);
				wideLayer.setVisibility(View.GONE);
				// Glide loads the image asynchronously and substitutes icon_new if loading fails;
				// the wide branch does the same.
				Glide.with(iconImage.getContext())
						.load(item.getImage())
						.error(DrawableIds.icon_new)
						.into(iconImage);

				titleView.setText(item.getName());
				descView.setText(item.getAdtxt());

				try {
					// Parsed as a double, so "150" gives 150.0, which reaches setComma as the text
					// "150.0". A zero or negative value hides the reward row, and so does an
					// unparsable string, because the NumberFormatException is caught here. The
					// wide branch does the same.
					double coin = Double.parseDouble(item.getCash());
					if (coin > 0) {
						goldLayer.setVisibility(View.VISIBLE);
						goldView.setText(AppUtil.setComma("" + coin, true, false));
					} else {
						goldLayer.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					goldLayer.setVisibility(View.GONE);
				}
			} else {
				iconLayer.setVisibility(View.GONE);
				wideLayer.setVisibility(View.VISIBLE);
				Glide.with(wideImage.getContext())
						.load(item.getImage())
						.error(DrawableIds.icon_new)
						.into(wideImage);

				wideTitleView.setText(item.getName());
				wideDescView.setText(item.getAdtxt());

				try {
					double coin = Double.parseDouble(item.getCash());
					if (coin > 0) {
						wideGoldLayer.setVisibility(View.VISIBLE);
						wideGoldView.setText(AppUtil.setComma("" + coin, true, false));
					} else {
						wideGoldLayer.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					wideGoldLayer.setVisibility(View.GONE);
				}
			}

			String descContent;

			// Three text variants. Action type "2" gives four lines (desc2 to desc5) and hides the
			// sub text. Otherwise, task "2" or "3" gives the five run lines with cpi_run_sub, and
			// any other task gives the five confirm lines with cpi_confirm_sub.
			if (item.getActionType().equals("2")) {
				subView.setVisibility(View.GONE);
				descContent = context.getResources().getString(StringIds.cpi_confirm_desc2) + "\n";
				descContent += context.getResources().getString(StringIds.cpi_confirm_desc3) + "\n";
				descContent += context.getResources().getString(StringIds.cpi_confirm_desc4) + "\n";
				descContent += context.getResources().getString(StringIds.cpi_confirm_desc5);
			} else {
				if (!item.getTask().equals("2") && !item.getTask().equals("3")) {
					subView.setVisibility(View.VISIBLE);
					subView.setText(context.getResources().getString(StringIds.cpi_confirm_sub));
					descContent = context.getResources().getString(StringIds.cpi_confirm_desc1) + "\n";
					descContent += context.getResources().getString(StringIds.cpi_confirm_desc2) + "\n";
					descContent += context.getResources().getString(StringIds.cpi_confirm_desc3) + "\n";
					descContent += context.getResources().getString(StringIds.cpi_confirm_desc4) + "\n";
					descContent += context.getResources().getString(StringIds.cpi_confirm_desc5);
				} else {
					subView.setVisibility(View.VISIBLE);
					subView.setText(context.getResources().getString(StringIds.cpi_run_sub));
					descContent = context.getResources().getString(StringIds.cpi_run_desc1) + "\n";
					descContent += context.getResources().getString(StringIds.cpi_run_desc2) + "\n";
					descContent += context.getResources().getString(StringIds.cpi_run_desc3) + "\n";
					descContent += context.getResources().getString(StringIds.cpi_run_desc4) + "\n";
					descContent += context.getResources().getString(StringIds.cpi_run_desc5);
				}
			}
			// Lines are joined with newlines and split again so that each becomes its own bullet
			// row. A string resource that itself contains a newline therefore yields extra rows.
			String[] content = descContent.split("\n");

			for (int i = 0; i < content.length; i++) {
				// Each row is a horizontal layout holding a fixed "- " marker and a full-width
				// text, both in the text_desc color. Rows are appended to descLayer in list order.
				LinearLayout bulletLayer = new LinearLayout(context);
				bulletLayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				bulletLayer.setGravity(Gravity.TOP | Gravity.LEFT);
				bulletLayer.setOrientation(LinearLayout.HORIZONTAL);
				TextView bullet = new TextView(context);
				bullet.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				bullet.setTextColor(ContextCompat.getColor(context, ColorRes.text_desc));
				bullet.setText("- ");
				bulletLayer.addView(bullet);
				TextView text = new TextView(context);
				text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				text.setTextColor(ContextCompat.getColor(context, ColorRes.text_desc));
				text.setText(content[i]);
				bulletLayer.addView(text);
				descLayer.addView(bulletLayer);
			}

			// The click only passes the item to the listener; closing the dialog or starting
			// anything is left to the listener.
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.start(item);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Placed after the try, so the full-screen sizing and show() happen even when binding
		// threw part-way.
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lpWindow.height = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lpWindow);

		show();
	}


}

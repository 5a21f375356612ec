/*
 * Binds a list of GiftItem coupons into rows that can expand to show product details, a barcode
 * and a copy button. The constructor caches the inflater, the clipboard service and the list that
 * getItem reads from. getView either inflates the row layout and stores a CouponViewHolder as the
 * view tag, or takes that holder back from a recycled view. Every bind then sets each view's
 * visibility, text, color and strike-through in both branches of each check, because a recycled
 * row still carries whatever the previous coupon left on it. Whether a row is expanded depends
 * only on the item's select flag.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.db.GiftItem;
import app.net.AppUtil;

import barcode.BitmapConverter;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;

public class CouponAdapter extends ArrayAdapter{

	private String TAG = getClass().toString();

	private LayoutInflater inflater;

	private Context context;

	private int layoutRes;

	/**
	 * Same list handed to the superclass; getItem reads from it directly and casts each entry to
	 * GiftItem.
	 */
	private ArrayList items;

	/**
	 * Clipboard service fetched once here and reused by every copy button listener this adapter
	 * creates.
	 */
	private ClipboardManager clipboard;
	
	public CouponAdapter(Context context, int layoutRes, ArrayList<GiftItem> items) {
		super(context, layoutRes, items);
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;

		this.clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CouponViewHolder holder;
		// With no recycled view, the row is inflated and every child is looked up once, then kept
		// in a holder stored as the view tag so later binds skip findViewById.
		if(view == null) {
			view = inflater.inflate(layoutRes, null);
			holder = new CouponViewHolder();

			holder.root = view.findViewById(app.resources2.ViewIds.root);
			holder.titleView = view.findViewById(app.resources2.ViewIds.tv_title);
			holder.cashView = view.findViewById(app.resources2.ViewIds.tv_cash);
			holder.dateView = view.findViewById(app.resources2.ViewIds.tv_date);
			holder.arrowView = view.findViewById(app.resources2.ViewIds.iv_arrow);
			holder.subRoot = view.findViewById(app.resources2.ViewIds.sub_root);
			holder.productImage = view.findViewById(app.resources2.ViewIds.iv_product);
			holder.productName = view.findViewById(app.resources2.ViewIds.tv_product);
			holder.barcodeImage = view.findViewById(app.resources2.ViewIds.iv_barcode);
			holder.copyButton = view.findViewById(app.resources2.ViewIds.btn_copy);
			holder.codeView = view.findViewById(app.resources2.ViewIds.tv_code);
			holder.contentView = view.findViewById(app.resources2.ViewIds.tv_content);

			view.setTag(holder);
		} else {
			holder = (CouponViewHolder)view.getTag();
		}

		// Because getItem already casts, this test is false only for a null entry, in which case
		// the row is returned with whatever it showed before.
		if(getItem(position) instanceof GiftItem) {
			final GiftItem gift = getItem(position);
			if(gift != null) {
				holder.root.setVisibility(View.VISIBLE);
				// Giving the expanded section a click listener makes it clickable, so taps inside
				// it are consumed there instead of reaching the list row.
				holder.subRoot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// nothing
					}
				}); // touch 처리
				// A cancelled coupon never expands and shows no arrow, whatever its select flag
				// says.
				if(gift.getIsCancel().equals("Y")) {// 구매 취소한 아이템 처리
					holder.subRoot.setVisibility(View.GONE);
					holder.arrowView.setVisibility(View.GONE);
				} else {
					holder.arrowView.setVisibility(View.VISIBLE);
					if(gift.isSelect()) { // 현재 보여지고 있다면
						holder.subRoot.setVisibility(View.VISIBLE);
						holder.arrowView.setImageDrawable(ContextCompat.getDrawable(context, app.resources2.DrawableIds.btn_up1));
					} else {
						holder.subRoot.setVisibility(View.GONE);
						holder.arrowView.setImageDrawable(ContextCompat.getDrawable(context, app.resources2.DrawableIds.btn_down1));
					}
				}

				// inner content
				if(gift.getG_img() != null && !gift.getG_img().equals("")) {
					// Glide load failures go to the error drawable; this catch only covers
					// exceptions thrown while starting the request.
					try {
						Glide.with(holder.productImage.getContext())
								.load(gift.getG_img())
								.placeholder(app.resources2.DrawableIds.icon_256)
								.error(app.resources2.DrawableIds.icon_256).into(holder.productImage);
					} catch(Exception e) {
						
					}
				} else {
					// Clearing cancels any request still pending from this row's previous coupon,
					// which could otherwise finish later and replace the default icon.
					Glide.with(holder.productImage.getContext()).clear(holder.productImage);
					holder.productImage.setImageResource(app.resources2.DrawableIds.icon_256);
				}
				if(gift.getG_title() != null && !gift.getG_title().equals("")) {
					String isCash = "";
					if(gift.getIsCash() != null && !gift.getIsCash().equals("")) {
						isCash = gift.getIsCash();
					}
					int done = gift.getDone();
					// The cash badge shows only when isCash is "Y" and done is 0; a null or empty
					// isCash counts as not cash.
					if(isCash.equals("Y") && done == 0) {
						holder.cashView.setVisibility(View.VISIBLE);
					} else {
						holder.cashView.setVisibility(View.GONE);
					}

					holder.titleView.setText(gift.getG_title());
					try {
						// Strike-through is OR'd in for cancelled coupons and masked out
						// otherwise, leaving the other paint flags unchanged.
						if(gift.getIsCancel().equals("Y")) {
							holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						} else {
							holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
						}
					} catch(Exception e) {

					}
				} else { // 제목이 없다??
					holder.cashView.setVisibility(View.GONE);
					holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
					holder.titleView.setText("");
				}
				if(gift.getRegdate() != null && !gift.getRegdate().equals("")) {
					holder.dateView.setText(AppUtil.getDateTime(gift.getRegdate()));
				} else {
					holder.dateView.setText("");
				}
				if(gift.getG_name() != null && !gift.getG_name().equals("")) {
					holder.productName.setText(gift.getG_name());
				} else {
					holder.productName.setText("");
				}

				// exdate is a decimal string of epoch seconds, compared against the current time
				// in seconds; a value that does not parse as a long throws NumberFormatException
				// here.
				if(Long.parseLong(gift.getExdate()) < System.currentTimeMillis()/1000) { // expire 되었다면 ~
					holder.titleView.setTextColor(ContextCompat.getColor(context, app.resources2.ColorRes.store_disable_product));
					holder.dateView.setTextColor(ContextCompat.getColor(context, app.resources2.ColorRes.store_disable_date));
					holder.productName.setTextColor(ContextCompat.getColor(context, app.resources2.ColorRes.store_disable_product));
				} else {
					holder.titleView.setTextColor(ContextCompat.getColor(context, android.R.color.black));
					holder.dateView.setTextColor(ContextCompat.getColor(context, app.resources2.ColorRes.btn_event_cancel_press));
					holder.productName.setTextColor(ContextCompat.getColor(context, android.R.color.black));
				}

				// A barcode is drawn only for a non-empty code whose isBarcode flag is "Y"; it is
				// encoded as CODE_128 into a 300 by 80 BitMatrix, which BitmapConverter turns into
				// the bitmap.
				if(gift.getG_code() != null && !gift.getG_code().equals("") && gift.getIsBarcode().equals("Y")) {
					holder.barcodeImage.setVisibility(View.VISIBLE);
					MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
					try {
						BitMatrix bitMatrix = multiFormatWriter.encode(gift.getG_code(), BarcodeFormat.CODE_128, 300, 80);
						BitmapConverter converter  = new BitmapConverter();
						Bitmap barcode = converter.createBitmap(bitMatrix);
						holder.barcodeImage.setImageBitmap(barcode);
					} catch(WriterException e) {
						e.printStackTrace();
						// If encoding fails, the image is hidden rather than left showing the
						// previous row's barcode.
						holder.barcodeImage.setVisibility(View.GONE);
					} catch(Exception e) {
						e.printStackTrace();
						holder.barcodeImage.setVisibility(View.GONE);
					}

				} else {
					holder.barcodeImage.setVisibility(View.GONE);
				}

				if(gift.getIsCopy().equals("Y")) {
					holder.copyButton.setVisibility(View.VISIBLE);
					// Keeping the button unfocusable lets the ListView still deliver item clicks
					// for the row.
					holder.copyButton.setFocusable(false);
					holder.copyButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The code serves as both clip label and text; the listener captures
							// this bind's gift, so a recycled row copies its current coupon.
							ClipData clip = ClipData.newPlainText(gift.getG_code(), gift.getG_code());
							clipboard.setPrimaryClip(clip);

							Toast.makeText(context, context.getResources().getString(app.resources2.StringIds.copy_code_success), Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					holder.copyButton.setVisibility(View.GONE);
				}

				if(gift.getG_dcode() != null && !gift.getG_dcode().equals("")) {
					holder.codeView.setText(gift.getG_dcode());
				} else {
					holder.codeView.setText("");
				}
				if(gift.getG_content() != null && !gift.getG_content().equals("")) {
					// On API 24 and later, fromHtml takes flags and 0 selects legacy mode; older
					// versions only have the one-argument form.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						holder.contentView.setText(Html.fromHtml(gift.getG_content(), 0));
					} else {
						holder.contentView.setText(Html.fromHtml(gift.getG_content()));
					}
				} else {
					holder.contentView.setText("");
				}
			}
		}

		return view;
	}

	@Override
	public GiftItem getItem(int position) {
		// Throws ClassCastException if the entry is not a GiftItem, and IndexOutOfBoundsException
		// for a position outside the list.
		return (GiftItem)items.get(position);
	}

	/**
	 * Caches the child views of one inflated row so rebinding avoids repeated lookups.
	 */
	class CouponViewHolder {

		LinearLayout root;
		TextView titleView;
		TextView cashView;
		TextView dateView;
		ImageView arrowView;
		Button copyButton;

		LinearLayout subRoot;
		ImageView productImage;
		TextView productName;
		ImageView barcodeImage;
		TextView codeView;
		TextView contentView;

	}
}

/*
 * Shows the gift box screen. onCreate binds the views, shows the unread count from dbHelper, shows
 * a loading dialog and starts GiftBoxLoadTask. The task reports back through giftBoxListener,
 * which refills the list behind CouponAdapter and switches between the list and an empty message.
 * Tapping an item that is not cancelled toggles its selection, and selecting it marks it read in
 * the database. A banner ad is added only when AppUtil.isEnable allows it, and it follows pause,
 * resume and destroy. Back dismisses open dialogs and slides the screen out.
 */
package co.draviria.kr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.CouponAdapter;

import app.db.GiftBoxListener;
import app.db.GiftItem;

import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;

import app.net.AppUtil;
import app.net.GiftBoxLoadTask;
import app.net.Logger;

import app.resources2.AnimRes;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.LoadAdError;

import java.util.ArrayList;

public class GiftBoxNewActivity extends Activity implements View.OnClickListener, GiftBoxListener, AdapterView.OnItemClickListener {
	/**
	 * getClass().toString() gives "class " followed by the full class name, and that text is the
	 * log tag.
	 */
	private String tag = getClass().toString();

	private Button backButton;
	private TextView countText;

	private CouponAdapter adapter;
	/**
	 * This is the same list object the adapter received, so in-place changes reach the adapter;
	 * assigning a new list here would detach it.
	 */
	private ArrayList items;
	private ListView listView;
	private TextView emptyText;

	private LoadingDialog loadingDialog;
	private NetworkErrorDialog dialog;

	// 2. @banner
	private RelativeLayout adLayer;
	private AdView bannerAd;

	/**
	 * Swallowing exceptions covers a dialog that is still null, or one cleared by back or destroy.
	 */
	public void HideLoadingProgress() {
		try {
			loadingDialog.dismiss();
		} catch (Exception e) {

		}
	}

	/**
	 * The dialog is created once and reused; the show call itself is posted to the UI thread.
	 */
	public void ShowLoadingProgress() {
		try {
			if (loadingDialog == null)
				loadingDialog = new LoadingDialog(this);

			GiftBoxNewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						loadingDialog.show();
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
	}

	public void aBack() {
		finish();
		overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
	}

	// implements GiftBoxListener
	@Override
	public void giftBoxListener(ArrayList<GiftItem> arrayList) {
		HideLoadingProgress();

		// arrayList must be non-null or this line throws before the list is updated.
		Logger.log("e", tag, "giftBoxListener : " + arrayList.size());
		// Clearing and refilling keeps the adapter's list instance instead of replacing it.
		items.clear();
		items.addAll(arrayList);

		adapter.notifyDataSetChanged();

		// An empty result hides the list and shows the no_list text instead.
		if (items.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	public void loadAtBannerRequest() {
		bannerAd = new AdView(this);
		// The isAdLoad tag starts false and is set just before loadAd, so each view is asked to
		// load only once.
		bannerAd.setTag(ViewIds.isAdLoad, false);
		bannerAd.setAdUnitId(getResources().getString(StringIds.at_banner));
		final AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.setAdSize(AdSize.BANNER);

		bannerAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String adUnit, String placement, String adapterVersAtPubMed, String pNetworkName, String pNetworkPlacement) {
				Logger.log("e", tag, "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				Logger.log("e", tag, "onAdFailedToLoad " + adError.getMessage());
			}

			@Override
			public void onAdOpened() {
				Logger.log("e", tag, "onAdOpened");
			}

			@Override
			public void onAdClicked(String adUnit, String placement, String adapterVersAtPubMed, String pNetworkName, String pNetworkPlacement) {
				Logger.log("e", tag, "onAdClicked");
			}

			@Override
			public void onAdClosed() {
				Logger.log("e", tag, "onAdClosed");
			}
		});


		if (bannerAd != null) {
			// Removing old children first leaves at most one banner in the layer.
			adLayer.removeAllViews();
			adLayer.addView(bannerAd);
			adLayer.setVisibility(View.VISIBLE);
			if (!((boolean) bannerAd.getTag(ViewIds.isAdLoad))) {
				try {
					bannerAd.setTag(ViewIds.isAdLoad, true);
					bannerAd.loadAd(adRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void loadBanner() {
		// Without permission from AppUtil.isEnable, bannerAd stays null, which the null checks in
		// onPause, onResume and onDestroy cover.
		if (AppUtil.isEnable(this, getResources().getString(StringIds.at_banner))) {
			loadAtBannerRequest();
		}
	}

	@Override
	public void onBackPressed() {
		// Dialogs are dismissed and cleared before finishing so none outlives the activity window.
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
		}

		aBack();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ViewIds.btn_back) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_gift_box_new);

		Logger.log("e", tag, "oncreate");

		// 2. @banner start
		adLayer = findViewById(ViewIds.adview_layer);
		// 2. @banner end

		backButton = findViewById(ViewIds.btn_back);
		backButton.setOnClickListener(this);

		countText = findViewById(ViewIds.tv_cnt);

		// The list is created before the adapter so both share one instance, which giftBoxListener
		// refills later.
		items = new ArrayList<GiftItem>();
		adapter = new CouponAdapter(this, LayoutRes.row_giftbox, items);

		listView = findViewById(ViewIds.listview);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);

		emptyText = findViewById(ViewIds.no_list);
		emptyText.setVisibility(View.GONE);

		int count = Applications.dbHelper.getGiftBoxNewCnt();

		// A count of 3 shows "3"; zero or less hides the badge.
		if (count > 0) {
			countText.setText("" + count);
			countText.setVisibility(View.VISIBLE);
		} else
			countText.setVisibility(View.GONE);

		// The loading dialog is shown before the task starts, so giftBoxListener has a dialog to
		// hide.
		ShowLoadingProgress();

		new GiftBoxLoadTask(this, this).execute();

		loadBanner();
	}

	@Override
	protected void onDestroy() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 2. @banner start
		try {
			if (bannerAd != null) {
				bannerAd.destroy();
			}
		} catch (Exception e) {
		}
		// 2. @banner end
		super.onDestroy();
	}

	// implements OnItemClickListener>>
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == ViewIds.listview) {
			// Only items whose isCancel is "N" react. Selecting an item calls readNewGiftBox, but
			// deselecting it does not undo that.
			if (adapter.getItem(position).getIsCancel().equals("N")) {
				if (adapter.getItem(position).isSelect()) {
					adapter.getItem(position).setSelect(false);
				} else {
					adapter.getItem(position).setSelect(true);
					Applications.dbHelper.readNewGiftBox(adapter.getItem(position));

				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (bannerAd != null) {
				bannerAd.pause();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (bannerAd != null) {
				bannerAd.resume();
			}
		} catch (Exception e) {
		}
	}
}

/*
 * Shows one full page per ad item in a ViewPager, with a front image, a title line, a sub name and
 * a current/total page counter. instantiateItem inflates a page, starts its image load, links a
 * click to the detail screen and registers a page-change listener on the shared viewPager to
 * update that page's counter. destroyItem removes that listener and the view. The caller fills
 * items, which this class reads directly for getCount and every page.
 */
package app.offerwall.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import app.common.Common;
import app.common.Logger;
import res.LayoutRes;
import res.IdRes;

import kr.co.cyvevia.sdk.offerwall.core.models.AdItem;
import kr.co.cyvevia.sdk.offerwall.ui.activities.AdItemDetailActivity;

public class InterstitialPagerAdapter extends PagerAdapter {
    /**
     * Filled by the caller; this class never calls notifyDataSetChanged.
     */
    public final List<AdItem> items = new ArrayList<>();
    public final Context context;
    public final ViewPager viewPager;

    public InterstitialPagerAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        try {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(LayoutRes.view_offerwall_interstitial_type, container, false);

            final ImageView adIcon = view.findViewById(IdRes.iv_ad_icon);
            final TextView adTitleText = view.findViewById(IdRes.tv_ad_title);
            final TextView adSubNameText = view.findViewById(IdRes.tv_ad_subName);
            final TextView currentPageText = view.findViewById(IdRes.tv_current_page_num);

            TextView totalPageText = view.findViewById(IdRes.tv_total_page_num);
            // The total reflects the list size when the page is built.
            totalPageText.setText(String.valueOf(this.items.size()));

            // When there is no front image, the icon keeps whatever the layout defines.
            if (this.items.get(position).getCreativeFrontImg() != null && !this.items.get(position).getCreativeFrontImg().isEmpty()) {
                Target frontTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        adIcon.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        Logger.logError("error=" + e.getMessage(), e);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) { }
                };
                // The icon holds the target so that it stays reachable while the image loads.
                adIcon.setTag(frontTarget);
                Picasso.get().load(this.items.get(position).getCreativeFrontImg()).into(frontTarget);
            }

            // The title line joins name, key and type, separated by single spaces.
            adTitleText.setText(this.items.get(position).getAdName() + " " + this.items.get(position).getAdKey() + " " + this.items.get(position).getAdType());
            adSubNameText.setText(this.items.get(position).getAdSubName());

            RelativeLayout adView = view.findViewById(IdRes.rl_interstitial);
            // The page's position is captured, so a click opens the item this page was built for.
            adView.setOnClickListener(v -> openAdDetail(position, v));

            // Each instantiated page adds its own listener to the shared ViewPager. It is kept as
            // the page view's tag and removed in destroyItem.
            ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // This position parameter hides the page's own position; it is the page being
                    // scrolled, so every live page's counter shows the same value.
                    Logger.logDebug("position:" + position);
                    // Positions are zero-based, so scrolling at index 2 shows "3".
                    currentPageText.setText(String.valueOf(position+1));
                }

                @Override
                public void onPageSelected(int position) { }

                @Override
                public void onPageScrollStateChanged(int state) { }
            };
            // destroyItem finds the listener through this tag.
            view.setTag(pageListener);
            this.viewPager.addOnPageChangeListener(pageListener);

            container.addView(view, 0);

        } catch (Exception e) {
            // Errors are logged, and whatever view was built so far is still returned.
            Logger.logError("error=" + e.getMessage(), e);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The type checks let a null or foreign object skip listener removal.
        if (object instanceof View && ((View) object).getTag() instanceof ViewPager.OnPageChangeListener) {
            this.viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) ((View) object).getTag());
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so the key and the view are the
        // same object.
        return view.equals(object);
    }

    private void openAdDetail(int position, View v) {
        // Returns quietly when Common reports that the required activities are missing.
        if (!Common.hasRequiredActivities(this.context)) {
            return;
        }

        // Leaves without opening anything when checkPrivacyPolicyAgreed(true) on
        // Common.mainActivity returns true.
        if (Common.mainActivity.checkPrivacyPolicyAgreed(true)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClassName(this.context, AdItemDetailActivity.class.getName());
        // The item goes under the key "selected_ad_item", so it must be Parcelable or Serializable
        // for putExtra to accept it.
        intent.putExtra("selected_ad_item", this.items.get(position));
        this.context.startActivity(intent);
    }
}

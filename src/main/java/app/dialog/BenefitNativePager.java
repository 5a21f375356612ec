/*
 * Shows native ads as a horizontally paged carousel, with a dot indicator and an inquiry button.
 * The constructor inflates the layout, styles the pager so the side pages peek in, and ties the
 * tab strip to the pager. setNativeAds then supplies the pages through the nested adapter, which
 * builds and binds one ad view per item. Tab selections are written to the shared app preferences
 * under first_tab and last_tab.
 */
package app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;
import co.draviria.kr.view.BenefitCustomCtaView;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BenefitNativePager extends FrameLayout implements TabLayout.OnTabSelectedListener {

    private ViewPager pager;
    private NativeAdPagerAdapter adapter;

    private AppCompatImageView inquiryButton;

    private TabLayout tabLayout;

    public BenefitNativePager(Context context) {
        this(context, null);
    }

    public BenefitNativePager(Context context,
                              AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(LayoutRes.row_benefit_native_viewpager, this);
        this.pager = findViewById(ViewIds.pager);
        this.inquiryButton = findViewById(ViewIds.toQLink);
        this.tabLayout = findViewById(ViewIds.tab_layout_dots);

        // Turning off clipping lets the neighbouring pages draw into the 24dp side padding, so
        // part of the previous and next cards stays visible. At a density of 2.0, for example, the
        // padding is 48 pixels on each side.
        pager.setClipToPadding(false);
        int padding24 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        pager.setPadding(padding24, 0, padding24, 0);

        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        inquiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuzzAdBenefit.getInstance().showInquiryPage(context, context.getResources().getString(StringIds.code_benefit_native));
            }
        });

        // The tabs are rebuilt from the pager's adapter, so the dots match the page count once
        // setNativeAds installs one.
        tabLayout.setupWithViewPager(pager);

        // Each new pager resets this flag, so onTabSelected treats the next selection as the
        // initial one rather than as a user choice.
        Applications.preference.put("first_tab", true);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // While first_tab is false, every selection stores its position as last_tab. On the first
        // selection after construction the flag is cleared instead, and last_tab is set to 0 only
        // if it was never stored (still -1), so a position saved by an earlier pager survives.
        if(!Applications.preference.getValue("first_tab", true))
            Applications.preference.put("last_tab", tab.getPosition());
        else if(Applications.preference.getValue("first_tab", true)){
            Applications.preference.put("first_tab", false);
            if(Applications.preference.getValue("last_tab", -1) == -1)
                Applications.preference.put("last_tab", 0);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The new adapter copies the list, so later changes to the caller's list do not reach the
     * pager. Installing it also makes the tab strip regenerate one dot per ad.
     */
    public void setNativeAds(List<NativeAd> nativeAds) {
        adapter = new NativeAdPagerAdapter(nativeAds);
        pager.setAdapter(adapter);
    }

    /**
     * Call this after setNativeAds. For an index outside the tab range, getTabAt returns null; the
     * resulting exception is caught and printed, and nothing is selected.
     */
    public void setTabPosition(int pos) {
        try {
            TabLayout.Tab tab = tabLayout.getTabAt(pos);
            tab.select();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds one ad view per list entry on demand. The view itself is the page key, which is why
     * isViewFromObject compares by identity and destroyItem removes it from the container.
     */
    private static class NativeAdPagerAdapter extends PagerAdapter {

        private final List nativeAds;

        NativeAdPagerAdapter(List nativeAds) {
            this.nativeAds = new ArrayList(nativeAds);
        }

        @Override
        public int getCount() {
            return nativeAds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createItemView(container.getContext(), (NativeAd) nativeAds.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates without a parent because instantiateItem adds the view to the container itself.
         * It then wires the layout's media, title, description, icon and call-to-action views into
         * a binder that fills them from the ad.
         */
        private View createItemView(Context context, final NativeAd nativeAd) {
            NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(context)
                    .inflate(LayoutRes.row_benefit_native_item, null, false);

            MediaView mediaView = nativeAdView.findViewById(ViewIds.mediaView);
            TextView textTitle = nativeAdView.findViewById(ViewIds.textTitle);
            TextView textDescription = nativeAdView.findViewById(ViewIds.textDescription);
            ImageView imageIcon = nativeAdView.findViewById(ViewIds.imageIcon);

            BenefitCustomCtaView ctaView = nativeAdView.findViewById(ViewIds.ctaView);

            BuzzAdTheme buzzAdTheme = new BuzzAdTheme().ctaBackgroundSelector(DrawableIds.btn_benefit)
                    .ctaTextColorSelector(ColorRes.black)
                    .rewardIcon(DrawableIds.cash1);

            // The theme is set SDK-wide, and it is set again each time a page is created.
            BuzzAdTheme.setGlobalTheme(buzzAdTheme);

            NativeAdViewBinder nativeAdViewBinder = new NativeAdViewBinder.Builder(nativeAdView, mediaView)
                    .titleTextView(textTitle)
                    .descriptionTextView(textDescription)
                    .iconImageView(imageIcon)
                    .ctaView(ctaView)
                    .build();

            nativeAdViewBinder.bind(nativeAd);

            return nativeAdView;
        }
    }
}

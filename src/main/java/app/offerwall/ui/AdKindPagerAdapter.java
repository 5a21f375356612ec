/*
 * Pager that creates one ad list fragment per tab, all sharing one display kind, with the ad kind
 * taken from the tab position. Only the current fragment is resumed.
 */
package app.offerwall.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kr.co.cyvevia.sdk.offerwall.core.consts.OFFERWALL_DISPLAY_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_AD_KIND;
import kr.co.cyvevia.sdk.offerwall.ui.fragments.CommonAdListFragment;

public class AdKindPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fixed at construction; PARAM_AD_KIND must resolve every position below this count.
     */
    public final int pageCount;
    public final OFFERWALL_DISPLAY_KIND displayKind;

    public AdKindPagerAdapter(FragmentManager fm, int pageCount, OFFERWALL_DISPLAY_KIND kind) {
        // The superclass gets the lifecycle behavior; pageCount is kept for getCount.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageCount = pageCount;
        this.displayKind = kind;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
        // call builds a new fragment.
        PARAM_AD_KIND kind = PARAM_AD_KIND.getAdKindByTabPosition(position);
        return CommonAdListFragment.newInstance(this.displayKind, kind);
    }
}

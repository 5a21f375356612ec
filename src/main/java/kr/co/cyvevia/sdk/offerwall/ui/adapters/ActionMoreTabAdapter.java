/*
 * Supplies the pages of a tabbed pager. Position 0 builds an ad list fragment in history display
 * mode for all ad kinds, and position 1 builds a question-registration fragment. The page count
 * comes from the constructor and is not checked against the two positions that getItem knows. The
 * TextView field is filled only when its _ViewBinding companion is constructed for this adapter.
 */
package kr.co.cyvevia.sdk.offerwall.ui.adapters;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import res.IdRes;

import kr.co.cyvevia.sdk.offerwall.core.consts.OFFERWALL_DISPLAY_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_AD_KIND;
import kr.co.cyvevia.sdk.offerwall.ui.fragments.CommonAdListFragment;
import kr.co.cyvevia.sdk.offerwall.ui.fragments.RegisterQnAFragment;

public class ActionMoreTabAdapter extends FragmentPagerAdapter {

    @SuppressLint ("NonConstantResourceId")
    @BindView(IdRes.tv_history_date_limit)
    public TextView tvHistoryDateLimit;
    public final int tabCount;

    public ActionMoreTabAdapter(FragmentManager manager, int tabCount) {
        // The superclass gets the lifecycle behavior; the count is kept for getCount().
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CommonAdListFragment.newInstance(
                        OFFERWALL_DISPLAY_KIND.HISTORY_MODE,
                        PARAM_AD_KIND.ALL
                );
            case 1:
                return new RegisterQnAFragment();
            // Positions 2 and higher return null, so the tabCount passed in should not exceed the
            // two positions handled above.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}

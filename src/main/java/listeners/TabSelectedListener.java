package listeners;

import com.google.android.material.tabs.TabLayout;

import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallMainActivity;

/** Turns the offerwall's ad-list pager to the tab the user selects. */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final PointClickOfferwallMainActivity activity;

    public TabSelectedListener(PointClickOfferwallMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.vpAdList.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }
}

package nstation2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import campaign.CampaignType
import nstation.IdResources

/** Reloads the list when a join, reward or state change is broadcast. */
class ListRefreshReceiver(private val fragment: NStationFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        fragment.getLists()
    }
}

/** The adapter's way back to the screen that hosts it (for the chips). */
class CampaignScreen(val host: NStationFragment)

/**
 * Tab 0 shows the campaigns (with the chips when categories are visible), tab 1 the purchase
 * (CPS) campaigns.
 */
class CampaignTabListener(private val fragment: NStationFragment, private val categoryVisible: Boolean) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val adapter = (fragment.view?.findViewById<RecyclerView>(IdResources.rv_list)?.adapter
            ?: return) as campaign2.CampaignAdapter
        if (tab.position == 0) {
            fragment.chipButtons.visibility = if (categoryVisible) View.VISIBLE else View.GONE
            adapter.setData(fragment.otherList, fragment.houseList, fragment.chipButtons.chipButtonType, fragment.sortOrder!!)
        } else {
            fragment.chipButtons.visibility = View.GONE
            adapter.setData(fragment.cpsList, fragment.houseCpsList, CampaignType.ENTIRE, fragment.sortOrder!!)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}

/** Shows the back-to-top button once the list is scrolled away from its first row. */
class TopButtonScrollListener(private val fragment: NStationFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val first = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        fragment.view?.findViewById<View>(IdResources.iv_top)?.visibility = if (first > 0) View.VISIBLE else View.GONE
    }
}

/** The privacy dialog's answer: agreeing is stored and shows the list, declining closes NStation. */
class PrivacyCallback(private val fragment: NStationFragment, private val view: View) {
    fun onAgree() {
        fragment.sp.edit().putBoolean("PREFER_PRIVACY_AGREE", true).apply()
        fragment.initViews(view)
    }

    fun onDecline() {
        fragment.requireActivity().finish()
    }
}

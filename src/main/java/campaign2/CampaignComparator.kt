/*
 * Orders campaign items for the adapter. Items with state 1 come before all others. If sortKey
 * equals the ns_sort_init string, icon lists sort by orderSeq, and other layouts put items with an
 * image URL first, then sort by orderSeq. The ns_sort_low key sorts by ascending rewardPrice; any
 * other key sorts by descending rewardPrice.
 */
package campaign2

import app.webview.getNonNullItem
import entity.CampaignItem
import nstation.NStationSdk

class CampaignComparator(
    private val sortKey: String,
    private val adapter: CampaignAdapter
) : (CampaignItem, CampaignItem) -> Int {

    override fun invoke(c1: CampaignItem, c2: CampaignItem): Int {
        val first = c1
        val second = c2
        val firstSequence = first.orderSeq
        val secondSequence = second.orderSeq
        val firstRewardPrice = first.rewardPrice
        val secondRewardPrice = second.rewardPrice
        val firstIsCompleted = first.state
        val secondIsCompleted = second.state
        val firstDescription = getNonNullItem(first.ctv, 0).imageUrl
        val secondDescription = getNonNullItem(second.ctv, 0).imageUrl

        // 1. items with isJoin == 1 first
        if ((firstIsCompleted == 1 && secondIsCompleted != 1) || (firstIsCompleted != 1 && secondIsCompleted == 1)) {
            return secondIsCompleted.compareTo(firstIsCompleted)
        }

        return if (sortKey == adapter.mContext.getString(nstation.StringResources.ns_sort_init)) {
            // 2. init
            if (adapter.listDisplayType == NStationSdk.TYPE_LIST_ICON) {
                firstSequence.compareTo(secondSequence)
            } else {
                // An empty string compares below any non-empty one, so an item whose only partner
                // has no image URL sorts first; both URLs must be non-null.
                if (firstDescription!!.isNotEmpty() && secondDescription!!.isEmpty()) {
                    secondDescription.compareTo(firstDescription)
                } else if (firstDescription.isEmpty() && secondDescription!!.isNotEmpty()) {
                    secondDescription.compareTo(firstDescription)
                } else {
                    firstSequence.compareTo(secondSequence)
                }
            }

        } else if (sortKey == adapter.mContext.getString(nstation.StringResources.ns_sort_low)) {
            // 3. low
            firstRewardPrice.compareTo(secondRewardPrice)
        } else {
            // 4. high
            secondRewardPrice.compareTo(firstRewardPrice)
        }
    }
}

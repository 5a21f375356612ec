/*
 * True only for items whose bm equals 5.
 */
package campaign2

import entity.CampaignItem

object StatusFiveFilter : (CampaignItem) -> Boolean {
    override fun invoke(p: CampaignItem): Boolean {
        return p.bm == 5
    }
}

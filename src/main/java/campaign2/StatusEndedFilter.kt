/*
 * True only for items whose bm is 6, 7 or 8.
 */
package campaign2

import entity.CampaignItem

object StatusEndedFilter : (CampaignItem) -> Boolean {
    override fun invoke(p: CampaignItem): Boolean {
        val status = p.bm
        return status == 7 || status == 8 || status == 6
    }
}

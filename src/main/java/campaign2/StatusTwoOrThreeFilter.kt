/*
 * True only for items whose bm is 2 or 3.
 */
package campaign2

import entity.CampaignItem

object StatusTwoOrThreeFilter : (CampaignItem) -> Boolean {
    override fun invoke(p: CampaignItem): Boolean {
        val status = p.bm
        return status == 3 || status == 2
    }
}

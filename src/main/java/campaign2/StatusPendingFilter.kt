/*
 * True only for items whose bm equals 1.
 */
package campaign2

import entity.CampaignItem

object StatusPendingFilter : (CampaignItem) -> Boolean {
    override fun invoke(p: CampaignItem): Boolean {
        return p.bm == 1
    }
}

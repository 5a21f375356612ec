/*
 * Orders two campaign items by ascending orderSeq; negative when the first value is lower.
 */
package campaign2

import entity.CampaignItem

object SequenceComparator : (CampaignItem, CampaignItem) -> Int {
    override fun invoke(c1: CampaignItem, c2: CampaignItem): Int {
        val firstSequence = c1.orderSeq
        val secondSequence = c2.orderSeq
        return firstSequence.compareTo(secondSequence)
    }
}

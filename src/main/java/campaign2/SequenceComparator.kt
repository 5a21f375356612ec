package campaign2

import entity.CampaignItem

/**
 * Orders by ascending sortOrder. Equal values compare as 0.
 */
object SequenceComparator : (CampaignItem, CampaignItem) -> Int {
    override fun invoke(c1: CampaignItem, c2: CampaignItem): Int {
        val firstSequence = c1.sortOrder
        val secondSequence = c2.sortOrder
        return firstSequence.compareTo(secondSequence)
    }
}

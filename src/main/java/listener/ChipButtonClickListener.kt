package listener

import campaign.CampaignType

fun interface ChipButtonClickListener {
    fun onChipSelected(type: CampaignType)
}

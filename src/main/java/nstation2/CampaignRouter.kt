package nstation2

/** What a campaign list routes item clicks to (DefaultCampaignRouter opens the campaign from its view). */
interface CampaignRouter

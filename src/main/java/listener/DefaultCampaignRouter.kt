package listener

import android.view.View
import nstation2.CampaignRouter

/** The carousel's router: opens a campaign's screens from the view that holds the carousel. */
class DefaultCampaignRouter(val view: View) : CampaignRouter

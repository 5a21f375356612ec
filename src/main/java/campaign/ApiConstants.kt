package campaign

/** Extras, broadcast actions and server paths shared by the NStation screens. */
const val EXTRA_CAMPAIGN = "nstation.EXTRA_CAMPAIGN"
const val ACTION_LIST_CHANGED = "nstation.ACTION_LIST_CHANGED"
const val ACTION_POINT_CHANGED = "nstation.ACTION_POINT_CHANGED"
const val ACTION_STATE_CHANGED = "nstation.ACTION_STATE_CHANGED"
const val AGENT_JOIN_PATH = "/agentjoin"
const val OS_TYPE = "android"

object ApiConstants {
    /** The server's address; tests point this host at the stand-in through stubs/hosts. */
    const val BASE_URL = "http://nstation.example"
    const val AGENT_BASE_URL = "http://nstation.example/agent"

    const val EXTRA_CAMPAIGN = campaign.EXTRA_CAMPAIGN
    const val ACTION_DETAIL_FINISH = "nstation.ACTION_DETAIL_FINISH"
    const val ACTION_PARTICIPATION_DONE = "nstation.ACTION_PARTICIPATION_DONE"
    const val ACTION_REFRESH = "nstation.ACTION_REFRESH"
    /** The list screen reloads on these two. */
    const val actionMain = ACTION_LIST_CHANGED
    const val actionSecond = ACTION_STATE_CHANGED

    const val LIST_PATH = "/list"
    const val STATE_PATH = "/state"
    const val JOIN_PATH = "/join"
    const val IMP_PATH = "/imp"
    const val setPointUsePath = "/pointuse"
    const val getPointPath = "/point"
    const val agreeContentsPath = "/agree"
    const val campListPath = "/camplist"
    const val REWARD_LIST = "/rewardlist"

    /** Chooses which mckey (offerwall or carousel) the requests send. */
    var offerwallType = OfferwallType.OFFERWALL
}

enum class OfferwallType { OFFERWALL, CAROUSEL }

enum class CampaignType { ENTIRE, VISIT, JOIN, QUICK_JOIN, SUBSCRIBE_SNS }

enum class PagerType { CAROUSEL, CAROUSEL_LIST_ITEM, CAROUSEL_SQUARE_LIST_ITEM }

/** Told when a join is being watched (the install receiver is registered). */
typealias JoinListener = () -> Unit

/** Told the campaign id and the nstkey once the state poll reports the reward can be claimed. */
typealias ResultObserver = (Int, String) -> Unit

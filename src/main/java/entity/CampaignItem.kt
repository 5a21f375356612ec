package entity

import com.mitetix.nstation.model.Benefit

/**
 * One campaign row of the list (or one row of the benefits received list), as the server's JSON
 * gives it.
 */
class CampaignItem {
    var type = 0
    var position = 0
    var campId = -1
    var bm = -1
    var bmCheck = -1
    var name: String? = null
    var detailPage = -1
    var packageName: String? = null
    var joinDesc: String? = null
    var rewardDesc: String? = null
    var cta: String? = null
    var rewardPrice = 0.0
    var priceMark: String? = null
    var cpsDcPrice = -1
    var nstKey: String? = null
    var convFlag = -1
    var orderSeq = -1
    var browserType = 1
    var retentionSec = 30
    var ctv: ArrayList<Benefit> = ArrayList()
    var state = 0
    var rewardMark: String? = null
    var rewardDate: String? = null
}

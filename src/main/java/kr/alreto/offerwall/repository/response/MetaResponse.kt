/*
 * Holds service metadata parsed from a JSON string. Only the keys that are present are filled, and
 * the rest keep their defaults. Parsing changes this instance and returns it, so the call can be
 * chained after construction.
 */
package kr.alreto.offerwall.repository.response

import org.json.JSONObject

class MetaResponse : NetworkResponse() {
    
    var companyName: String? = null
    var serviceName: String? = null
    var testYn: String? = null
    var rewardYn: String? = null
    var articleViewBottomMargin: Int = 0
    
    val isTestMode get() = testYn?.uppercase() == "Y"
    /**
     * Reward is on unless rewardYn is a non-empty value equal to N in any case: null, empty or Y
     * give true, and n gives false.
     */
    val isRewardEnable get() = rewardYn?.isNotEmpty() != true || rewardYn?.uppercase() != "N"
    
    fun parse(jsonString: String): MetaResponse {
        // Any parse error is swallowed, so a malformed value stops parsing at that point and keeps
        // the fields already set before it.
        try {
            val json = JSONObject(jsonString)
            if (json.has("companyName")) {
                companyName = json.getString("companyName")
            }
            if (json.has("serviceName")) {
                serviceName = json.getString("serviceName")
            }
            if (json.has("testYn")) {
                testYn = json.getString("testYn")
            }
            if (json.has("rewardYn")) {
                rewardYn = json.getString("rewardYn")
            }
            if (json.has("articleViewBottomMargin")) {
                articleViewBottomMargin = json.getInt("articleViewBottomMargin")
            }
        } catch (e: Throwable) {
            // Ignore
        }
        return this
    }
}

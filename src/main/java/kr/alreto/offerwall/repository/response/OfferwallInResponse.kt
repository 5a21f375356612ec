/*
 * Parses the offerwall entry response from JSON into this instance, including the inherited
 * resultYn and message, and returns itself. Absent keys keep their defaults: zero for the times
 * and null for the strings.
 */
package kr.alreto.offerwall.repository.response

import org.json.JSONObject

class OfferwallInResponse : NetworkResponse() {
    
    var articleTime: Long = 0
    var idleTime: Long = 0
    var accumulateTime: Long = 0
    var userTime: Long = 0
    var rewardCountLimitYn: String? = null
    
    /**
     * True only for Y in any case; null or any other value gives false.
     */
    val rewardNoMore get() = rewardCountLimitYn?.uppercase() == "Y"
    
    fun parse(jsonString: String): OfferwallInResponse {
        // Errors are swallowed: fields read before a bad key keep their values, and the rest stay
        // at their defaults.
        try {
            val json = JSONObject(jsonString)
            if (json.has("resultYn")) {
                resultYn = json.getString("resultYn")
            }
            if (json.has("message")) {
                message = json.getString("message")
            }
            if (json.has("articleTime")) {
                articleTime = json.getLong("articleTime")
            }
            if (json.has("idleTime")) {
                idleTime = json.getLong("idleTime")
            }
            if (json.has("accumulateTime")) {
                accumulateTime = json.getLong("accumulateTime")
            }
            if (json.has("userTime")) {
                userTime = json.getLong("userTime")
            }
            if (json.has("rewardCountLimitYn")) {
                rewardCountLimitYn = json.getString("rewardCountLimitYn")
            }
        } catch (e: Throwable) {
            // Ignore
        }
        return this
    }
}

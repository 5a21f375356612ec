/*
 * Holds the reward-status answer that Gson reads from a response body. The JSON field
 * "reward_status" fills result, and each status constant is matched from its lowercase,
 * underscored JSON string.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.model

import com.google.gson.annotations.SerializedName

data class RewardStatusCheckResponse(
    @SerializedName("reward_status") val result: RewardStatus
) {
    /**
     * A JSON string matching none of these names does not map to any constant.
     */
    enum class RewardStatus {
        @SerializedName("receivable") RECEIVABLE,
        @SerializedName("not_requested") NOT_REQUESTED,
        @SerializedName("already_received") ALREADY_RECEIVED,
        @SerializedName("exhausted") EXHAUSTED,
        @SerializedName("invalid") INVALID,
        @SerializedName("pending") PENDING,
        @SerializedName("success") SUCCESS,
        @SerializedName("fail") FAIL,
        @SerializedName("not_issued") NOT_ISSUED,
    }
}

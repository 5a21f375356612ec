package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** The points a feed unit pays its user for a visit, and the key that claims them. */
data class BaseReward(
    @SerializedName("amount") val amount: Int = 0,
    @SerializedName("reward_key") val rewardKey: String? = null,
)

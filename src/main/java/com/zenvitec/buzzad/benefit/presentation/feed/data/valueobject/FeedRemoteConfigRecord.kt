package com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfig

/** A unit's config with the time (epoch ms) until which it may be used. */
data class FeedRemoteConfigRecord(
    val unitId: String,
    val config: FeedRemoteConfig?,
    val expiresAt: Long? = null,
) {
    fun isOutdated(): Boolean = expiresAt == null || expiresAt < System.currentTimeMillis()

    fun hasTooLongLifespan(): Boolean = expiresAt != null && expiresAt > System.currentTimeMillis() + MAX_LIFESPAN

    fun resetExpiresAtOnOutdated() = copy(expiresAt = System.currentTimeMillis() + OUTDATED_LIFESPAN)

    fun resetExpiresAtOnLongLifespan() = copy(expiresAt = System.currentTimeMillis() + MAX_LIFESPAN)

    fun resetExpiresAtOnError() = copy(expiresAt = System.currentTimeMillis() + ERROR_LIFESPAN)

    companion object {
        const val MAX_LIFESPAN = 24 * 60 * 60 * 1000L
        const val OUTDATED_LIFESPAN = 60 * 60 * 1000L
        const val ERROR_LIFESPAN = 10 * 60 * 1000L
    }
}

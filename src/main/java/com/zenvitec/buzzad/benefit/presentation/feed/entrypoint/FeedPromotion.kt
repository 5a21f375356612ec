package com.zenvitec.buzzad.benefit.presentation.feed.entrypoint

import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * A slide that leads into a feed: what it shows (title, description, icon, image, call to action), the feed it
 * opens, and where it sits (the placement and the unit of that placement).
 */
class FeedPromotion @JvmOverloads constructor(
    val feedConfig: FeedConfig,
    val fromPlacementType: PlacementType,
    val fromUnitId: String?,
    val title: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val creative: Creative? = null,
    val callToAction: String? = null,
)

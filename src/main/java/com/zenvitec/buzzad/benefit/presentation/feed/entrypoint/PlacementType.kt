package com.zenvitec.buzzad.benefit.presentation.feed.entrypoint

/** Where a feed promotion is placed. */
enum class PlacementType {
    CAROUSEL,
}

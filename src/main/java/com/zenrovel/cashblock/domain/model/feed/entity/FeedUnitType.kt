package com.zenrovel.cashblock.domain.model.feed.entity

/** The feed's ad unit a list or participation is for. */
enum class FeedUnitType { NATIVE, BANNER }

package com.zenvitec.buzzad.benefit.pop.preview.domain.model

/**
 * A message that the publisher set for the pop icon's preview bubble, shown at most maxDisplayCount times; a tap on it
 * opens the pop with its landing link, and its icon shows beside it (none: the pop's own).
 */
data class CustomPreviewMessage(
    val id: Long,
    val message: String,
    val maxDisplayCount: Int,
    val landingUrl: String? = null,
    val iconUrl: String? = null,
)

/** The unit's custom preview messages, in the order they are offered. */
data class CustomPreviewMessageConfig(val messages: List<CustomPreviewMessage>)

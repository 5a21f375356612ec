package com.zenvitec.buzzad.benefit.pop.preview.domain.model

/** A message that the publisher set for the pop icon's preview bubble, shown at most maxDisplayCount times. */
data class CustomPreviewMessage(val id: Long, val message: String, val maxDisplayCount: Int)

/** The unit's custom preview messages, in the order they are offered. */
data class CustomPreviewMessageConfig(val messages: List<CustomPreviewMessage>)

/*
 * Pairs a filter type key with the text shown for it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.filter

data class FeedFilter(
  val type: String,
  val displayText: String
)

/*
 * A process-wide registry of feed themes keyed by unit id, with operator get and set for index
 * syntax. An id with no registered theme, including after remove or clear, gets
 * BuzzAdFeed.defaultFeedTheme.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import java.util.LinkedHashMap

object FeedThemeManager {
    private val themes = LinkedHashMap<String, BuzzAdFeedTheme>()

    @JvmStatic
    operator fun set(unitId: String, theme: BuzzAdFeedTheme) {
        themes[unitId] = theme
    }

    @JvmStatic
    operator fun get(unitId: String): BuzzAdFeedTheme {
        return themes[unitId] ?: BuzzAdFeed.defaultFeedTheme
    }

    @JvmStatic
    fun remove(unitId: String) {
        themes.remove(unitId)
    }

    @JvmStatic
    fun clear() {
        themes.clear()
    }
}

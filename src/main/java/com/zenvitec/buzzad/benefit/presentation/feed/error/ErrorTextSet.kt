/*
 * Holds the resource ids for one step of an error screen and whether that step is the last
 * message; EMPTY (-1) marks a part that has no resource.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.error

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class ErrorTextSet(
    @StringRes val titleTextRes: Int,
    @StringRes val descriptionTextRes: Int,
    @StringRes val buttonTextRes: Int,
    @DrawableRes val imageRes: Int,
    val isLastMessage: Boolean
) {
    /**
     * True only when all four ids are EMPTY; isLastMessage is not checked.
     */
    fun isEmptySet(): Boolean =
        titleTextRes == EMPTY && descriptionTextRes == EMPTY && buttonTextRes == EMPTY &&
                imageRes == EMPTY

    companion object {
        const val EMPTY = -1
    }
}

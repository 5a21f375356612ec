/*
 * Chooses which ErrorTextSet to show for an ad error type and a retry count. Each error type has
 * an ordered list of sets, and the retry count is the index into that list, so repeated failures
 * walk through the messages. A count past the end, or a negative one, falls back to the list's
 * last entry, whose isLastMessage is true. A null error type yields the empty set, and an empty
 * response on the last tab uses its own list. RetryFeedErrorViewModel turns the returned set's
 * isLastMessage into a button action.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.error

import androidx.annotation.VisibleForTesting

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.R

internal object ErrorTextSetMapper {
    /**
     * Every id is -1, which equals ErrorTextSet.EMPTY, so isEmptySet() is true;
     * RetryFeedErrorViewHolder starts with this set and stores it without rebinding its views.
     */
    @get:VisibleForTesting
    val emptyErrorTextSet = ErrorTextSet(
        titleTextRes = -1,
        descriptionTextRes = -1,
        buttonTextRes = -1,
        imageRes = -1,
        isLastMessage = true,
    )

    /**
     * Four steps for error types without their own list. Only the fourth sets isLastMessage, so
     * retry counts 0 to 2 lead to a retry and 3 or more lead to the end action.
     */
    private val defaultTextSets = listOf(
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_default_title,
            descriptionTextRes = R.string.bz_feed_error_view_default_description_first,
            buttonTextRes = R.string.bz_feed_error_view_default_button_first,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = false,
        ),
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_default_title,
            descriptionTextRes = R.string.bz_feed_error_view_default_description_second,
            buttonTextRes = R.string.bz_feed_error_view_default_button_second,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = false,
        ),
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_default_title,
            descriptionTextRes = R.string.bz_feed_error_view_default_description_third,
            buttonTextRes = R.string.bz_feed_error_view_default_button_third,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = false,
        ),
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_default_title,
            descriptionTextRes = R.string.bz_feed_error_view_default_description_fourth,
            buttonTextRes = R.string.bz_feed_error_view_default_button_fourth,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = true,
        ),
    )

    /**
     * Same steps as defaultTextSets except the fourth, which uses the network list's second button
     * text; chosen only for an empty response when isLastTab is true.
     */
    private val defaultLastTabTextSets = listOf(
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_default_title,
            descriptionTextRes = R.string.bz_feed_error_view_default_description_first,
            buttonTextRes = R.string.bz_feed_error_view_default_button_first,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = false,
        ),
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_default_title,
            descriptionTextRes = R.string.bz_feed_error_view_default_description_second,
            buttonTextRes = R.string.bz_feed_error_view_default_button_second,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = false,
        ),
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_default_title,
            descriptionTextRes = R.string.bz_feed_error_view_default_description_third,
            buttonTextRes = R.string.bz_feed_error_view_default_button_third,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = false,
        ),
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_default_title,
            descriptionTextRes = R.string.bz_feed_error_view_default_description_fourth,
            buttonTextRes = R.string.bz_feed_error_view_network_button_second,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = true,
        ),
    )

    /**
     * Used for connection timeouts. The title changes at index 2 and again at index 3, and the
     * button text switches only on the last entry.
     */
    private val networkTextSets = listOf(
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_network_title_first,
            descriptionTextRes = R.string.bz_feed_error_view_network_description_first,
            buttonTextRes = R.string.bz_feed_error_view_network_button_first,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = false,
        ),
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_network_title_first,
            descriptionTextRes = R.string.bz_feed_error_view_network_description_second,
            buttonTextRes = R.string.bz_feed_error_view_network_button_first,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = false,
        ),
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_network_title_second,
            descriptionTextRes = R.string.bz_feed_error_view_network_description_third,
            buttonTextRes = R.string.bz_feed_error_view_network_button_first,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = false,
        ),
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_network_title_third,
            descriptionTextRes = R.string.bz_feed_error_view_network_description_fourth,
            buttonTextRes = R.string.bz_feed_error_view_network_button_second,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = true,
        ),
    )

    /**
     * A single entry, so every retry count returns it; buttonTextRes is -1, so the retry view
     * hides the button.
     */
    private val ageTextSets = listOf(
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_age_title,
            descriptionTextRes = R.string.bz_feed_error_view_age_description,
            buttonTextRes = -1,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = true,
        )
    )

    /**
     * A single entry with its own image and a button; the view model maps this type to the privacy
     * policy bottom sheet whatever isLastMessage is.
     */
    private val privacyPolicyTextSets = listOf(
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_privacy_policy_title,
            descriptionTextRes = R.string.bz_feed_error_view_privacy_policy_description,
            buttonTextRes = R.string.bz_feed_error_view_privacy_policy_button,
            imageRes = R.drawable.bz_feed_error_privacy_image,
            isLastMessage = true,
        )
    )

    /**
     * A single entry with no button, so a server error shows the same message for any retry count.
     */
    private val serverErrorTextSets = listOf(
        ErrorTextSet(
            titleTextRes = R.string.bz_feed_error_view_server_error_title,
            descriptionTextRes = R.string.bz_feed_error_view_server_error_description,
            buttonTextRes = -1,
            imageRes = R.drawable.bz_feed_error_default_image,
            isLastMessage = true,
        )
    )

    /**
     * Example: CONNECTION_TIMEOUT with retryCount 1 returns networkTextSets[1], whose
     * isLastMessage is false. With retryCount 7, getOrNull returns null and the last entry is
     * used. EMPTY_RESPONSE with retryCount 3 returns the fourth set of defaultLastTabTextSets when
     * isLastTab is true, and of defaultTextSets otherwise.
     */
    internal fun getErrorTextSet(
        adErrorType: AdError.AdErrorType?,
        retryCount: Int,
        isLastTab: Boolean = false,
    ): ErrorTextSet {
        if (adErrorType == null) {
            return emptyErrorTextSet
        }
        // Checked before the when, so only an empty response gets the last-tab list; other types
        // that reach the else branch use defaultTextSets even on the last tab.
        if (adErrorType == AdError.AdErrorType.EMPTY_RESPONSE && isLastTab) {
            return defaultLastTabTextSets.getOrNull(retryCount) ?: defaultLastTabTextSets.last()
        }
        return when (adErrorType) {
            AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED -> {
                privacyPolicyTextSets.getOrNull(retryCount) ?: privacyPolicyTextSets.last()
            }
            AdError.AdErrorType.GOOGLE_AGE_POLICY -> {
                ageTextSets.getOrNull(retryCount) ?: ageTextSets.last()
            }
            AdError.AdErrorType.CONNECTION_TIMEOUT -> {
                networkTextSets.getOrNull(retryCount) ?: networkTextSets.last()
            }
            AdError.AdErrorType.SERVER_ERROR -> {
                serverErrorTextSets.getOrNull(retryCount) ?: serverErrorTextSets.last()
            }
            else -> {
                defaultTextSets.getOrNull(retryCount) ?: defaultTextSets.last()
            }
        }
    }
}

/*
 * Turns an error type, a retry index and a last-tab flag into the text set to show and the action
 * its button should trigger. updateErrorActionAndErrorTextSet fetches the set from
 * ErrorTextSetMapper, derives errorAction from it, and then publishes the set through LiveData, so
 * observers read an action that already matches the new set. onTabSelected publishes the empty set
 * without changing errorAction.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.error

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvitec.buzzad.benefit.core.ad.AdError

/**
 * [RetryFeedErrorViewHolder]의 로직을 관리하기 위한 ViewModel
 */
internal class RetryFeedErrorViewModel : ViewModel() {

    private val textSetLiveData: MutableLiveData<ErrorTextSet> = MutableLiveData()
    val errorTextSet: LiveData<ErrorTextSet> = textSetLiveData

    enum class DefaultFeedErrorAction {
        /**
         * 버튼이 없습니다
         */
        NO_BUTTON,

        /**
         * 개인정보취급방침 다이얼로그를 띄워야 합니다
         */
        SHOW_PRIVACY_POLICY_BOTTOM_SHEET,

        /**
         * 광고를 다시 로딩해야 합니다
         */
        RETRY_LOAD_AD,

        /**
         * 다음 탭으로 넘어가야 합니다
         */
        MOVE_NEXT_TAB,

        /**
         * 피드를 종료해야 합니다
         */
        TERMINATE_FEED,
        ;

        /**
         * True for the three actions that reload ads, change tab or end the feed.
         */
        fun isRefreshActionForBi(): Boolean =
            this == RETRY_LOAD_AD || this == MOVE_NEXT_TAB || this == TERMINATE_FEED
    }

    var errorAction: DefaultFeedErrorAction = DefaultFeedErrorAction.NO_BUTTON
        private set

    /**
     * Example: CONNECTION_TIMEOUT at index 2 is not the last message and gives RETRY_LOAD_AD,
     * while index 3 gives TERMINATE_FEED. EMPTY_RESPONSE at its last message gives MOVE_NEXT_TAB
     * unless isLastTab is true. The age-policy type falls into the else branch and its single set
     * is always last, but that set has no button, so the holder never reports its action.
     */
    private fun resolveErrorAction(
        isLastMessage: Boolean?,
        isLastTab: Boolean,
        adErrorType: AdError.AdErrorType?,
    ): DefaultFeedErrorAction {
        if (isLastMessage != null && adErrorType != null) {
            return when (adErrorType) {
                AdError.AdErrorType.SERVER_ERROR,
                AdError.AdErrorType.CONNECTION_TIMEOUT,
                -> {
                    if (isLastMessage) {
                        DefaultFeedErrorAction.TERMINATE_FEED
                    } else {
                        DefaultFeedErrorAction.RETRY_LOAD_AD
                    }
                }
                AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED -> {
                    DefaultFeedErrorAction.SHOW_PRIVACY_POLICY_BOTTOM_SHEET
                }
                else -> {
                    if (isLastMessage) {
                        if (isLastTab) {
                            DefaultFeedErrorAction.TERMINATE_FEED
                        } else {
                            DefaultFeedErrorAction.MOVE_NEXT_TAB
                        }
                    } else {
                        DefaultFeedErrorAction.RETRY_LOAD_AD
                    }
                }
            }
        }
        // Reached only for a null error type, because the mapper always returns a non-null
        // isLastMessage.
        return DefaultFeedErrorAction.NO_BUTTON
    }

    fun onTabSelected() {
        // Uses setValue, so this must be called on the main thread; the holder stores this set
        // without rebinding its views.
        textSetLiveData.value = ErrorTextSetMapper.emptyErrorTextSet
    }

    @VisibleForTesting
    internal fun updateErrorActionAndErrorTextSet(
        errorType: AdError.AdErrorType?,
        textSetIndex: Int,
        isLastTab: Boolean,
    ) {
        val errorTextSet = ErrorTextSetMapper.getErrorTextSet(
            adErrorType = errorType,
            retryCount = textSetIndex,
            isLastTab = isLastTab,
        )
        errorAction = resolveErrorAction(
            isLastMessage = errorTextSet.isLastMessage,
            isLastTab = isLastTab,
            adErrorType = errorType,
        )
        // Published last, so the observer's onButtonShow sees the errorAction computed above;
        // setValue requires the main thread.
        textSetLiveData.value = errorTextSet
    }
}

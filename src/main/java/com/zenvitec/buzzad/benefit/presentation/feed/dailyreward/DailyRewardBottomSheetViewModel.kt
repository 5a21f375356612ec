/*
 * Holds the daily reward state for the bottom sheet and turns attendance requests into toast
 * messages. `dailyReward` is read straight from the service. `requestDailyRewardAttendance`
 * subscribes to the service's attendance call: success posts the result message, and failure maps
 * the error through `AdError` to an error string. Subscriptions live in a `CompositeDisposable`
 * that is disposed in `onCleared`.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.viewstate.DailyRewardToastViewState
import io.reactivex.disposables.CompositeDisposable

class DailyRewardBottomSheetViewModel(
    private val dailyRewardService: DailyRewardService
) : ViewModel() {

    private val _dailyRewardToastViewState: MutableLiveData<DailyRewardToastViewState> =
        MutableLiveData()

    val dailyRewardToastViewState: LiveData<DailyRewardToastViewState>
        get() = _dailyRewardToastViewState

    private val disposables = CompositeDisposable()

    val dailyReward: LiveData<DailyReward?>
        get() = dailyRewardService.dailyReward

    fun requestDailyRewardAttendance() {
        // No scheduler is applied here, so the callbacks run on whatever thread
        // `requestAttendance` emits on. Both callbacks use `LiveData.setValue`, which must be
        // called on the main thread.
        disposables.add(dailyRewardService.requestAttendance()
            .subscribe(
                { showAttendanceToast(it) },
                { showErrorToast(it) }
            )
        )
    }

    private fun showAttendanceToast(reward: DailyReward) {
        _dailyRewardToastViewState.value =
            DailyRewardToastViewState.Show(reward.details.attendanceResultMessage)
    }

    private fun showErrorToast(throwable: Throwable) {
        // The error type is taken from `AdError`, and `DailyRewardToast` turns it into the message
        // text.
        val dailyRewardErrorType = AdError(throwable).adErrorType
        _dailyRewardToastViewState.value = DailyRewardToastViewState.Show(
            DailyRewardToast.getErrorStringFromResource(dailyRewardErrorType)
        )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}

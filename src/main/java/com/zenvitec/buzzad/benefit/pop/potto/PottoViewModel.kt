/*
 * Drives the lottery screen. It loads a native ad, fetches the current ticket and performs draws,
 * then publishes results and errors through LiveData. draw needs a ticket already stored in potto,
 * so fetchLotteryTicket has to succeed first, and fetching also records the drawn count in
 * PottoStateUseCase. Screen texts, the placeholder class and the tutorial link come from
 * PottoConfig. All Rx subscriptions share one CompositeDisposable, which is cleared along with the
 * ViewModel.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoAdLoader
import com.zenvitec.buzzad.benefit.pop.potto.model.Potto
import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lottery.LotteryUseCase

import java.util.Calendar
import java.util.concurrent.TimeUnit

import io.reactivex.Single

import io.reactivex.disposables.CompositeDisposable

class PottoViewModel(
    private val pottoConfig: PottoConfig,
    private val lotteryUseCase: LotteryUseCase,
    private var pottoStateUseCase: PottoStateUseCase,
    private val pottoMapper: PottoMapper,
    @PottoAdLoader private val adsLoader: NativeAdLoader,
    @PopUnitId private val popUnitId: String,
) : ViewModel() {

    private val tag = "PottoViewModel"

    val nativeAd = MutableLiveData<NativeAd>()

    val potto = MutableLiveData<Potto>()
    private val drawnNumberData: MutableLiveData<Int> = MutableLiveData<Int>()

    val nativeAdError = MutableLiveData<AdError>()

    val pottoError = MutableLiveData<Throwable>()

    val drawPottoError = MutableLiveData<Throwable>()

    private val disposables = CompositeDisposable()

    /**
     * Each call makes a new ad request. Success fills nativeAd, while failure fills nativeAdError
     * and is logged.
     */
    fun load() {
        adsLoader.loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onAdLoaded(nativeAd: NativeAd) {
                this@PottoViewModel.nativeAd.value = nativeAd
            }

            override fun onLoadError(error: AdError) {
                nativeAdError.value = error
                BuzzLog.e(tag, "Fail to load potto ad: ${error.localizedMessage}")
            }
        })
    }

    fun fetchLotteryTicket() {
        val disposable = lotteryUseCase.getLottery()
            .map {
                pottoMapper.transform(it)
            }
            .doOnSuccess { potto ->
                this.potto.value = potto
                // The stored count is what PottoStateUseCase.isTodayPottoDrawable and the
                // notification dot read on later days.
                pottoStateUseCase.savePottoDrawCount(potto.drawnNumberSize())
            }
            .doOnError { throwable ->
                pottoError.value = throwable
                BuzzLog.e(tag, "Fail to fetch lottery: ${throwable.localizedMessage}")
            }
            .onErrorResumeNext {
                // The empty ticket only reaches the no-op subscriber, so potto keeps its previous
                // value and screens learn of the failure through pottoError.
                Single.just(Potto.empty())
            }
            .subscribe({ }, { throwable ->
                BuzzLog.e(tag, throwable)
            })
        disposables.add(disposable)
    }

    fun draw(delay: Long = 0) {
        // Does nothing until a ticket has been fetched.
        val pottoValue = potto.value ?: return
        if (pottoValue.drawable) {
            // postValue is used because, after delay, results may arrive on a scheduler thread
            // rather than the main thread.
            disposables.add(lotteryUseCase.draw(pottoValue.lotteryId)
                .delay(delay, TimeUnit.MILLISECONDS)
                .map {
                    pottoMapper.transform(it)
                }
                .doOnSuccess { newPotto ->
                    potto.postValue(newPotto)
                    // Publishes the newest drawn number, taken from the last item that has one. If
                    // no item has a number, last throws and the step is handled as a draw error.
                    drawnNumberData.postValue(newPotto.items.last { item ->
                        item.number != null
                    }.number)
                }
                .doOnError { error ->
                    drawPottoError.postValue(error)
                    BuzzLog.e(tag, "Fail to draw lottery: ${error.localizedMessage}")
                }
                .onErrorReturnItem(
                    // Return the old value when the draw is failed
                    pottoValue
                )
                .subscribe({ }, { throwable ->
                    BuzzLog.e(tag, throwable)
                }))
        } else {
            // Reached when the ticket reports no numbers left to draw, and no request is made.
            BuzzLog.d(tag, "Fail to draw lottery: All drawable numbers are drawn")
        }
    }

    // Exposed only while no number has been drawn yet
    val drawnNumber: MutableLiveData<Int>?
        get() = if (drawnNumberData.value == null) {
            // A caller that takes this reference before the first draw keeps receiving updates.
            // Reads made after a number arrives return null.
            drawnNumberData
        } else null

    val drawOneMoreDescriptionResId get() = pottoConfig.drawOneMoreDescriptionResId

    val titleResId get() = pottoConfig.titleResId

    val placeHolderClass get() = pottoConfig.placeHolderClass

    val noticeDescriptionResId get() = pottoConfig.noticeDescriptionResId

    fun navigateToTutorial(context: Context, popEventSession: PopEventSession?) {
        val navigator = PopNavigator()
        // Opens the configured tutorial URL through a new PopNavigator, passing along the unit id
        // and the optional event session.
        navigator.launchUri(
            context,
            Uri.parse(pottoConfig.tutorialUrl),
            popUnitId,
            popEventSession
        )
    }

    /**
     * Records the device's current day of week and week of year, which shouldShowNotificationDot
     * later compares against.
     */
    fun savePottoOpen() {
        pottoStateUseCase.savePottoOpen(
            Calendar.getInstance().get(Calendar.DAY_OF_WEEK),
            Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        )
    }

    override fun onCleared() {
        // Disposing pending fetch and draw streams stops their callbacks from writing to LiveData
        // after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }
}

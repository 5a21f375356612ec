package com.zenvitec.buzzad.benefit.pop.application

import android.content.Context
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowPop
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceTrackShowPopEvent
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.buzzad.benefit.pop.policy.PopIntervalPolicy
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageUseCase
import com.zenvitec.buzzad.benefit.pop.preview.domain.model.PopParams
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class ShowPopUseCase(
    context: Context,
    @PopUnitId unitId: String,
    feedHandler: FeedHandler,
    dataStore: DataStore,
    popConfig: PopConfig,
    private val customPreviewMessageUseCase: CustomPreviewMessageUseCase,
    private val popIntervalPolicy: PopIntervalPolicy,
    private val privacyPolicyManager: PrivacyPolicyManager,
    private val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
) {
    /**
     * Asks the pop control service to show the pop in a new session (PopControlServiceShowPop on the kit's event bus,
     * where the pop icon listens), with a custom preview message when the preview interval has passed and a message is
     * left. Nothing shows where the families policy restricts ads or while no ad may be allocated under the privacy
     * policy.
     */
    fun showPop() {
        if (isRestrictedByFamiliesPolicyUseCase() || !privacyPolicyManager.canAllocateAd()) return
        val session = PopEventSession(UUID.randomUUID().toString())
        popParams(session, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { params -> RxBus.publish(PopControlServiceShowPop(params)) }
    }

    /**
     * Shows the in-app pop over the param's activity, in the entry point's session, with a custom preview message on
     * the same terms as [showPop]; nothing shows where the families policy or the privacy policy forbids ads.
     */
    fun showInAppPop(param: ShowInAppPopParam) {
        if (isRestrictedByFamiliesPolicyUseCase() || !privacyPolicyManager.canAllocateAd()) return
        val session = param.entryPoint.sessionId?.let { PopEventSession(it) } ?: PopEventSession()
        popParams(session, param.entryPoint)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { params -> param.inAppPopUseCase.show(param.activity, params, param.container) }
    }

    private fun popParams(session: PopEventSession, entryPoint: EntryPoint?): Single<PopParams> {
        val now = System.currentTimeMillis()
        val message = if (popIntervalPolicy.canShowPreview(now)) {
            customPreviewMessageUseCase.getCustomPreviewMessage().map { it.message }.doOnSuccess { popIntervalPolicy.savePreviewTime(now) }
        } else {
            Maybe.empty()
        }
        return message.map { PopParams(session, it, entryPoint = entryPoint) }
            .toSingle(PopParams(session, entryPoint = entryPoint))
            .onErrorReturnItem(PopParams(session, entryPoint = entryPoint))
    }

    /** Tells the pop control service that the pop was shown (opened from a notification, say), so that its show event is tracked in that session. */
    fun trackShowPopEvent(param: ShowPopParam) {
        val session = param.popEventSession
            ?: param.entryPoint?.sessionId?.let { PopEventSession(it) }
            ?: PopEventSession()
        RxBus.publish(PopControlServiceTrackShowPopEvent(PopParams(session, param.previewMessage)))
    }
}

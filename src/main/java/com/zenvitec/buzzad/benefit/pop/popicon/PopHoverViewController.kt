/*
 * Runs a floating pop icon: it configures a hover view, shows and collapses it, picks a preview
 * message to show beside it, and opens the feed when the user taps it. Most work starts from RxBus
 * events or from showPop. showPop prepares the icon's content, shows it, and logs a show event. It
 * then fetches the base reward off the main thread, chooses a message view, and previews it after
 * a short delay. The reward sum, the current message view and the current hover content are shared
 * state that several later calls read. init must run before any path that touches the lateinit
 * fields, and release undoes it.
 */
package com.zenvitec.buzzad.benefit.pop.popicon

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager

import com.zenvitec.buzzad.benefit.BaseRewardManager
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.BuzzAdPopTheme
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopConfig.PopIdleMode
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityCloseButton
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityFinish
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowPop
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceTrackShowPopEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageViewFactory
import com.zenvitec.buzzad.benefit.pop.navigation.PopActionIntentUseCase
import com.zenvitec.buzzad.benefit.pop.pophovercontent.PopHoverContent
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageUseCase
import com.zenvitec.buzzad.benefit.pop.preview.domain.Injection
import com.zenvitec.buzzad.benefit.pop.preview.domain.model.PopParams
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.container.FeedContainerType
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginActionFactory
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.lib.BuzzLog

import app.hover.ExitListener
import app.hover.HoverView

import viewstate.ViewState

import io.reactivex.disposables.CompositeDisposable as b_2

import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The primary constructor takes every collaborator directly. runInit decides whether init() runs
 * in the init block; the public constructor path always passes true.
 */
class PopHoverViewController internal constructor(
    private val context: Context,
    private val popConfig: PopConfig,
    private var popParams: PopParams?,
    private val popTheme: BuzzAdPopTheme,
    private val isInAppPop: Boolean,

    private val hoverViewBase: HoverView,
    private val isAnonymousUsecase: IsAnonymousUsecase,
    private val feedOpenActionFactory: CheckLoginActionFactory,
    private val popEventTracker: PopEventTracker,
    runInit: Boolean
) {
    /**
     * Assigned in init(). Reading it earlier throws, because it is lateinit. It supplies the
     * custom message, icon URL, landing URL and click/impression counters.
     */
    private lateinit var customPreviewMessageUseCase: CustomPreviewMessageUseCase

    /**
     * Assigned in init() before the preview use case, whose repository is built from it. It also
     * caches the top inset.
     */
    private lateinit var dataStore: DataStore

    /**
     * Stays null until buildHoverView runs, and is set back to null by release. isNotReady treats
     * null as "cannot show".
     */
    private var hoverView: HoverView? = null
    /**
     * Holds the content currently set on the hover view, so that its interaction listener can be
     * removed when the content is replaced.
     */
    private var popHoverContent: PopHoverContent? = null
    /**
     * Holds the preview message for the next content build. It is cleared after every open and on
     * release, so later content has no preview until one is built again.
     */
    private var popMessageView: PopMessageView? = null

    private lateinit var baseRewardManager: BaseRewardManager
    /**
     * The last value from getAvailableBaseReward, or 0 when the fetch fails or times out. It is
     * added to landingReward in getReward.
     */
    var baseReward: Int = 0
    /**
     * Posted 500 ms after a preview message is built. It is removed before each re-post, on open
     * and on release, so at most one preview is pending.
     */
    private lateinit var showPreviewRunnable: Runnable
    private lateinit var popActionIntentUseCase: PopActionIntentUseCase

    /**
     * Set only on the no-reward branch of buildLineItemPreview. It is then handed to the open use
     * case.
     */
    private var nativeArticle: NativeArticle? = null

    /**
     * When set, it receives the continuation and decides which container type, if any, opens. When
     * null, the feed opens as a Pop container.
     */
    private var feedOpenInterceptor: (((FeedContainerType) -> Unit) -> Unit)? = null

    /**
     * Starts from the constructor params. It is replaced whenever an RxBus show or track event
     * delivers new params, so exit and open events use the latest session.
     */
    private var popEventSession = popParams?.popEventSession

    /**
     * Copied from popParams.totalReward in prepareHoverView.
     */
    var landingReward: Int = 0

    private val unitId = popConfig.unitId

    /**
     * Holds the RxBus subscriptions made in registerRxBus. They are disposed together in release.
     */
    private val disposables = b_2()
    private val hoverViewInteractor = HoverViewInteractor()

    // 드래그로 아이콘을 닫을 때 콜백 (InApp 팝인 경우 이벤트를 기록)
    private val onExitListener = object : ExitListener() {
        override fun onExit() {
            if (isInAppPop) {
                popEventTracker.trackEvent(
                    PopEventTracker.EventType.POP_CLOSE_DRAG,
                    PopEventTracker.EventName.INAPP_POP,
                    popEventTracker.buildSessionAttributeMap(popEventSession)
                )
            }
        }
    }

    /**
     * Main-looper handler used only for the delayed preview runnable.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reads AdConfig and ExtauthProviderConfig from the BuzzAdBenefitBase singleton. It throws
     * IllegalStateException if either is missing, before any controller state is built.
     */
    constructor(
        context: Context,
        popConfig: PopConfig,
        popParams: PopParams?,
        popTheme: BuzzAdPopTheme,
        isInAppPop: Boolean,
        hoverViewBase: HoverView
    ) : this(
        context, popConfig, popParams, popTheme, isInAppPop, hoverViewBase,
        BuzzAdBenefitBase.getInstance().config.getFeatureConfig(
            ConfigurableFeature.AD,
            AdConfig::class.java
        ) ?: throw IllegalStateException("AdConfig is not prepared"),
        BuzzAdBenefitBase.getInstance().config.getFeatureConfig(
            ConfigurableFeature.EXTAUTH_PROVIDER,
            ExtauthProviderConfig::class.java
        ) ?: throw IllegalStateException("ExtauthProviderConfig is not prepared")
    )

    /**
     * Derives the collaborators from the two configs: the anonymous-user check, a login-check
     * factory bound to this context and unit, and an event tracker for the unit.
     */
    private constructor(
        context: Context,
        popConfig: PopConfig,
        popParams: PopParams?,
        popTheme: BuzzAdPopTheme,
        isInAppPop: Boolean,

        hoverViewBase: HoverView,
        adConfig: AdConfig,
        extauthProviderConfig: ExtauthProviderConfig
    ) : this(
        context, popConfig, popParams, popTheme, isInAppPop, hoverViewBase,
        adConfig.isAnonymousUsecase,
        extauthProviderConfig.feedOpenActionFactory.with(
            context,
            popConfig.unitId
        ),
        PopEventTracker(
            popConfig.unitId,
            AttributeMapBuilderImpl()
        ),
        runInit = true
    )

    /**
     * registerRxBus runs even when runInit is false. An early show event then stops in canShowPop,
     * because hoverView is still null and isNotReady returns true.
     */
    init {
        BuzzLog.d(TAG, "PopHoverViewController()")
        if (runInit) {
            init(hoverViewBase)
        }
        registerRxBus()
    }

    /**
     * Used for the track-show event. It only swaps the session and prepares the icon content; it
     * does not show the icon or log anything here.
     */
    private fun initPopEventSession(popParams: PopParams) {
        popEventSession = popParams.popEventSession

        prepareHoverView(popParams)
    }

    /**
     * Maps are merged in order: session, purpose, then icon. A later putAll overwrites an earlier
     * key. Icon attributes describe whatever popHoverContent is current at tap time.
     */
    private fun trackClickEvent(popParams: PopParams, popConfig: PopConfig) {
        val attributeMap = mutableMapOf<String, Any?>()

        // session 정보 append
        attributeMap.putAll(popEventTracker.buildSessionAttributeMap(popParams.popEventSession))
        // 발행 목적 append
        attributeMap.putAll(popEventTracker.buildPurposeScreenAttributeMap(popParams))

        // 유저 아이콘 append - 탭 1회 시점에 작성
        attributeMap.putAll(
            popEventTracker.buildIconAttributeMap(
                context,
                popConfig,
                popHoverContent,
                popTheme
            )
        )

        popEventTracker.trackEvent(PopEventTracker.EventType.CLICK, getEventName(), attributeMap)
    }

    /**
     * The block runs once, either way. onErrorReturn turns an error from the source into 0, and
     * the 1-second timeout sends a TimeoutException to the error callback. For example, if the
     * manager answers after 1.5 s, the timeout fires at 1 s, the block runs with baseReward 0, and
     * the late value is dropped.
     */
    private fun getAvailableBaseRewardAndExecute(
        popParams: PopParams,
        block: (popParams: PopParams) -> Unit
    ) {
        BuzzLog.d(TAG, "getAvailableBaseRewardAndExecute")
        getAvailableBaseReward()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { 0 }
            .timeout(1, TimeUnit.SECONDS)
            .subscribe({
                baseReward = it
                block(popParams)
                BuzzLog.d(TAG, "getAvailableBaseReward onSuccess $it")
            }, {
                /**
                 * onSuccess 와 onError 가 발생하는 콜백 메서드가 다른 쓰레드에서 호출된다면 onError 에서 비동기 처리를 해주어야 한다.
                 */
                Handler(Looper.getMainLooper()).post {
                    // Reset so that buildLineItemPreview, which runs inside block, takes the
                    // no-reward path instead of using a stale amount.
                    baseReward = 0
                    block(popParams)
                    BuzzLog.d(TAG, "getAvailableBaseReward onError $it")
                }
            })
    }

    /**
     * A null view is a no-op. The countdown finish in buildHoverView also calls this, to return
     * from the preview state to the plain icon.
     */
    private fun showPopIcon(hoverView: HoverView?) {
        BuzzLog.d(TAG, "showPopIcon()")
        hoverView ?: return

        hoverView.addToWindow()
        hoverView.collapse()
    }

    /**
     * If the interceptor never calls onContinue, nothing opens and popMessageView stays as it is.
     */
    private fun interceptFeedOpen(onContinue: (feedContainerType: FeedContainerType) -> Unit) {
        feedOpenInterceptor?.invoke(onContinue) ?: onContinue(FeedContainerType.Pop)
    }

    /**
     * Content must be replaced before the interface. The interface's open() reads popParams and
     * the flag captured here, and the last call wins.
     */
    private fun setupPopContent(showMessagePreview: Boolean, popParams: PopParams) {
        updatePopHoverContent()
        setupContentActivityInterface(showMessagePreview, popParams)
    }

    private fun getEventName() =
        if (isInAppPop) PopEventTracker.EventName.INAPP_POP else PopEventTracker.EventName.POP

    companion object {
        const val TAG = "PopHoverViewController"
    }

    /**
     * Display.getCutout needs API 29. Its only caller checks the SDK version first. The result is
     * null when the display has no cutout.
     */
    private fun getDisplayCutoutTop(windowManager: WindowManager): Int? {
        return windowManager.defaultDisplay.cutout?.safeInsetTop
    }

    /**
     * Used for the RxBus show event. It stores the new session before showPop, so the show event
     * built there carries it.
     */
    private fun initPopEventSessionAndShowPop(popParams: PopParams) {
        popEventSession = popParams.popEventSession
        showPop(popParams)
    }

    /**
     * Builds the same attribute maps as a click, but logs SHOW. showPop calls this after
     * prepareHoverView, so the icon attributes describe the content just created.
     */
    private fun trackShowEvent(popParams: PopParams, popConfig: PopConfig) {
        val attributeMap = mutableMapOf<String, Any?>()

        // session 정보 append
        attributeMap.putAll(popEventTracker.buildSessionAttributeMap(popParams.popEventSession))
        // 발행 목적 append
        attributeMap.putAll(popEventTracker.buildPurposeScreenAttributeMap(popParams))

        // 유저 아이콘 append - 팝 보이는 시점에 작성
        attributeMap.putAll(
            popEventTracker.buildIconAttributeMap(
                context,
                popConfig,
                popHoverContent,
                popTheme
            )
        )

        popEventTracker.trackEvent(PopEventTracker.EventType.SHOW, getEventName(), attributeMap)
    }

    /**
     * open() runs behind the login check. A custom preview's landing URL and a click-count
     * increase apply only when the tap came in the Previewed state. For example, with
     * showMessagePreview false, lineItemId is null and the default open target is used.
     */
    private fun setupContentActivityInterface(showMessagePreview: Boolean, popParams: PopParams) {
        hoverViewInteractor.setContentActivityInterface(object : HoverViewInteractor.ContentActivityInterface {
            override fun close() {
                finishContentActivity()
            }

            override fun open(stateType: ViewState) {
                feedOpenActionFactory.getCheckLoginAction {
                    val lineItemId: String? =
                        if (showMessagePreview && stateType is ViewState.Previewed) {
                            customPreviewMessageUseCase.landingUrl.also {
                                customPreviewMessageUseCase.increaseClickCount()
                            }
                        } else {
                            null
                        }
                    trackClickEvent(popParams, popConfig)
                    this@PopHoverViewController.open(stateType, lineItemId, unitId, popParams.entryPoint)
                }.execute()
            }
        })
    }

    /**
     * getIdentifier returns 0 when the platform dimension cannot be found, and the height then
     * falls back to 0.
     */
    private fun getStatusBarHeight(): Int {
        val statusBarHeightResourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")

        return if (statusBarHeightResourceId > 0) context.resources.getDimensionPixelSize(
            statusBarHeightResourceId
        ) else 0
    }

    /**
     * Reuses an existing hover view instead of building a second one. landingReward is set here,
     * before any reward check reads it. The hide position is recomputed on each call. Content is
     * built without the custom-message open behavior.
     */
    private fun prepareHoverView(popParams: PopParams) {
        if (!canShowPop()) return
        hoverView = hoverView ?: buildHoverView(unitId, hoverViewBase)
        landingReward = popParams.totalReward
        hoverView?.positionToHide = getHoverViewPositionToHide()
        setupPopContent(showMessagePreview = false, popParams = popParams)
    }

    /**
     * This only runs while the icon is collapsed, so a preview never replaces an expanded or
     * hidden state. If no message view is built (not anonymous and showPreview false), the content
     * is still rebuilt, but nothing is scheduled.
     */
    private fun showPopPreviewMessage(popParams: PopParams) {
        BuzzLog.d(TAG, "showPopPreviewMessage")
        if (hoverView?.state !is ViewState.Collapsed) {
            BuzzLog.d(
                TAG,
                "showPopPreviewMessage called but HoverViewStateType is not COLLAPSED. Do not show pop preview message"
            )
            return
        }

        val showMessagePreview = popParams.showPreview
        val showCustomPreviewMessage = popParams.showCustomPreviewMessage
        val isAnonymous = isAnonymousUsecase.execute()
        val message = customPreviewMessageUseCase.message

        popMessageView = buildPopMessageView(
            showMessagePreview,
            showCustomPreviewMessage,
            isAnonymous,
            message,
            unitId
        )
        // Content is rebuilt so that it holds the new message view. The custom-message flag tells
        // open() whether a tap may use the custom landing URL.
        setupPopContent(popMessageView is PopCustomMessageView, popParams)
        showPopIcon(hoverView)
        refreshPopModeState()

        popMessageView?.let { popMessageView ->
            hoverViewInteractor.addOnPreviewInteractionListener(popMessageView)
            if (popMessageView is PopCustomMessageView) {
                // The shown time and impression count are recorded only for the custom message
                // type. Article, ad and anonymous previews leave the counters alone.
                customPreviewMessageUseCase.setLastShownTime(System.currentTimeMillis())
                customPreviewMessageUseCase.increaseImpressionCount()
            }
            handler.removeCallbacks(showPreviewRunnable)
            handler.postDelayed(showPreviewRunnable, 500)
        }
    }

    /**
     * Returns false when the unit id is empty, when no hover view exists, or when the view is
     * hidden. Every show path checks this before touching the view.
     */
    private fun canShowPop(): Boolean {
        if (isNotReady(unitId)) {
            BuzzLog.e(TAG, "Insufficient params. fail to show pop")
            return false
        }

        if (hoverView?.state is ViewState.Hidden) {
            BuzzLog.d(
                TAG,
                "showPop called but hoverView state hidden (PopContentActivity is open)"
            )
            return false
        }

        return true
    }

    private fun refreshPopModeState() {
        notifyPopModeByReward()
    }

    /**
     * Anonymous users get their preview at once, without a reward fetch, whatever showPreview
     * says. Other users get one only when showPreview is set, and only after the base reward
     * arrives, so the line-item choice sees a fresh amount.
     */
    private fun showPopPreviewMessageIfNeeded(popParams: PopParams) {
        BuzzLog.d(TAG, "showPopPreviewMessageIfNeeded")
        if (isAnonymousUsecase.execute()) {
            showPopPreviewMessage(popParams)
        } else if (popParams.showPreview) {
            getAvailableBaseRewardAndExecute(popParams) { popParams ->
                showPopPreviewMessage(popParams)
            }
        }
    }

    /**
     * Reads both reward fields as they are now. For example, baseReward 0 and landingReward 5 give
     * REWARD_READY. In showPop this runs before the reward fetch finishes, and
     * showPopPreviewMessage runs it again afterwards.
     */
    private fun notifyPopModeByReward() {
        if (hasReward()) {
            hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.REWARD_READY)
        } else {
            hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.IDLE)
        }
    }

    /**
     * Asks the content activity to close. It is used when a HIDE arrives while the view is
     * expanded, and from onHidden.
     */
    private fun publishPopContentActivityClose() {
        RxBus.publish(PopContentActivityCloseButton())
    }

    private fun clearDisposables() {
        disposables.clear()
    }

    /**
     * Builds new content each time from the current popMessageView. The old content's listener is
     * removed before the new one is added, so only one content listener is registered at a time.
     */
    private fun updatePopHoverContent() {
        val popHoverContent = loadPopHoverContent(popMessageView)
        hoverView?.setHoverContent(popHoverContent)

        // remove existing listener
        this@PopHoverViewController.popHoverContent?.let {
            hoverViewInteractor.removeOnPopInteractionListener(it)
        }
        // Add new listener
        hoverViewInteractor.addOnPopInteractionListener(popHoverContent)
        this@PopHoverViewController.popHoverContent = popHoverContent
    }

    private fun getIdleMode(popConfig: PopConfig): PopIdleMode {
        return popConfig.popIdleMode
    }

    /**
     * The anonymous view is created from the configured class and updated with its own duration
     * before it is returned.
     */
    private fun createAnonymousPopMessageView(): PopMessageView {
        val popMessageView = PopMessageViewFactory(context)
            .createAnonymousView(popConfig.popAnonymousMessageViewClass)
        popMessageView.updateView(popMessageView.getDurationInSeconds())
        return popMessageView
    }

    /**
     * Returns null when no message view exists. The open use case receives that null as-is.
     */
    private fun getMessageViewClass(popMessageView: PopMessageView?): Class<*>? {
        return popMessageView?.javaClass
    }

    /**
     * A cached value always wins and is never recomputed here. On API 29 and up, an uncached
     * cutout inset is read and stored. On older versions an uncached value stays null, which makes
     * the caller add the status bar height.
     */
    private fun getSystemWindowInsetTop(windowManager: WindowManager): Int? {
        var systemWindowInsetTop = dataStore.get(
            "buzzad-pop-system-window-inset-top",
            Int::class.java
        )
        if (systemWindowInsetTop == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            systemWindowInsetTop = getDisplayCutoutTop(windowManager)
            if (systemWindowInsetTop != null) {
                dataStore.set(
                    "buzzad-pop-system-window-inset-top",
                    systemWindowInsetTop
                )
            }
        }
        return systemWindowInsetTop
    }

    /**
     * COLLAPSE rebuilds the content before showing it, so a stale message view is not kept. HIDE
     * while expanded closes the content activity instead of hiding the view directly. Any other
     * state value is ignored.
     */
    private fun handlePopIconState(state: PopIconState) {
        when (state) {
            PopIconState.COLLAPSE -> {
                BuzzLog.d(
                    TAG,
                    "popControlServicePopIconState PopIconState.COLLAPSE showPopIcon"
                )
                updatePopHoverContent()
                showPopIcon(hoverView)
                refreshPopModeState()
            }
            PopIconState.HIDE -> {
                if (hoverView?.state is ViewState.Expanded) {
                    publishPopContentActivityClose()
                } else {
                    hoverView?.hide()
                    BuzzLog.d(
                        TAG,
                        "popControlServicePopIconState PopIconState.HIDE hoverView.hide"
                    )
                }
            }
            PopIconState.CLOSE -> {
                hoverView?.close()
                BuzzLog.d(
                    TAG,
                    "popControlServicePopIconState PopIconState.CLOSE hoverView.close"
                )
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Reads the manager from the shared BuzzAdBenefitBase component. init() stores it in
     * baseRewardManager.
     */
    fun buildBaseRewardManager(): BaseRewardManager {
        return BuzzAdBenefitBase.getInstance().benefitBaseComponent.baseRewardManager()
    }

    /**
     * Needs dataStore to be set already. init() assigns dataStore first for this reason.
     */
    fun buildCustomPreviewMessageUseCase(unitId: String): CustomPreviewMessageUseCase {
        return CustomPreviewMessageUseCase(
            unitId,
            Injection.getCustomPreviewMessageRepository(dataStore, PopRemoteConfig.getInstance())
        )
    }

    /**
     * Configures the given base view and returns that same instance. Idle handling depends on the
     * mode: TRANSLUCENT dims the view to 0.4 and restores it to 1, INVISIBLE closes it, and other
     * modes do nothing. In-app pops never go idle. The state listener clears the message countdown
     * on close, collapse and hide. On preview it starts the countdown, whose finish collapses the
     * icon again.
     */
    fun buildHoverView(unitId: String?, hoverViewBase: HoverView): HoverView {
        BuzzLog.d(TAG, "buildHoverView()")
        hoverViewBase.idleAction = object : HoverView.IdleAction() {
            override fun changeState(v: View?) {
                when (getIdleMode(popConfig)) {
                    PopIdleMode.TRANSLUCENT -> v?.alpha = 0.4f
                    PopIdleMode.INVISIBLE -> {
                        BuzzLog.d(
                            TAG,
                            "PopConfig.PopIdleMode.INVISIBLE changeState hoverView.close()"
                        )
                        hoverViewBase.close()
                    }
                    else -> {
                        // do-nothing
                    }
                }
            }

            override fun restoreState(v: View?) {
                if (PopIdleMode.TRANSLUCENT == getIdleMode(popConfig)) {
                    v?.alpha = 1f
                }
            }
        }
        // Comment translated: once an in-app pop appears, it is not hidden even when it goes idle.
        if (isInAppPop) {
            //  InApp 팝은 한번 나타나면 idle 상태가 되어도 숨겨지지 않도록
            hoverViewBase.idleTimeInMillis = HoverView.INFINITE_IDLE
        } else {
            hoverViewBase.idleTimeInMillis = popConfig.idleTimeInMillis
        }

        hoverViewBase.setOnExitListener(onExitListener)

        hoverViewBase.addOnStateChangeListener(object : HoverView.StateChangeAdapter() {
            override fun onClosed() {
                BuzzLog.d(
                    TAG,
                    "onClosed hoverView.removeFromWindow()"
                )
                // Docked collapse is turned off when the view closes.
                hoverViewInteractor.setCollapseOnDocked(false)
                popMessageView?.clearMessageCountdown()
            }

            override fun onCollapsed() {
                popMessageView?.clearMessageCountdown()
            }

            override fun onPreviewed() {
                popMessageView?.apply {
                    startMessageCountdown(object : PopMessageView.OnCountdownListener {
                        override fun onFinish() {
                            BuzzLog.d(
                                TAG,
                                "onPreviewed showPopIcon"
                            )
                            showPopIcon(hoverViewBase)
                        }
                    })
                }
            }

            override fun onHidden() {
                BuzzLog.d(TAG, "onHidden")
                publishPopContentActivityClose()
                popMessageView?.clearMessageCountdown()
            }
        })

        hoverViewInteractor.setHoverView(hoverViewBase)

        return hoverViewBase
    }

    /**
     * With no positive reward, it shows an article preview from the unit's pop object. It returns
     * null when there is no article or the factory returns null. Otherwise it shows an ad preview
     * with the summed reward. For example, base 10 and landing 0 give an ad view with 10. Base 5
     * and landing -5 pass hasReward but sum to 0, so they take the article branch.
     */
    fun buildLineItemPreview(unitId: String): PopMessageView? {
        val reward = getReward()
        var messageView: PopMessageView? = null
        BuzzLog.d(TAG, "buildLineItemPreview() reward = $reward")
        messageView = if (!hasReward() || reward <= 0) {
            val popObjectsHolder = com.zenvitec.buzzad.benefit.pop.di.Injection.getPopObjectsHolder()
            val popObject = popObjectsHolder[unitId]
            nativeArticle = popObject?.nativeArticle
            BuzzLog.d(
                TAG,
                "buildLineItemPreview() nativeArticle = $nativeArticle"
            )
            nativeArticle?.let {
                PopMessageViewFactory(context).createArticleView(popConfig.popArticleMessageViewClass)
                    ?.apply {
                        setArticle(it)
                    }
            }
        } else {
            PopMessageViewFactory(context).createAdView(popConfig.popAdMessageViewClass)?.apply {
                setReward(reward)
            }
        }
        return messageView
    }

    /**
     * The message and icon both come from the custom preview use case, so that use case must
     * already be built in init().
     */
    fun buildMessagePreview(message: String): PopMessageView {
        BuzzLog.d(
            TAG,
            "buildMessagePreview() message = $message"
        )
        return PopMessageViewFactory(context).createCustomMessageView().apply {
            setMessage(message)
            loadIcon(customPreviewMessageUseCase.iconUrl)
        }
    }

    /**
     * Precedence is: anonymous, then no preview, then custom message, then line item.
     * showPopPreviewMessage passes popParams.showPreview as showPreview and
     * showCustomPreviewMessage as showMessagePreview. For example, a logged-in user with both
     * flags true and an empty message gets a line-item preview.
     */
    fun buildPopMessageView(
        showPreview: Boolean,
        showMessagePreview: Boolean,
        isAnonymous: Boolean,
        message: String?,
        unitId: String,
    ): PopMessageView? {
        BuzzLog.d(
            TAG,
            "buildPopMessageView() message = $message"
        )
        return if (isAnonymous) {
            createAnonymousPopMessageView()
        } else if (!showPreview) {
            null
        } else if (showMessagePreview && !message.isNullOrEmpty()) {
            buildMessagePreview(message)
        } else {
            buildLineItemPreview(unitId)
        }
    }

    /**
     * showPop publishes this, so an open content activity closes before the icon shows again.
     */
    fun finishContentActivity() {
        RxBus.publish(PopContentActivityFinish())
    }

    /**
     * Cold: each subscription clears the manager and then asks for the unit's feed base reward.
     * The Single succeeds when the listener fires. It has no error path of its own, so a missing
     * answer surfaces only through the caller's timeout.
     */
    fun getAvailableBaseReward(): Single<Int> {
        return Single.create<Int> { emitter ->
            baseRewardManager.clear()
            baseRewardManager.getAvailableFeedBaseReward(unitId, object :
                BaseRewardManager.BaseRewardListener {
                override fun onBaseRewardLoaded(baseReward: Int) {
                    emitter.onSuccess(baseReward)
                }
            })
        }
    }

    /**
     * Preferences are keyed by the core app id. init() stores them in dataStore.
     */
    fun getDataStore(): PreferenceStore {
        return PreferenceStore(context, BuzzAdBenefitBase.getInstance().core.appId)
    }

    /**
     * Starts from the display size and moves up and left by the close-button offsets. For example,
     * take a 1080x2000 display, offsets 100 and 150, and a status bar of 60. In-app gives (980,
     * 1910). Non-in-app with no known inset gives (980, 1790). Non-in-app with a known inset gives
     * (980, 1850).
     */
    fun getHoverViewPositionToHide(): Point {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowSize = Point()
        windowManager.defaultDisplay.getSize(windowSize)
        BuzzLog.d(
            TAG,
            "getHoverViewPositionToHide windowSize.x = " + windowSize.x + ", windowSize.y = " + windowSize.y
        )

        val hoverViewPositionOffsetX =
            context.resources.getDimensionPixelSize(R.dimen.bz_pop_close_button_offset_x)

        // Top inset 을 최대한 구하도록 시도함.
        val systemWindowInsetTop = getSystemWindowInsetTop(windowManager)
        val hoverViewPositionOffsetY =
            context.resources.getDimensionPixelSize(R.dimen.bz_pop_close_button_offset_y)
        var calculatedOffsetY = hoverViewPositionOffsetY
        // 상태바 높이로 Y 오프셋 보정: InApp 팝은 빼고, top inset 을 구하지 못한 경우에는 더함
        if (isInAppPop) {
            calculatedOffsetY -= getStatusBarHeight()
        } else if (
            systemWindowInsetTop == null ||
            systemWindowInsetTop < 0
        ) {
            calculatedOffsetY += getStatusBarHeight()
        }

        BuzzLog.d(
            TAG,
            "getHoverViewPositionToHide calculatedOffsetY = $calculatedOffsetY"
        )

        windowSize.offset(-hoverViewPositionOffsetX, -calculatedOffsetY)
        return windowSize
    }

    /**
     * This sum drives the ad-versus-article choice in buildLineItemPreview.
     */
    fun getReward(): Int {
        BuzzLog.d(
            TAG,
            "getReward() getBaseReward = $baseReward, getLandingReward = $landingReward"
        )
        return baseReward + landingReward
    }

    fun hasBaseReward(): Boolean {
        return baseReward > 0
    }

    fun hasLandingReward(): Boolean = landingReward > 0

    /**
     * True when either part is positive. For example, base 0 and landing 3 give true, even before
     * any base reward is fetched.
     */
    fun hasReward(): Boolean {
        return hasBaseReward() || hasLandingReward()
    }

    /**
     * Order matters: dataStore is needed by the preview use case. The runnable reads the hoverView
     * field when it runs, so after release it previews nothing.
     */
    fun init(hoverViewBase: HoverView) {
        BuzzLog.d(TAG, "init()")
        dataStore = getDataStore()
        popActionIntentUseCase = PopActionIntentUseCase()
        customPreviewMessageUseCase = buildCustomPreviewMessageUseCase(unitId)

        baseRewardManager = buildBaseRewardManager()
        hoverView = buildHoverView(unitId, hoverViewBase)
        showPreviewRunnable = Runnable {
            hoverView?.preview()
            BuzzLog.d(
                TAG,
                "showPreviewRunnable hoverView.preview"
            )
        }
    }

    /**
     * Either an empty unit id or a missing hover view blocks showing.
     */
    @SuppressLint("AndroidLogIssue")
    fun isNotReady(unitId: String?): Boolean {
        return unitId.isNullOrEmpty() || hoverView == null
    }

    /**
     * Creates a new themed icon view on every call. Content is never reused between updates.
     */
    fun loadPopHoverContent(popMessageView: PopMessageView?): PopHoverContent {
        val contentView = PopIconView(context)
        contentView.setTheme(popTheme)
        return PopHoverContent(contentView, popTheme, popMessageView)
    }

    /**
     * Every branch cancels any pending preview before opening. Pop opens through the use case with
     * haptic feedback that ignores the global and view settings. FullScreen opens the feed
     * navigator from the feed config. Any other type only clears the message view, which happens
     * after every branch.
     */
    fun open(
        stateType: ViewState,
        uriString: String?,
        unitId: String,
        entryPoint: EntryPoint?
    ) {
        interceptFeedOpen { feedContainerType ->
            handler.removeCallbacks(showPreviewRunnable)
            if (feedContainerType == FeedContainerType.Pop) {
                hoverView?.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING or HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                )
                popActionIntentUseCase.open(
                    context,
                    stateType,
                    unitId,
                    uriString,
                    getMessageViewClass(popMessageView),
                    nativeArticle,
                    popEventSession,
                    entryPoint
                )
            } else if (feedContainerType == FeedContainerType.FullScreen) {
                val feedConfig: FeedConfig = popConfig.feedConfig
                val navigator = BuzzAdFeed.createFeedNavigator(feedConfig)
                navigator.setEntryPoint(entryPoint)
                navigator.open(context)
            }

            popMessageView = null
        }
    }

    /**
     * Applies the login check before open. A null uri passes a null string, so the use case picks
     * its default target.
     */
    fun openContentActivity(stateType: ViewState, uri: Uri?, unitId: String, entryPoint: EntryPoint?) {
        feedOpenActionFactory.getCheckLoginAction {
            open(stateType, uri?.toString(), unitId, entryPoint)
        }.execute()
    }

    /**
     * Icon-state events are handled for every pop. Show and track-show events are handled only for
     * non-in-app pops. Each error is logged, and by Rx rules it ends that subscription.
     */
    fun registerRxBus() {
        com.zenvitec.lib.rxbus.RxBus.register(PopControlServicePopIconState::class.java).subscribe({ popControlServicePopIconState ->
            handlePopIconState(popControlServicePopIconState.state)
        }, {
            BuzzLog.d(TAG, it)
        }).addTo(disposables)

        if (!isInAppPop) {
            com.zenvitec.lib.rxbus.RxBus.register(PopControlServiceShowPop::class.java).subscribe({ popControlServiceShowPop ->
                initPopEventSessionAndShowPop(popControlServiceShowPop.popParams)
            }, {
                BuzzLog.d(TAG, it)
            }).addTo(disposables)

            com.zenvitec.lib.rxbus.RxBus.register(PopControlServiceTrackShowPopEvent::class.java).subscribe({ popControlServiceShowPopEvent ->
                initPopEventSession(popControlServiceShowPopEvent.popParams)
            }, {
                BuzzLog.d(TAG, it)
            }).addTo(disposables)
        }
    }

    /**
     * Requires init() to have run, since it reads the lateinit runnable and manager. It cancels
     * the preview, closes the view, disposes the subscriptions and drops the view references.
     */
    fun release() {
        BuzzLog.d(TAG, "release()")
        handler.removeCallbacks(showPreviewRunnable)
        hoverView?.run {
            BuzzLog.d(
                TAG,
                "onDestroy hoverView.close()"
            )
            close()
        }
        clearDisposables()
        hoverViewInteractor.onDestroy()
        popMessageView = null
        popHoverContent = null
        hoverView = null
        baseRewardManager.clear()
    }

    /**
     * Replaces any earlier interceptor. Only opens made after this call see the new one.
     */
    fun setFeedOpenInterceptor(feedOpenInterceptor: ((FeedContainerType) -> Unit) -> Unit) {
        this.feedOpenInterceptor = feedOpenInterceptor
    }

    /**
     * Uses the constructor params. Nothing happens when the view or the params are missing.
     */
    fun showPop() {
        if (hoverView == null || popParams == null) return

        showPop(popParams!!)
    }

    /**
     * The order matters. Content is prepared before the show event, so icon attributes exist. Any
     * open content closes before the preview starts. When openFeed is set, the feed also opens at
     * once in the Collapsed state, through the login check.
     */
    fun showPop(popParams: PopParams) {
        if (!canShowPop()) return
        prepareHoverView(popParams)
        showPopIcon(hoverView)
        refreshPopModeState()
        trackShowEvent(popParams, popConfig)
        finishContentActivity()
        showPopPreviewMessageIfNeeded(popParams)

        if (popParams.openFeed) {
            openContentActivity(
                stateType = ViewState.Collapsed,
                uri = popParams.uri,
                unitId = unitId,
                entryPoint = popParams.entryPoint
            )
        }
    }
}

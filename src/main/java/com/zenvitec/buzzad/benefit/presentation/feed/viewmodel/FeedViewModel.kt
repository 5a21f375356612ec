/*
 * Backs the feed screen: it loads remote feed settings into tab, filter, banner and roulette
 * LiveData, and requests a base reward for the current user. It also tracks whether ads may be
 * allocated under the privacy policy and reports reload button events. Construction starts the
 * remote config load, registers a privacy policy listener and subscribes to the opt-in event bus,
 * the total reward stream and the user context. The screen then calls the init and fetch methods
 * on demand. onCleared must run to unregister the listener and dispose the subscriptions held in
 * disposables.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.presentation.DailyRewardService
import com.zenvitec.buzzad.benefit.core.models.BaseReward
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.UserContext
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.FeedSessionIdRepository
import com.zenvitec.buzzad.benefit.presentation.feed.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardForFeedViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopSuccessEvent
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventListener
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Turns off lint's CheckResult check, which flags subscribe calls whose returned Disposable is not
 * kept, as in the config and reward methods below.
 */
@SuppressLint("CheckResult")
class FeedViewModel(
    private val feedConfig: FeedConfig,
    private val feedRemoteConfigService: FeedRemoteConfigService,
    private val baseRewardUseCase: BaseRewardUseCase,
    private val userProfile: UserProfile?,
    private val totalRewardUseCase: TotalRewardUseCase,
    private val getUserContextUsecase: GetUserContextUsecase,
    private val privacyPolicyManager: PrivacyPolicyManager,
    dailyRewardService: DailyRewardService,
) : ViewModel() {

    /**
     * Counts how many times the reload button was shown to this view model instance. It is
     * incremented before each event is sent, so the first event reports 1.
     */
    private var reloadButtonShowCount: Int = 0
    /**
     * Counts reload button clicks the same way as the show counter; the first click event reports
     * 1.
     */
    private var reloadButtonClickCount: Int = 0
    /**
     * Written only through updateTotalReward. Callers see it as the read-only totalReward.
     */
    private val totalRewardLiveData = MutableLiveData<Int>()
    val totalReward: LiveData<Int>
        get() = totalRewardLiveData
    /**
     * Filled from the remote config tab names. hasNextTab and setTabIndex take the tab count from
     * this list and treat a null value as zero tabs.
     */
    var tabNames = MutableLiveData<List<String>>()
    /**
     * Stays null until a remote config arrives with non-null tabs. After that, element i holds the
     * filter names for tab i.
     */
    var filterNames = MutableLiveData<List<List<String>>?>(null)
    /**
     * Starts false. hasNextTab returns false unless this is exactly true.
     */
    var isTabVisible = MutableLiveData(false)
    /**
     * Receives the amount of the BaseReward that was sent once the reward request succeeds.
     */
    val receivedBaseReward = SingleLiveEvent<Int>()
    /**
     * Gives an empty string when feedConfig.unitId is null. The tracker and reward calls below
     * pass feedConfig.unitId unchanged instead.
     */
    val unitId: String
        get() = feedConfig.unitId ?: ""
    /**
     * Code in this class only sets this to true, once for each OptInAndShowPopSuccessEvent.
     */
    val optInAndShowPopSuccess = MutableLiveData<Boolean>()
    val isFeedFragmentDestroyed = SingleLiveEvent<Boolean>()
    val isProcessing = MutableLiveData<Boolean>()
    /**
     * Holds the remote roulette flag. A failed lookup sets it to false.
     */
    val isRouletteEnabled = MutableLiveData<Boolean>()
    val clickedMenu = SingleLiveEvent<MenuType>()
    val pointUnit = MutableLiveData<String>()
    /**
     * Shared by the feed and pop banner configs. Whichever placement id Single delivers last
     * decides the value.
     */
    val bottomBannerPlacementId = MutableLiveData<String>()
    /**
     * Written by both the feed and pop bottom banner lookups, so the last one to succeed wins.
     */
    val isBottomBannerEnabled = MutableLiveData<Boolean>()
    /**
     * Like isBottomBannerEnabled, both the feed and pop bridge banner lookups write here.
     */
    val isBridgeBannerEnabled = MutableLiveData<Boolean>()
    /**
     * Set only by setTabIndex, which wraps the index by the tab count.
     */
    val feedTabIndex = MutableLiveData<Int>()
    // 개인정보 활용 여부 동의에 대한 feed UI 갱신
    val refreshFeed = SingleLiveEvent<Unit>()
    /**
     * Holds the long-lived subscriptions from init. onCleared clears it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts false. Changed by the privacy policy show and close methods.
     */
    private val privacyPolicyUiVisible = SingleLiveEvent(false)
    val isPrivacyPolicyUiVisible: LiveData<Boolean>
        get() = privacyPolicyUiVisible
    /**
     * Caches the last result of privacyPolicyManager.canAllocateAd(), starting from false.
     * isPrivacyPolicyGranted reads this cache rather than the manager.
     */
    private val feedAllocatable = MutableLiveData(false)
    val isFeedAllocatable: LiveData<Boolean>
        get() = feedAllocatable
    /**
     * Built during construction with a reference to this view model, before the init block runs.
     * This class forwards onCleared to it.
     */
    private val dailyRewardForFeedViewModel = DailyRewardForFeedViewModel(
        feedViewModel = this,
        dailyRewardService = dailyRewardService,
        feedRemoteConfigService = feedRemoteConfigService,
    )
    private val feedEventTracker = FeedEventTracker(unitId = feedConfig.unitId)
    /**
     * The repository is created on the first getFeedSessionId call, and its feedSessionId is then
     * reused for the life of this view model.
     */
    private val feedSessionId = lazy {
        FeedSessionIdRepository(
            BuzzAdBenefitBase.getInstance().core.applicationContext,
        ).feedSessionId
    }

    /**
     * Kept as a field so the same instance can be registered in init and unregistered in
     * onCleared.
     */
    private val privacyPolicyGrantListener = object : PrivacyPolicyEventListener {
        override fun onUpdated(accepted: Boolean) {
            onPrivacyPolicyUpdated(accepted)
        }
    }

    /**
     * Runs after all property initializers above, so the listener, the disposables and the
     * LiveData fields already exist when these calls start.
     */
    init {
        loadFeedRemoteConfig()
        registerPrivacyPolicyListener()
        observeOptInAndShowPopSuccess()
        observeTotalReward()
        observeUserContext()
    }

    fun dailyRewardForFeedViewModel(): DailyRewardForFeedViewModel {
        return dailyRewardForFeedViewModel
    }

    /**
     * Reached through onFeedCreated, which resets the running total when a feed is created.
     */
    private fun clearTotalReward() {
        totalRewardUseCase.clear()
    }

    /**
     * A zero or negative amount sends no request. For example, an amount of 0 ends here and
     * receivedBaseReward is not touched.
     */
    private fun handleBaseReward(baseReward: BaseReward) {
        if (baseReward.amount > 0) {
            requestBaseReward(baseReward)
        }
    }

    /**
     * Does nothing when userProfile is null. On success, the amount emitted on the main thread is
     * the one from the BaseReward passed in, so an amount of 5 sends 5. Failures are only logged.
     */
    private fun requestBaseReward(baseReward: BaseReward) {
        userProfile?.let {
            baseRewardUseCase.requestBaseReward(
                userId = it.userId,
                adId = it.adId,
                userDeviceId = it.userDeviceId,
                unitId = feedConfig.unitId,
                baseReward = baseReward,
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        applyReceivedReward(baseReward)
                    },
                    { error ->
                        logRewardHandlingError(baseReward, error)
                    },
                )
        }
    }

    /**
     * doOnSuccess applies tab names, tab visibility and filter names before the success consumer
     * runs. Errors skip both and are only logged.
     */
    private fun loadFeedRemoteConfig() {
        feedRemoteConfigService.getFeedRemoteConfig()
            .doOnSuccess { applyRemoteConfig(it) }
            .subscribe(
                { onFeedRemoteConfigLoaded(it) },
                { error -> logFeedRemoteConfigError(error) },
            )
    }

    /**
     * Listens for OptInAndShowPopSuccessEvent on the bus. Registration runs on the io scheduler,
     * and events are delivered on the main thread so the LiveData setter can be used.
     */
    private fun observeOptInAndShowPopSuccess() {
        RxBus.register(OptInAndShowPopSuccessEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onOptInAndShowPopSuccess(it) },
                { logSubscribeError(it) },
            )
            .addTo(disposables)
    }

    /**
     * Mirrors every emitted total into totalRewardLiveData. Errors are logged at debug level with
     * an empty message.
     */
    private fun observeTotalReward() {
        disposables.add(
            totalRewardUseCase.totalReward
                .subscribe({ updateTotalReward(it) }, { logEmptyError(it) }),
        )
    }

    /**
     * Delivers the user context on the main thread and copies its point unit into pointUnit.
     */
    private fun observeUserContext() {
        disposables.add(
            getUserContextUsecase.execute()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { applyPointUnit(it) },
                    { error -> logUserContextError(error) },
                ),
        )
    }

    /**
     * Returns true while tabs are shown and tabIndex is not the last tab. With 3 tabs, index 0
     * gives true and index 2 gives false, because 3 equals 2 + 1.
     */
    fun hasNextTab(tabIndex: Int): Boolean {
        if (isTabVisible.value != true) return false
        val tabCount = tabNames.value?.size ?: 0
        if (tabCount == 0) return false
        return tabCount != tabIndex + 1
    }

    /**
     * The early return for zero tabs keeps % from dividing by zero. With 3 tabs, an index of 4
     * stores 1.
     */
    fun setTabIndex(index: Int) {
        val tabCount = tabNames.value?.size ?: 0
        if (tabCount == 0) return
        feedTabIndex.value = index % tabCount
    }

    /**
     * Subscribes on io and applies the result on the main thread. Any error turns the roulette off
     * rather than leaving the value unset.
     */
    fun fetchRouletteConfig() {
        feedRemoteConfigService.isFeedRouletteEnabled
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isEnabled -> updateRouletteEnabled(isEnabled) },
                { error -> onRouletteConfigError(error) },
            )
    }

    /**
     * Starts three independent lookups with no ordering between them. Each is applied on the main
     * thread, and errors are logged while the LiveData keeps its previous value.
     */
    fun initFeedBottomBannerConfig() {
        feedRemoteConfigService.feedBottomBannerPlacementId
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onFeedBottomBannerPlacementIdLoaded(it) },
                { error -> logFeedBottomBannerPlacementError(error) },
            )
        feedRemoteConfigService.isFeedBottomBannerEnabled
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updateFeedBottomBannerEnabled(it) },
                { error -> logFeedBottomBannerEnabledError(error) },
            )
        feedRemoteConfigService.isFeedBridgeBannerEnabled
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updateBridgeBannerEnabled(it) },
                { error -> logFeedBridgeBannerError(error) },
            )
    }

    /**
     * Writes the same bottom banner and bridge banner LiveData as initFeedBottomBannerConfig, so
     * calling both leaves the values of whichever lookups finish last.
     */
    fun initPopBannerConfig() {
        feedRemoteConfigService.popBottomBannerPlacementId
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onPopBottomBannerPlacementIdLoaded(it) },
                { error -> logPopBottomBannerPlacementError(error) },
            )
        feedRemoteConfigService.isPopBottomBannerEnabled
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updateBottomBannerEnabled(it) },
                { error -> logPopBottomBannerEnabledError(error) },
            )
        feedRemoteConfigService.isPopBridgeBannerEnabled
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updatePopBridgeBannerEnabled(it) },
                { error -> logPopBridgeBannerError(error) },
            )
    }

    fun onFeedCreated() {
        clearTotalReward()
    }

    /**
     * Clears the daily reward helper and unregisters the privacy listener before disposing this
     * class's subscriptions.
     */
    override fun onCleared() {
        dailyRewardForFeedViewModel.onCleared()
        unregisterPrivacyPolicyListener()
        super.onCleared()
        disposables.clear()
    }

    private fun onFeedRemoteConfigLoaded(it: FeedRemoteConfig) {
    }

    private fun applyReceivedReward(baseReward: BaseReward) {
        receivedBaseReward.value = baseReward.amount
    }

    private fun applyPointUnit(userContext: UserContext) {
        pointUnit.value = userContext.pointInfo.unit
    }

    /**
     * Filter names are built for each index from 0 to tabs.size - 1, so 2 tabs give
     * [getFilterNames(0), getFilterNames(1)]. With null tabs, filterNames keeps its old value.
     */
    private fun applyRemoteConfig(feedRemoteConfig: FeedRemoteConfig) {
        tabNames.value = feedRemoteConfig.tabNames
        isTabVisible.value = feedRemoteConfig.isTabUiEnabled
        feedRemoteConfig.tabs?.let { tabs ->
            filterNames.value = (0 until tabs.size).map {
                feedRemoteConfig.getFilterNames(it)
            }
        }
    }

    private fun onOptInAndShowPopSuccess(optInAndShowPopSuccessEvent: OptInAndShowPopSuccessEvent) {
        optInAndShowPopSuccess.value = true
    }

    fun onFeedFragmentDestroyed() {
        isFeedFragmentDestroyed.value = true
    }

    /**
     * Returns quietly when there is no profile or when userId or adId is null or empty.
     * userDeviceId is passed through without a check. A fetched reward then goes through
     * handleBaseReward.
     */
    fun requestBaseRewardIfAvailable() {
        if (userProfile == null) return
        val userId = userProfile.userId ?: return
        if (userId.isEmpty()) return
        val adId = userProfile.adId ?: return
        if (adId.isEmpty()) return
        baseRewardUseCase.fetchFeedBaseReward(userId, adId, userProfile.userDeviceId, feedConfig.unitId)
            .subscribe(
                { baseReward -> handleBaseReward(baseReward) },
                { error -> logBaseRewardFetchError(error) },
            )
    }

    private fun updateRouletteEnabled(isRouletteEnabled: Boolean) {
        this.isRouletteEnabled.value = isRouletteEnabled
    }

    private fun updateTotalReward(totalReward: Int) {
        totalRewardLiveData.value = totalReward
    }

    fun onMenuClicked(menuType: MenuType) {
        clickedMenu.value = menuType
    }

    /**
     * A failed lookup counts as disabled, so observers always get a value.
     */
    private fun onRouletteConfigError(it: Throwable) {
        isRouletteEnabled.value = false
    }

    private fun onFeedBottomBannerPlacementIdLoaded(it: String) {
        bottomBannerPlacementId.value = it
    }

    private fun logFeedBottomBannerPlacementError(it: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to load FeedBottomBannerPlacementId", it)
    }

    private fun updateBottomBannerEnabled(it: Boolean) {
        isBottomBannerEnabled.value = it
    }

    private fun logPopBottomBannerEnabledError(it: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to load isPopBottomBannerEnabled", it)
    }

    /**
     * Writes the same LiveData as updateBottomBannerEnabled; only the config source differs.
     */
    private fun updateFeedBottomBannerEnabled(isFeedBottomBannerEnabled: Boolean) {
        isBottomBannerEnabled.value = isFeedBottomBannerEnabled
    }

    private fun logFeedBottomBannerEnabledError(it: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to load isFeedBottomBannerEnabled", it)
    }

    private fun updateBridgeBannerEnabled(feedBridgeBannerEnabled: Boolean) {
        isBridgeBannerEnabled.value = feedBridgeBannerEnabled
    }

    private fun logFeedBridgeBannerError(it: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to load isFeedBridgeBannerEnabled", it)
    }

    private fun onPopBottomBannerPlacementIdLoaded(it: String) {
        bottomBannerPlacementId.value = it
    }

    private fun logPopBottomBannerPlacementError(it: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to load PopBottomBannerPlacementId", it)
    }

    private fun updatePopBridgeBannerEnabled(popBridgeBannerEnabled: Boolean) {
        isBridgeBannerEnabled.value = popBridgeBannerEnabled
    }

    private fun logPopBridgeBannerError(it: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to load isPopBridgeBannerEnabled", it)
    }

    fun isDailyRewardEnabled(): Single<Boolean> {
        return feedRemoteConfigService.isDailyRewardEnabled
    }

    /**
     * The accepted flag is not used. Instead, the manager is asked again, and refreshFeed fires
     * only when the allocatable state actually changed. postValue is used for it rather than the
     * value setter.
     */
    private fun onPrivacyPolicyUpdated(accepted: Boolean) {
        if (updateFeedAllocatable()) {
            refreshFeed.postValue(Unit)
        }
    }

    private fun getFeedSessionId(): String {
        return feedSessionId.value
    }

    fun onPrivacyPolicyUiClosed() {
        privacyPolicyUiVisible.value = false
    }

    /**
     * Refreshes the cached allocatable state first. The privacy UI is then shown only when ads
     * cannot be allocated and it is not already visible.
     */
    fun initializePrivacyPolicyUiVisibility() {
        // Update the allocatable status of the feed
        updateFeedAllocatable()
        if (feedAllocatable.value == false && privacyPolicyUiVisible.value != true) {
            privacyPolicyUiVisible.value = true
        }
    }

    /**
     * Skips the write when the UI is already visible, so observers get no repeated true.
     */
    fun showPrivacyPolicyUi() {
        if (privacyPolicyUiVisible.value != true) {
            privacyPolicyUiVisible.value = true
        }
    }

    fun isPrivacyPolicyGranted(): Boolean {
        return feedAllocatable.value == true
    }

    /**
     * Stores the manager's current answer and reports whether it differs from the cached one. For
     * example, a cached false and a manager true store true and return true, while false and false
     * return false.
     */
    private fun updateFeedAllocatable(): Boolean {
        val beforeValue = feedAllocatable.value
        val afterValue = privacyPolicyManager.canAllocateAd()
        feedAllocatable.value = afterValue
        return afterValue != beforeValue
    }

    private fun registerPrivacyPolicyListener() {
        privacyPolicyManager.privacyPolicyGrantUseCase.registerPrivacyPolicyUpdateListener(
            privacyPolicyGrantListener,
        )
    }

    private fun unregisterPrivacyPolicyListener() {
        privacyPolicyManager.privacyPolicyGrantUseCase.unregisterPrivacyPolicyUpdateListener(
            privacyPolicyGrantListener,
        )
    }

    /**
     * The count sent includes this showing, and the session id is read lazily on the first event.
     */
    fun sendReloadButtonShowReloadButtonShowEvent() {
        reloadButtonShowCount++
        feedEventTracker.sendReloadButtonShowReloadButtonShowEvent(
            buttonShowCount = reloadButtonShowCount,
            feedSessionId = getFeedSessionId(),
        )
    }

    /**
     * Increments before sending, so the first click event reports 1.
     */
    fun sendReloadButtonClickReloadOnErrorEvent() {
        reloadButtonClickCount++
        feedEventTracker.sendReloadButtonClickReloadOnErrorEvent(
            buttonClickCount = reloadButtonClickCount,
            feedSessionId = getFeedSessionId(),
        )
    }

    private fun logRewardHandlingError(baseReward: BaseReward, error: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to handle base reward: $baseReward", error)
    }

    private fun logFeedRemoteConfigError(error: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to load FeedRemoteConfigRecord", error)
    }

    private fun logUserContextError(error: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to load UserContext", error)
    }

    /**
     * Logs total reward stream errors at debug level with an empty message.
     */
    private fun logEmptyError(error: Throwable) {
        BuzzLog.d("FeedViewModel", "", error)
    }

    /**
     * Logs event bus errors at debug level, using the throwable's own message.
     */
    private fun logSubscribeError(error: Throwable) {
        BuzzLog.d("FeedViewModel", error.message, error)
    }

    private fun logBaseRewardFetchError(error: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to get base reward", error)
    }

    companion object
}

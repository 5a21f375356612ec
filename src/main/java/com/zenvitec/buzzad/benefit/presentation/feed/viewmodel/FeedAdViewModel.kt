/*
 * Drives a paged ad feed screen: it turns the remote feed config, the selected tab, a filter
 * choice and a consent flag into request data, then loads items from a cache or the network
 * through FeedListItemLoader. The result is published as a LiveData list wrapped with filter,
 * error and privacy-policy rows. Filter setup, and with it the first load, runs once the remote
 * config, a tab index and onResume have all arrived, and it only goes ahead when
 * setFeedAllocatable has already been called. A list of running load kinds is mirrored into the
 * loading flag, so feed fetches, SDK banner loads and HTML rendering all count as busy. SDK banner
 * failures are remembered by ad id, and those ads are dropped each time the list is rebuilt from
 * the cache.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedBannerProviderLoader
import com.zenvitec.buzzad.benefit.presentation.feed.blender.BannerBlender
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRequestData
import com.zenvitec.buzzad.benefit.presentation.feed.filter.FeedFilter
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.lib.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

class FeedAdViewModel(
    private val context: Context,
    private val bannerProviderLoader: FeedBannerProviderLoader,
    private val feedListItemLoader: FeedListItemLoader,
    private val totalRewardUseCase: TotalRewardUseCase,
    private val feedRemoteConfigService: FeedRemoteConfigService,
    private val eventTracker: FeedEventTracker,
    private val benefitSettings: BenefitSettings
) : ViewModel() {

    /**
     * Holds every subscription started here. It is a var because resetLoadingTypes puts a fresh
     * container in place after clearing.
     */
    private var disposables = CompositeDisposable()

    private fun logPlacementIdError(e: Throwable) {
        BuzzLog.e(TAG, "Failed to load FeedBottomBannerPlacementId", e)
    }

    /**
     * Readable from outside but changed only through increaseRetryCount. It goes back to zero when
     * a tab is selected or the filter changes.
     */
    var retryCount = 0
        private set

    fun onTabSelected() {
        resetRetryCount()
        // Asks for a refresh only when an error is showing and there is no real content;
        // hasOnlyUiObjects is also true for a null or empty list.
        if (error.value != null && hasOnlyUiObjects()) {
            refresh.value = true
        }
    }

    private fun hasOnlyUiObjects() = feedListItems.value?.all { it is FeedListItem.UiObjects } ?: true

    fun increaseRetryCount() {
        retryCount++
    }

    private fun resetRetryCount() {
        retryCount = 0
    }

    /**
     * Null means consent is not yet known, and every load path returns early without touching
     * state. False makes those paths publish a privacy-policy error with an empty feed.
     */
    private var feedAllocatable: Boolean? = null

    private val filterNames = MutableLiveData<List<String>>()
    fun getFilterNames() = filterNames

    private val filterVisible = MutableLiveData<Boolean>(false)
    fun isFilterVisible() = filterVisible

    private val feedListItems = MutableLiveData<List<FeedListItem>>()
    fun getFeedListItems() = feedListItems

    private val loading = MutableLiveData(false)
    fun getLoading() = loading

    private val refresh = MutableLiveData<Boolean>()
    fun getRefresh() = refresh

    private val error = MutableLiveData<AdError>()
    fun getError() = error

    private val changedSdkItemIndex = MutableLiveData<Int>()
    fun getChangedSdkItemIndex() = changedSdkItemIndex

    private val remoteConfig = MutableLiveData<FeedRemoteConfig>()
    fun getRemoteConfig() = remoteConfig

    private val sessionId = MutableLiveData<String>()
    fun getSessionId() = sessionId

    private val currentFilter = MutableLiveData("")
    /**
     * Ad ids whose SDK banner failed. updateFeedListItems drops matching AdHolder items, and
     * resetFeed does not clear this set.
     */
    private val failedAdIds = mutableSetOf<Long>()

    fun getCurrentFilter(): LiveData<String> = currentFilter

    fun isLoadAttemptedBannerAd(nativeAd: NativeAd) = bannerProviderLoader.hasAttemptedBannerLoad(nativeAd)
    private fun isBannerLoaderFilled() = bannerProviderLoader.isFilled
    private fun indexOfItem(feedListItem: FeedListItem) = feedListItems.value?.indexOf(feedListItem) ?: 0

    /**
     * Works as a multiset of running loads and allows duplicates. Two banner loads give
     * [SDK_BANNER, SDK_BANNER], and loading stays true until both entries are removed.
     */
    private val loadingTypes = MutableLiveData(mutableListOf<LoadType>())
    private enum class LoadType {
        FEED_LIST_ITEM,
        SDK_BANNER,
        HTML
    }

    private val feedDynamicBannerPlacementId: MutableLiveData<String> = MutableLiveData()
    fun getFeedDynamicBannerPlacementId(): LiveData<String> = feedDynamicBannerPlacementId

    /**
     * -1 means no tab has been set yet; filter setup waits for a real index, and
     * trackFilterClickEvent ignores clicks until then.
     */
    private var tabIndex = -1
    fun setTabIndex(tabIndex: Int) {
        this.tabIndex = tabIndex

        tryInitFilterSettings()
    }


    private val bannerBlender = BannerBlender()

    fun setSessionId(sessionId: String) {
        this.sessionId.value = sessionId
    }

    /**
     * Banner 가 Load 되어있는 경우 해당 Provider 가 반환되며, 그렇지 않은 경우 loadSdkBanner 를 통하여 Load 요청한다.
     *
     * @return SdkBannerProvider nullable
     */
    fun getBannerProvider(
        feedListItem: FeedListItem
    ): SdkBannerProvider? {
        if (feedListItem !is FeedListItem.SdkBanner) {
            return null
        }

        // For a banner that was already attempted, this returns whatever provider the loader
        // holds. Otherwise it starts a load, and the view later learns of the result through
        // changedSdkItemIndex.
        return if (isLoadAttemptedBannerAd(feedListItem.nativeAd)) {
            bannerProviderLoader.getBannerProvider(feedListItem.nativeAd)
        } else {
            loadSdkBanner(feedListItem)
            null
        }
    }

    private fun loadSdkBanner(feedListItem: FeedListItem) {
        if (feedListItem !is FeedListItem.SdkBanner) {
            return
        }

        val nativeAd = feedListItem.nativeAd
        addLoadingType(LoadType.SDK_BANNER)

        // Success and failure each remove one SDK_BANNER entry, which balances the one added
        // above.
        val disposable =
            bannerProviderLoader.loadBannerProvider(context, nativeAd).subscribe(
                {
                    onSdkBannerLoaded(feedListItem, it)
                },
                {
                    onSdkBannerError(feedListItem, it)
                }
            )
        disposables.add(disposable)
    }

    /**
     * Runs after the property initializers declared above it, so loadingTypes, disposables and the
     * LiveData fields already exist when the observer and subscriptions are attached.
     */
    init {
        observeLoadingTypes()
        subscribeRemoteConfig()
        subscribeDynamicBannerPlacementId()
    }

    private fun subscribeDynamicBannerPlacementId() {
        val disposable = feedRemoteConfigService.feedDynamicBannerPlacementId.subscribe(
            {
                onDynamicPlacementIdLoaded(it)
            },
            {
                logPlacementIdError(it)
            }
        )
        disposables.add(disposable)
    }

    fun setFeedAllocatable(isFeedAllocatable: Boolean) {
        feedAllocatable = isFeedAllocatable
    }

    private fun observeLoadingTypes() {
        loadingTypes.observeForever {
            onLoadingTypesChanged(it)
        }
    }

    /**
     * A null list counts as loading, which makes fetchFeedList return instead of starting an
     * untracked fetch.
     */
    private fun isLoadingType(type: LoadType) = loadingTypes.value?.contains(type) ?: true

    /**
     * Assigns a copied list instead of mutating in place, so the LiveData notifies its observer
     * and loading is recomputed.
     */
    private fun addLoadingType(type: LoadType) {
        loadingTypes.value = (loadingTypes.value?.toMutableList() ?: mutableListOf()).apply {
            add(type)
        }
    }

    /**
     * remove drops only the first matching entry, so each finished load cancels exactly one
     * earlier add.
     */
    private fun removeLoadingType(type: LoadType) {
        loadingTypes.value = (loadingTypes.value?.toMutableList() ?: mutableListOf()).apply {
            remove(type)
        }
    }

    private fun onSdkBannerLoaded(
        feedListItem: FeedListItem,
        bannerProvider: SdkBannerProvider
    ) {
        removeLoadingType(LoadType.SDK_BANNER)
        // Gives the item's current position so the view can rebind it. indexOf yields -1 if the
        // item is gone, and indexOfItem yields 0 when no list exists.
        changedSdkItemIndex.value = indexOfItem(feedListItem)
    }

    private fun onSdkBannerError(
        feedListItem: FeedListItem,
        t: Throwable
    ) {
        // The busy entry is cleared before onBannerError runs, so updateEmptyError can see loading
        // as false when no other load is pending.
        removeLoadingType(LoadType.SDK_BANNER)
        onBannerError(feedListItem)
    }

    private fun subscribeRemoteConfig() {
        disposables.add(
            feedRemoteConfigService.getFeedRemoteConfig().subscribe(
                { onRemoteConfigLoaded(it) },
                { logRemoteConfigError(it) }
            )
        )
    }

    private fun onRemoteConfigLoaded(feedRemoteConfig: FeedRemoteConfig) {
        remoteConfig.value = feedRemoteConfig
        tryInitFilterSettings()
    }

    private fun logRemoteConfigError(e: Throwable) {
        BuzzLog.e(TAG, "Failed to load FeedRemoteConfigRecord", e)
    }

    // Filter settings are applied only once, after config, tab index and resume are all available
    private fun tryInitFilterSettings() {
        val config = remoteConfig.value
        // The filterNames null check makes this a one-time step, even though setTabIndex,
        // onRemoteConfigLoaded and onResume all call it.
        if (config != null && tabIndex != -1 && resumed && filterNames.value == null) {
            setFilterSettings(config, tabIndex)
        }
    }

    private fun setFilterSettings(
        config: FeedRemoteConfig,
        tabIndex: Int
    ) {
        filterNames.value = config.getFilterNames(tabIndex)
        filterVisible.value = config.isFilterUiEnabled(tabIndex)
        currentFilter.value = getFilterName(config)
        loadIfConfigured()
    }

    /**
     * Returns the tab's first filter name when the filter UI is enabled and an empty string
     * otherwise. createRequestData turns that empty string into a null filter.
     */
    private fun getFilterName(remoteConfig: FeedRemoteConfig?): String {
        remoteConfig?.let {
            if (it.isFilterUiEnabled(tabIndex)) {
                return it.getFilterNames(tabIndex)[0]
            }
        }
        return ""
    }

    private fun loadIfConfigured() {
        val config = remoteConfig.value
        if (config != null) {
            loadFromCacheOrFetch()
        }
    }

    private fun loadFromCacheOrFetch() {
        // The same consent and request-data checks open updateFeedListItems, load and
        // fetchFeedList, so each entry point stands on its own.
        if (feedAllocatable == null) return
        if (feedAllocatable == false) {
            error.value = AdError(AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED)
            feedListItems.value = buildFeedItems(emptyList())
            return
        }

        val data = createRequestData(remoteConfig.value)

        if (data == null) {
            error.value =
                AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
        } else {
            val list = feedListItemLoader.loadCache(
                false,
                data.revenueTypes,
                data.categories,
                data.cpsCategories,
                data.shouldLoadArticle
            )
            // An empty cache for this tab and filter starts a refreshing network fetch. Otherwise
            // the cached items are published without a request.
            if (list.isEmpty()) {
                fetchFeedList(true)
            } else {
                updateFeedListItems()
            }
        }
    }

    private fun updateFeedListItems() {
        if (feedAllocatable == null) return
        if (feedAllocatable == false) {
            error.value = AdError(AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED)
            feedListItems.value = buildFeedItems(emptyList())
            return
        }
        val data = createRequestData(remoteConfig.value)
        if (data == null) {
            error.value =
                AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
        } else {
            // Rebuilds from the loader's cache, not from a passed list, and filters out failed
            // banner ads. With failedAdIds holding {7}, an AdHolder for ad 7 is dropped and every
            // other item stays.
            var list = feedListItemLoader.loadCache(
                false,
                data.revenueTypes,
                data.categories,
                data.cpsCategories,
                data.shouldLoadArticle
            ).filter { !(it is FeedListItem.AdHolder && failedAdIds.contains(it.ad.id)) }
            feedListItems.value = buildFeedItems(list)
            updateTotalReward()
        }
    }

    /**
     * Returns the index of the AdHolder wrapping the same ad. It gives -1 when nothing matches and
     * 0 when no list has been published.
     */
    fun getItemPosition(nativeAd: NativeAd): Int {
        return feedListItems.value?.let { items ->
            val item = items.firstOrNull { it is FeedListItem.AdHolder && it.ad == nativeAd.ad }
            if (item == null) -1 else items.indexOf(item)
        } ?: 0
    }

    fun load(refresh: Boolean) {
        if (feedAllocatable == null) return
        if (feedAllocatable == false) {
            error.value = AdError(AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED)
            feedListItems.value = buildFeedItems(emptyList())
            return
        }

        val data = createRequestData(remoteConfig.value)
        if (data == null) {
            error.value =
                AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
            return
        }
        // A refresh first wipes the loader cache, the published state and the filter, then fetches
        // with refresh set to true. A plain call keeps the existing items.
        if (refresh) {
            resetFeed()
        }
        fetchFeedList(refresh)
    }

    fun onHtmlLoading() {
        addLoadingType(LoadType.HTML)
    }

    fun onHtmlLoadFinished() {
        removeLoadingType(LoadType.HTML)
    }

    /**
     * Public so that the view can report failures too. For an SdkBanner it tells the loader and
     * records the ad id; for any item it then rebuilds the list and checks whether the result is
     * empty.
     */
    fun onBannerError(feedListItem: FeedListItem) {
        if (feedListItem is FeedListItem.SdkBanner) {
            bannerProviderLoader.onBannerRefreshFailed(feedListItem.nativeAd)
            failedAdIds.add(feedListItem.ad.id)
        }
        updateFeedListItems()
        updateEmptyError()
    }

    private var resumed = false
    fun onResume() {
        resumed = true
        tryInitFilterSettings()
    }

    private fun createRequestData(remoteConfig: FeedRemoteConfig?): FeedRequestData? {
        if (remoteConfig == null) {
            return null
        }

        // An empty string means no filter is selected, so it is passed on as null.
        val filter = if (currentFilter.value == "") null else currentFilter.value
        return remoteConfig.getRequestData(tabIndex, filter)
    }

    private fun fetchFeedList(refresh: Boolean) {
        if (feedAllocatable == null) return
        if (feedAllocatable == false) {
            error.value = AdError(AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED)
            feedListItems.value = buildFeedItems(emptyList())
            return
        }

        val data = createRequestData(remoteConfig.value)
        if (data == null) {
            error.value =
                AdError(IllegalStateException("Remote Config is not loaded or Invalid Tab / Filter"))
            return
        }
        // Only one feed fetch runs at a time; a call made while one is pending returns without
        // queuing.
        if (isLoadingType(LoadType.FEED_LIST_ITEM)) {
            return
        }
        addLoadingType(LoadType.FEED_LIST_ITEM)
        // Clearing the error also lets shouldAutoLoad pass again once this fetch ends without
        // failing.
        error.value = null

        // The fetch runs on the io scheduler, and results come back on the main thread, where
        // LiveData values may be set directly.
        val disposable = feedListItemLoader.fetch(
            refresh,
            data.revenueTypes,
            data.categories,
            data.cpsCategories,
            data.shouldLoadArticle
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onFeedLoaded(it) },
                { onFeedListError(it) }
            )
        disposables.add(disposable)
    }

    private fun onLoadingTypesChanged(types: List<LoadType>) {
        loading.value = types.isNotEmpty()
    }

    /**
     * An error that is already an AdError is kept as it is, and any other throwable is wrapped.
     * The list is still rebuilt from the cache, so items loaded earlier stay visible.
     */
    private fun onFeedListError(e: Throwable) {
        BuzzLog.e(TAG, e.toString(), e)
        error.value =
            if (e is AdError) {
                e
            } else {
                AdError(e)
            }

        updateFeedListItems()
        removeLoadingType(LoadType.FEED_LIST_ITEM)
    }

    private fun onFeedLoaded(
        feedListItems: List<FeedListItem>
    ) {
        // The emitted list is ignored; the cache is read again so the failed-ad filter and banner
        // blending apply. Items are published before the busy entry is removed, so observers see
        // them before loading turns false.
        updateFeedListItems()
        removeLoadingType(LoadType.FEED_LIST_ITEM)
    }

    /**
     * Wraps content in UI rows. With the filter visible and items A and B, the result is [Filter,
     * A, B, PrivacyPolicy] before blending. With no items it is [Filter, ErrorView,
     * PrivacyPolicy], and a privacy-policy error also drops the filter row.
     */
    private fun buildFeedItems(feedItemList: List<FeedListItem>): List<FeedListItem> {
        val result = mutableListOf<FeedListItem>()
        if (filterVisible.value == true) {
            result.add(FeedListItem.Filter(filterNames.value ?: emptyList()))
        }
        if (feedItemList.isEmpty()) {
            if (error.value?.adErrorType == AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED) {
                result.clear()
            }
            result.add(FeedListItem.ErrorView)
        } else {
            val blendedFeedsList = mutableListOf<FeedListItem>()

            // BannerBlender mixes banner entries in using the configured first position and ratio.
            // When banners are inactive, items pass through unchanged.
            if (benefitSettings.isBannerActive) {
                blendedFeedsList.addAll(
                    bannerBlender.invoke(
                        feedItemList, benefitSettings.bannerFirstPosition, benefitSettings.bannerRatio
                    )
                )
            } else {
                blendedFeedsList.addAll(feedItemList)
            }

            result.addAll(blendedFeedsList)
        }
        result.add(FeedListItem.PrivacyPolicy)
        return result
    }

    private fun updateEmptyError() {
        // Runs only when nothing is loading, so an empty list during a pending fetch is not yet
        // reported as an empty response.
        if (loading.value != true && !itemsAvailable()) {
            error.value = AdError(AdError.AdErrorType.EMPTY_RESPONSE)
        }
    }

    fun itemsAvailable(): Boolean {
        // The elvis operator binds before the comparison, so a null list counts as zero items.
        val adItemExists = feedListItems.value?.count {
            it !is FeedListItem.UiObjects && it !is FeedListItem.SdkBanner
        } ?: 0 > 0
        val bannerItemExists = feedListItems.value?.count {
            it is FeedListItem.SdkBanner
        } ?: 0 > 0

        // Banner rows count as content only once the banner loader reports it is filled, so a feed
        // made only of unloaded banners still counts as empty.
        return adItemExists || (bannerItemExists && isBannerLoaderFilled())
    }

    override fun onCleared() {
        BuzzLog.i(TAG, "onCleared")
        super.onCleared()
        // Disposing leaves the container unusable, unlike clear, which is fine here because the
        // view model is finished.
        disposables.dispose()
    }

    private fun resetLoadingTypes() {
        disposables.clear()
        disposables = CompositeDisposable()
        // The list is cleared in place, so no observer is notified. resetFeed has already
        // published an empty list and a false loading flag just before this.
        loadingTypes.value?.clear()
    }

    private fun findLastContentIndex(): Int {
        feedListItems.value?.let { items ->
            val reverseIt = items.listIterator(items.size)
            while (reverseIt.hasPrevious()) {
                val curr = reverseIt.previous()
                if (curr !is FeedListItem.UiObjects) return reverseIt.nextIndex()
            }
        }
        return -1
    }

    fun onFilterChanged(filterType: String) {
        // Choosing the current filter again is ignored. Only the filter value changes here; no
        // load starts in this method.
        if (filterType == currentFilter.value) return
        resetRetryCount()
        currentFilter.value = filterType
    }

    private fun resetFeed() {
        feedListItemLoader.reset()
        feedListItems.value = null
        // Puts the tab's default filter back, so a refresh through load(true) drops any filter the
        // user picked.
        currentFilter.value = getFilterName(remoteConfig.value)
        error.value = null
        loading.value = false
        loadingTypes.value = mutableListOf()
        resetLoadingTypes()
    }

    fun shouldAutoLoad(lastVisiblePosition: Int): Boolean {
        // With the last content row at index 12, a last visible position of 12 or more triggers
        // auto-load, as long as nothing is loading, the config enables it and no error is showing.
        // With no content the index is -1, so any position passes.
        return loading.value != true &&
                remoteConfig.value?.isAutoLoadingEnabled() == true &&
                error.value == null &&
                lastVisiblePosition >= findLastContentIndex()
    }

    fun trackAutoLoadingEvent() {
        eventTracker.sendFeedScrollDownTriggerAutoLoadingEvent(sessionId.value)
    }

    fun updateTotalReward() {
        totalRewardUseCase.notifyDataChanged()
    }

    private fun onDynamicPlacementIdLoaded(placementId: String) {
        feedDynamicBannerPlacementId.value = placementId
    }

    fun trackFilterClickEvent(filter: FeedFilter) {
        if (tabIndex == -1) {
            return
        }
        // The category is the selected tab's name from the remote config, or empty when the config
        // is not loaded.
        val category = remoteConfig.value?.tabNames?.get(tabIndex) ?: ""
        val item = filter.displayText
        eventTracker.sendFeedClickCustomFilterEvent(
            tabIndex,
            category,
            item,
            filterNames.value,
            sessionId.value
        )
    }

    companion object {
        private const val TAG = "FeedAdViewModel"
    }
}

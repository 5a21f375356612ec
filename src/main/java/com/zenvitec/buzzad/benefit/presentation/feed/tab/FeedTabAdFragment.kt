package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzViewPrivacyPolicyBannerBinding
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.error.DefaultFeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import io.reactivex.disposables.CompositeDisposable

/**
 * A tab of the feed: the list of its ads and articles as the tab's view model loads them through
 * the feed's item loader, with the filter row, the error view and the privacy-policy row among
 * them. A click on an ad reports it (and asks for its reward); an article opens its page.
 */
class FeedTabAdFragment : FeedTabFragment() {
    private var viewModel: FeedAdViewModel? = null
    private var feedViewModel: FeedViewModel? = null
    private var recyclerView: RecyclerView? = null
    private val adapter = ItemAdapter()
    private val disposables = CompositeDisposable()
    private var dailyRewardStarted = false
    private var observingView = false

    private val tabIndex: Int
        get() = arguments?.getInt("com.zenvitec.buzzad.benefit.presentation.feed.tab.TAB_INDEX") ?: 0

    /** Reports each ad's events to the feed and refreshes the row and the total once an ad pays. */
    private val adEventListener = object : NativeAdEventListener {
        override fun onImpressed(nativeAd: NativeAd) {
            nativeAdEventListener?.onImpressed(nativeAd)
        }

        override fun onClicked(nativeAd: NativeAd) {
            nativeAdEventListener?.onClicked(nativeAd)
        }

        override fun onRewardRequested(nativeAd: NativeAd) {
            nativeAdEventListener?.onRewardRequested(nativeAd)
        }

        override fun onRewarded(nativeAd: NativeAd, rewardResult: RewardResult) {
            nativeAdEventListener?.onRewarded(nativeAd, rewardResult)
            viewModel?.updateTotalReward()
        }

        override fun onParticipated(nativeAd: NativeAd) {
            nativeAdEventListener?.onParticipated(nativeAd)
            viewModel?.getItemPosition(nativeAd)?.takeIf { it >= 0 }?.let { adapter.notifyItemChanged(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bz_fragment_feed_tab, container, false)
        // The page's tag in the feed's pager, by which a bottom sheet holding the feed finds the current tab's list.
        view.tag = arguments?.getString("com.zenvitec.buzzad.benefit.presentation.feed.tab.CONTAINER_TAG")
        recyclerView = view.findViewById<RecyclerView>(R.id.feedTabRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FeedTabAdFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    onListScrolled(recyclerView)
                }
            })
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
    }

    override fun onInit() {
        setupViewModel()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        observingView = false
        recyclerView = null
    }

    override fun onTabSelected() {
        viewModel?.onTabSelected()
    }

    override fun refresh() {
        viewModel?.load(true)
    }

    override fun notifyAppBarOffsetChanged() {
        recyclerView?.let { onListScrolled(it) }
    }

    /** Asks the daily reward to check again whether today's check-in is due. */
    fun refreshDailyReward() {
        feedViewModel?.dailyRewardForFeedViewModel()?.refresh(viewModel?.getError()?.value?.adErrorType)
    }

    /** Needs both the view and the factory, so it runs from whichever of onViewCreated and init comes last. */
    private fun setupViewModel() {
        val factory = viewModelFactory ?: return
        if (view == null || observingView) return
        observingView = true
        val feedViewModel = ViewModelProvider(requireActivity(), factory)[FeedViewModel::class.java]
        val viewModel = ViewModelProvider(this, factory)[FeedAdViewModel::class.java]
        this.feedViewModel = feedViewModel
        this.viewModel = viewModel
        sessionId?.let { viewModel.setSessionId(it) }
        viewModel.setTabIndex(tabIndex)
        feedViewModel.isFeedAllocatable.observe(viewLifecycleOwner) { viewModel.setFeedAllocatable(it) }
        viewModel.getFeedListItems().observe(viewLifecycleOwner) { items -> onItemsChanged(items) }
        viewModel.getRefresh().observe(viewLifecycleOwner) { if (it == true) viewModel.load(true) }
        if (isResumed) viewModel.onResume()
    }

    private fun onItemsChanged(items: List<FeedListItem>?) {
        adapter.submit(items ?: emptyList())
        // The first tab starts the daily reward once its first list is in, with that list's error.
        if (tabIndex == 0 && !dailyRewardStarted) {
            dailyRewardStarted = true
            val feedViewModel = feedViewModel ?: return
            disposables.add(feedViewModel.isDailyRewardEnabled().subscribe({ enabled ->
                if (enabled) feedViewModel.dailyRewardForFeedViewModel().init(viewModel?.getError()?.value?.adErrorType)
            }, {}))
        }
    }

    private fun onListScrolled(list: RecyclerView) {
        val layoutManager = list.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        feedScrollListener?.onScroll(first, last)
        val viewModel = viewModel ?: return
        if (viewModel.shouldAutoLoad(last)) {
            viewModel.trackAutoLoadingEvent()
            viewModel.load(false)
        }
    }

    private fun onAdClicked(nativeAd: NativeAd) {
        nativeAd.addNativeAdEventListener(adEventListener)
        nativeAd.onClick()
    }

    private fun openArticle(landingUrl: String?) {
        if (landingUrl.isNullOrEmpty()) return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)))
    }

    private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<FeedListItem> = emptyList()

        fun submit(items: List<FeedListItem>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = when (items[position]) {
            is FeedListItem.NativeAdHolder, is FeedListItem.ArticleHolder, is FeedListItem.Filter -> TYPE_ROW
            FeedListItem.ErrorView -> TYPE_ERROR
            FeedListItem.PrivacyPolicy -> TYPE_PRIVACY
            else -> TYPE_EMPTY
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = when (viewType) {
                TYPE_ROW -> inflater.inflate(R.layout.bz_view_feed_tab_item, parent, false)
                TYPE_ERROR -> DefaultFeedErrorViewHolder().let { holder ->
                    holder.getErrorView(requireActivity()).also { it.tag = holder }
                }
                TYPE_PRIVACY -> BzViewPrivacyPolicyBannerBinding.inflate(inflater, parent, false).root
                else -> View(parent.context)
            }
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            when (val item = items[position]) {
                is FeedListItem.NativeAdHolder -> bindRow(view, item.nativeAd.title, rewardText(item.nativeAd)) {
                    onAdClicked(item.nativeAd)
                }.also {
                    item.nativeAd.addNativeAdEventListener(adEventListener)
                    item.nativeAd.onImpression()
                }
                is FeedListItem.ArticleHolder -> bindRow(view, item.article.title, item.article.category) {
                    openArticle(item.article.landingUrl)
                }
                is FeedListItem.Filter -> bindRow(view, item.filterNames.joinToString(" · "), null, null)
                FeedListItem.ErrorView -> (view.tag as DefaultFeedErrorViewHolder).updateErrorView(
                    viewModel?.getError()?.value?.adErrorType, viewModel?.retryCount ?: 0,
                )
                FeedListItem.PrivacyPolicy -> BzViewPrivacyPolicyBannerBinding.bind(view).apply {
                    privacyPolicyNote.setText(R.string.bz_feed_error_view_privacy_policy_title)
                    privacyPolicyLink.setText(R.string.bz_feed_error_view_privacy_policy_button)
                    privacyPolicyLink.setOnClickListener { privacyPolicyListener?.showConsentUI() }
                }
                else -> Unit
            }
        }

        private fun rewardText(nativeAd: NativeAd): String? =
            if (nativeAd.availableReward > 0) getString(R.string.bz_feed_tab_item_reward, nativeAd.availableReward) else nativeAd.description

        private fun bindRow(view: View, title: String?, detail: String?, onClick: (() -> Unit)?) {
            view.findViewById<TextView>(R.id.feedItemTitle).text = title
            view.findViewById<TextView>(R.id.feedItemDetail).text = detail
            view.setOnClickListener(onClick?.let { { _: View -> it() } })
        }
    }

    private companion object {
        const val TYPE_ROW = 0
        const val TYPE_ERROR = 1
        const val TYPE_PRIVACY = 2
        const val TYPE_EMPTY = 3
    }
}

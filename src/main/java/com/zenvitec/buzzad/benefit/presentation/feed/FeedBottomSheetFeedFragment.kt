/*
 * Hosts a feed inside a bottom sheet. It reads a FeedConfig from its arguments, injects
 * dependencies from a component built for that config, then wires view-model observers, builds an
 * optional toolbar and attaches a child FeedFragment. The child calls back onFeedInit, which asks
 * the activity-scoped view model for the roulette config. The resulting isRouletteEnabled value
 * turns the game on or off and re-initializes the toolbar. feedConfig must be set in onAttach
 * before injection, tracker registration or any view work.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.presentation.bi.FeedActivityEventTracker
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzFragmentFeedBottomSheetFeedBinding
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.BuzzToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.dagger.base.Injection
import javax.inject.Inject

class FeedBottomSheetFeedFragment : Fragment(), FeedFragment.FeedEventListener {

    @Inject
    lateinit var feedViewModelFactory: FeedViewModelFactory

    @Inject
    lateinit var toolbarMenuFactory: FeedToolbarMenuFactory

    @Inject
    lateinit var buzzRoulette: SdkFeedGame

    @Inject
    lateinit var feedEventTracker: FeedEventTracker

    private var toolbarHolder: FeedToolbarHolder? = null
    private lateinit var feedConfig: FeedConfig

    private var binding: BzFragmentFeedBottomSheetFeedBinding? = null
    /**
     * Lazy so that feedViewModelFactory is read only after onAttach has injected it; scoped to the
     * activity, so fragments of the same activity share one FeedViewModel.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(requireActivity(), feedViewModelFactory).get(FeedViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must come before injectDependencies, because the component is built from this config; a
        // missing argument makes the cast throw at attach time.
        feedConfig = arguments?.getSerializable(FEED_CONFIG) as FeedConfig
        injectDependencies()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once per instance, so a recreated fragment gets its own tracker and a recreated view
        // never adds a second one.
        registerActivityEventTracker()
    }

    private fun injectDependencies() {
        // Fails fast when no provider is registered under this key, so no injected lateinit field
        // is left unset.
        val provider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
            ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        provider.getFeedComponent(feedConfig).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BzFragmentFeedBottomSheetFeedBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the inflated views with the view; bind throws from here until the next
        // onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers get values only once the view lifecycle is started, which is after
        // setupToolbar has assigned toolbarHolder.
        observeViewModel()

        setupToolbar()

        attachFeedFragment()

        // Only on first creation, so a recreated view does not re-send the show event.
        if (savedInstanceState == null) {
            feedEventTracker.sendFeedShowEvent(feedConfig.getUnitId())
        }
    }

    /**
     * Badges refresh on every resume, but only for a BuzzToolbarHolder; other holders and a null
     * holder are skipped.
     */
    override fun onResume() {
        super.onResume()
        (toolbarHolder as? BuzzToolbarHolder)?.updateNotificationBadges()
    }

    private fun attachFeedFragment() {
        // Reuses a child that childFragmentManager restored after recreation, so it is
        // re-initialized with the current config and listener instead of being added twice.
        val feed =
            childFragmentManager.findFragmentByTag(FeedFragment.TAG) ?: FeedFragment()

        (feed as FeedFragment).init(
            feedConfig,
            this,
            arguments?.getParcelable<EntryPoint>(ENTRY_POINT)
        )

        // Only a newly created child is committed; a restored one is already in the container.
        if (childFragmentManager.findFragmentByTag(FeedFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(bind.feedFragmentContainer.id, feed, FeedFragment.TAG)
                .commit()
        }
    }

    private fun setupToolbar() {
        // A null holder skips the whole block and leaves toolbarLayout untouched.
        toolbarHolder = feedConfig.buildFeedToolbarHolder()?.apply {
            if (this is BuzzToolbarHolder) {
                // The theme is set on the factory before the factory is handed to the holder.
                this@FeedBottomSheetFeedFragment.toolbarMenuFactory.setBuzzAdFeedTheme(FeedThemeManager.get(feedConfig.getUnitId()))
                this.setToolbarMenuFactory(this@FeedBottomSheetFeedFragment.toolbarMenuFactory)
                this.setToolbarMenuClickListener(object :
                    BuzzToolbarHolder.MenuClickListener {
                    override fun onClick(menuType: MenuType) {
                        viewModel.onMenuClicked(menuType)
                    }

                })

                // Nested check: setRoulette applies only to a holder that is both a
                // BuzzToolbarHolder and a DefaultFeedToolbarHolder.
                if (this is DefaultFeedToolbarHolder) {
                    this.setRoulette(buzzRoulette)
                }
            }
            bind.toolbarLayout.updateLayoutParams {
                // The height is set only while a context is attached; otherwise the existing
                // layout params stay.
                context?.run { height = FeedThemeManager.get(feedConfig.getUnitId()).getToolbarHeight(this) }
            }
            bind.toolbarLayout.isVisible = true
            bind.toolbarLayout.removeAllViews()
            bind.toolbarLayout.addView(
                this.getView(
                    requireActivity(),
                    feedConfig.getUnitId()
                )
            )
        }
    }

    private fun observeViewModel() {
        viewModel.totalReward.observe(viewLifecycleOwner) {
            toolbarHolder?.onTotalRewardUpdated(it)
        }
        viewModel.isRouletteEnabled.observe(viewLifecycleOwner) {
            // Each emission toggles the game and calls onFeedInit on the holder again.
            buzzRoulette.setZenvitecEnabled(it)
            toolbarHolder?.onFeedInit(requireActivity())
        }

    }

    override fun onFeedInit(profileBannerVisibility: Boolean) {
        feedEventTracker.sendFeedProfileBannerEvent(
            profileBannerVisibility,
            null,
            null
        )
        // The result comes back through isRouletteEnabled, which observeViewModel handles.
        viewModel.fetchRouletteConfig()
    }

    private fun registerActivityEventTracker() {
        // Bound to the fragment lifecycle, not the view lifecycle; it needs the unit id, so it
        // relies on onAttach having run.
        lifecycle.addObserver(
            FeedActivityEventTracker(
                feedEventTracker,
                feedConfig.getUnitId(),
                null
            )
        )
    }

    private val viewModel: FeedViewModel by viewModelLazy

    /**
     * Throws if used while binding is null, that is before onCreateView or after onDestroyView.
     */
    private val bind: BzFragmentFeedBottomSheetFeedBinding
        get() = binding!!

    companion object {

        const val TAG = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment"

        /**
         * FEED_CONFIG must hold a Serializable FeedConfig; ENTRY_POINT is an optional Parcelable
         * EntryPoint passed to the child, or null if absent.
         */
        const val FEED_CONFIG =
            "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment.FEED_CONFIG"
        const val ENTRY_POINT =
            "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment.ENTRY_POINT"

    }

}

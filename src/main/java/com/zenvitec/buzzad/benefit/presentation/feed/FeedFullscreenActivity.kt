/*
 * Hosts an ad feed full screen and wires the feed fragment, a toolbar and a view model together.
 * onCreate resolves a FeedConfig, either from the launch URI's unit_id or from a serialized extra,
 * and finishes early if neither yields one. It then injects dependencies from a component built
 * for that config. Only after that can the lazy view model, the observers and the toolbar be used.
 * LiveData from the view model drive the progress bar, the toolbar's reward and roulette state,
 * and finishing the activity. Toolbar menu taps route to a settings fragment, the roulette game or
 * the inquiry page.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.presentation.bi.FeedActivityEventTracker
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzFeedFullscreenActivityBinding
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.game.FeedGameStartListener
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.BuzzToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.util.InquiryManager
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog
import javax.inject.Inject

class FeedFullscreenActivity : AppCompatActivity(), FeedFragment.FeedEventListener {
    companion object {
        /**
         * @see [com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint]
         */
        const val EXTRA_ENTRY_POINT =
            "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity.EXTRA_ENTRY_POINT"

        /**
         * @see [FeedConfig]
         */
        const val EXTRA_FEED_CONFIG =
            "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity.EXTRA_FEED_CONFIG"

        /**
         * @see [com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint]
         */
        const val EXTRA_BUNDLE =
            "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity.EXTRA_BUNDLE"
    }

    @Inject
    lateinit var feedViewModelFactory: FeedViewModelFactory

    /**
     * Created on first access with the injected factory, so nothing may read it before
     * inject(this) in onCreate. Otherwise the lateinit factory throws
     * UninitializedPropertyAccessException.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, feedViewModelFactory)[FeedViewModel::class.java]
    }

    @Inject
    lateinit var feedEventTracker: FeedEventTracker

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var buzzRoulette: SdkFeedGame

    @Inject
    lateinit var feedConfig: FeedConfig

    @Inject
    lateinit var toolbarMenuFactory: FeedToolbarMenuFactory

    /**
     * Reads feedConfig when invoked, not when the lambda is built, so it needs the config already
     * assigned.
     */
    private val showInquiryPage = {
        InquiryManager.showInquiryPage(this, feedConfig.unitId)
    }

    /**
     * MenuType values other than the three listed are ignored.
     */
    private val onToolbarMenuSelected = { menu: MenuType ->
        when (menu) {
            MenuType.SETTINGS -> showSettings()
            MenuType.ROULETTE -> startRoulette()
            MenuType.INQUIRY -> showInquiryPage.invoke()
            else -> {}
        }
    }

    /**
     * The show-roulette event is sent only on success; a failed start is silently dropped.
     */
    private fun startRoulette() {
        buzzRoulette.start(this,
            object : FeedGameStartListener {
                override fun onSuccess() {
                    feedEventTracker.sendShowRouletteEvent()
                }

                override fun onFailure() {
                }
            }
        )
    }

    private fun showSettings() {
        // The config is passed under the settings package's own key, which SettingsFragment is
        // expected to read back.
        val fragment = SettingsFragment.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable(
                    "com.zenvitec.buzzad.benefit.presentation.feed.settings.EXTRA_FEED_CONFIG",
                    feedConfig
                )
            }
        }

        @SuppressLint("AnimatorResourceType")
        val enterAnim = R.anim.zenvitec_slide_in_from_right_to_left

        @SuppressLint("AnimatorResourceType")
        val exitAnim = R.anim.zenvitec_slide_out_from_left_to_right
        // The same pair of animations serves both the push and the pop. The fragment is added over
        // feedContainer rather than replacing it, and goes on the back stack so Back removes it.
        // commitAllowingStateLoss still commits after state is saved, at the cost of the
        // transaction possibly being lost on restore.
        supportFragmentManager.beginTransaction().setCustomAnimations(
            enterAnim,
            exitAnim,
            enterAnim,
            exitAnim
        )
            .add(
                R.id.feedContainer,
                fragment
            )
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun disableTransitionAnimation() {
        // Zero resources suppress the window transition; it is called on create and again on every
        // pause.
        overridePendingTransition(0, 0)
    }

    private lateinit var binding: BzFeedFullscreenActivityBinding

    private var toolbarHolder: FeedToolbarHolder? = null

    private fun tintProgressBar() {
        binding.progressBar.indeterminateDrawable.setTint(
            ContextCompat.getColor(this, R.color.bzv_gray_darker)
        )
    }

    private fun showProgressBar() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun observeFeedEvents(unitId: String) {
        // A new lifecycle observer per call, so calling this twice on one instance would register
        // two trackers.
        lifecycle.addObserver(FeedActivityEventTracker(feedEventTracker, unitId, null))
    }

    private fun hideProgressBar() {
        binding.progressBar.visibility = View.GONE
    }

    private fun observeViewModel() {
        // Any emission finishes the activity, whatever the value.
        viewModel.isFeedFragmentDestroyed.observe(this) {
            finish()
        }

        // The progress bar is visible while the view model reports work in progress and gone
        // otherwise.
        viewModel.isProcessing.observe(this) { isProcessing ->
            if (isProcessing) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
        }

        viewModel.totalReward.observe(this) { reward ->
            toolbarHolder?.onTotalRewardUpdated(reward)
        }

        // Each emission updates the game's enabled flag and re-runs the toolbar's onFeedInit, so
        // the toolbar can refresh after the roulette state changes.
        viewModel.isRouletteEnabled.observe(this) { isRouletteEnabled ->
            buzzRoulette.setZenvitecEnabled(isRouletteEnabled)
            toolbarHolder?.onFeedInit(this)
        }
    }

    /**
     * If buildFeedToolbarHolder returns null, toolbarHolder stays null and toolbarLayout is left
     * untouched. The reward and badge calls elsewhere then do nothing.
     */
    private fun setupToolbar(feedConfig: FeedConfig) {
        toolbarMenuFactory.buzzAdFeedTheme = FeedThemeManager.get(feedConfig.unitId)
        toolbarHolder = feedConfig.buildFeedToolbarHolder()?.also {
            // Menu wiring and badges apply only to BuzzToolbarHolder; theme and roulette apply
            // only to its DefaultFeedToolbarHolder kind.
            if (it is BuzzToolbarHolder) {
                it.setToolbarMenuFactory(toolbarMenuFactory)
                it.setToolbarMenuClickListener(object : BuzzToolbarHolder.MenuClickListener {
                    override fun onClick(type: MenuType) {
                        onToolbarMenuSelected(type)
                    }
                })
                it.updateNotificationBadges()

                if (it is DefaultFeedToolbarHolder) {
                    it.setTheme(FeedThemeManager.get(feedConfig.unitId))
                    it.setRoulette(buzzRoulette)
                }
            }

            (binding.toolbarLayout.layoutParams.apply {
                height = FeedThemeManager.get(feedConfig.unitId).getToolbarHeight(this@FeedFullscreenActivity)
            }).run {
                binding.toolbarLayout.layoutParams = this
            }

            binding.toolbarLayout.visibility = View.VISIBLE
            // Old children are cleared first so a repeated setup does not stack toolbars.
            binding.toolbarLayout.removeAllViews()
            binding.toolbarLayout.addView(it.getView(this, this.feedConfig.unitId))
        }
    }

    override fun onBackPressed() {
        val feedFragment =
            supportFragmentManager.findFragmentByTag(FeedFragment.TAG)

        // With no settings fragment on the back stack, isProcessing true or still unset, and a
        // feed fragment present, Back removes the feed fragment and hides the toolbar instead of
        // closing. The view model is then told; any isFeedFragmentDestroyed emission finishes the
        // activity. In every other case, for example isProcessing false, default Back runs.
        if (supportFragmentManager.backStackEntryCount <= 0 && viewModel.isProcessing.value != false && feedFragment != null) {
            supportFragmentManager.beginTransaction().remove(feedFragment).commit()
            binding.toolbarLayout.visibility = View.GONE
            viewModel.onFeedFragmentDestroyed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableTransitionAnimation()
        binding = BzFeedFullscreenActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overridePendingTransition(0, 0)

        var unitConfig: FeedConfig? = null
        val uri = intent.data
        // A unit_id in the launch URI takes priority over the serialized extra.
        if (uri != null) {
            val unitId = uri.getQueryParameter("unit_id")
            if (unitId != null) {
                unitConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(
                    unitId,
                    FeedConfig::class.java
                )
            }
        }
        if (unitConfig == null) {
            // A wrong extra type throws on the cast; it is logged and the activity finishes. The
            // return stops onCreate before injection.
            try {
                unitConfig = intent.getSerializableExtra(EXTRA_FEED_CONFIG) as FeedConfig?
            } catch (error: Throwable) {
                BuzzLog.e(
                    "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity",
                    "Fail to get FeedConfig :${error.message ?: ""}"
                )
                finish()
                return
            }
            if (unitConfig == null) {
                BuzzLog.e(
                    "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity",
                    "FeedConfig should be set for FeedFullscreenActivity."
                )
                finish()
                return
            }
        }
        feedConfig = unitConfig

        // Fails hard if the SDK has not registered its provider under this key.
        val feedComponentProvider =
            Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
                ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")

        // Must follow the feedConfig assignment, because the component is built from that config.
        feedComponentProvider.getFeedComponent(feedConfig).inject(this)

        // These steps rely on the injected fields, so they come after inject.
        observeViewModel()
        setupToolbar(feedConfig)
        tintProgressBar()

        val entryPoint: EntryPoint? =
            intent?.getBundleExtra(EXTRA_BUNDLE)?.getParcelable(EXTRA_ENTRY_POINT)
        // After recreation the fragment manager already holds the tagged fragment; reusing it
        // avoids a duplicate. init rebinds the config, listener and entry point.
        val feedFragment =
            (supportFragmentManager.findFragmentByTag(FeedFragment.TAG) ?: FeedFragment())

        (feedFragment as FeedFragment).init(feedConfig, this, entryPoint)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, feedFragment, FeedFragment.TAG)
            .commit()

        // Each activity instance has its own lifecycle, so it gets its own tracker.
        observeFeedEvents(feedConfig.unitId)
        // Only on first creation, so a configuration change does not re-send the show event.
        if (savedInstanceState == null) {
            // feedConfig.unitId is the same id used for the lifecycle tracker above.
            feedEventTracker.sendFeedShowEvent(feedConfig.unitId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called back by the feed fragment. It logs banner visibility and asks the view model to load
     * the roulette config.
     */
    override fun onFeedInit(profileBannerVisibility: Boolean) {
        feedEventTracker.sendFeedProfileBannerEvent(
            profileBannerVisibility,
            null,
            null
        )
        viewModel.fetchRouletteConfig()
    }

    override fun onPause() {
        super.onPause()
        disableTransitionAnimation()
    }

    override fun onResume() {
        // Badges are refreshed on every resume, and only for BuzzToolbarHolder toolbars.
        super.onResume()
        (toolbarHolder as? BuzzToolbarHolder)?.updateNotificationBadges()
    }
}

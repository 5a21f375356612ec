/*
 * Runs a tabbed feed screen made of a header area, a tab strip tied to a pager of per-tab ad
 * fragments, a reward notification toast, an opt-in floating button, a daily reward button and an
 * optional bottom banner. A host calls init, which injects dependencies, builds an activity-scoped
 * FeedViewModel and sets up content; onViewCreated runs the same view model and content steps, so
 * whichever of the two runs once both the config and the view exist does the wiring. LiveData and
 * Rx streams from the view model then drive tabs, pager, banners, consent UI and reward notices.
 * Child tab fragments are collected by an attach listener and wired with shared scroll, privacy
 * and ad-event callbacks. A lazily created session id tags every tracked event.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig;
import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardCtaButtonView;
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardForFeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButton;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.feed.header.DefaultFeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.header.ProfileFeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.reward.BaseRewardNotificationAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabAdFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedViewPager;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginAction;
import com.zenvitec.buzzad.benefit.presentation.login.OnLoggedInListener;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.profile.util.BuzzUserProfileUtil;
import com.zenvitec.buzzbanner.AdError;
import com.zenvitec.buzzbanner.BuzzBanner;
import com.zenvitec.buzzbanner.BuzzBannerConfig;
import com.zenvitec.buzzbanner.BuzzBannerView;
import com.zenvitec.buzzbanner.BuzzBannerViewListener;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.lib.BuzzLog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class FeedFragment extends Fragment implements NativeAdEventListener {
    static final String TAG = FeedFragment.class.getSimpleName();
    private View rootView;
    private View headerView;
    private View paddingView;
    private ViewGroup firstHeaderLayout;
    private ViewGroup secondHeaderLayout;
    private ViewGroup notificationLayout;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;
    /**
     * Slot i holds the tab whose TAB_INDEX argument is i, so the list can contain null gaps;
     * fragments without that argument are appended at the end.
     */
    private ArrayList<FeedTabFragment> tabFragments = new ArrayList<>();

    private FeedHeaderViewAdapter headerViewAdapter;
    private FeedHeaderViewAdapter profileBannerViewAdapter;
    private FeedViewModel viewModel;
    private FeedConfig feedConfig;
    private BuzzBannerView bottomBannerView;
    /**
     * Scrolling shows the banner only when this flag and bannerLoaded are both true; this one is
     * set once a placement is enabled and is never set back to false.
     */
    private boolean bannerEnabled = false;
    private boolean bannerLoaded = false;
    /**
     * Sum in milliseconds of every resume-to-pause span; onDestroyView reports it and does not
     * reset it, so a later view of the same instance keeps adding onto it.
     */
    private long accumulatedViewDuration = 0L;

    private OptInAndShowPopButton optInAndShowPopButton;
    private DailyRewardCtaButtonView dailyRewardCtaButtonView;
    /**
     * Set on each onResume; recordViewDuration measures the current visible span from this value.
     */
    private long lastResumeTime;
    private long pauseDuration = 0L;
    /**
     * Makes the first-open event fire once per fragment instance, not on every resume.
     */
    private boolean firstOpenSent = false;
    private FeedEventListener feedEventListener = null;
    private String sessionId = null;
    /**
     * One listener instance is handed to every tab. It fans each scroll report out to the host's
     * header listener, the opt-in button and, while a banner placement is enabled, the banner
     * visibility rule.
     */
    private final FeedScrollListener tabScrollListener = new FeedScrollListener() {
        @Override
        public void onScroll(int firstVisibleItemPosition, int lastVisibleItemPosition) {
            if (headerScrollListener != null) {
                headerScrollListener.onScroll(firstVisibleItemPosition, lastVisibleItemPosition);
            }
            if (optInAndShowPopButton != null) {
                optInAndShowPopButton.onScroll(firstVisibleItemPosition);
            }
            if (bottomBannerView != null && bannerEnabled) {
                updateBannerVisibility(firstVisibleItemPosition);
            }
        }
    };
    /**
     * Tabs call this to ask for the consent UI; the request goes to the view model and is dropped
     * while viewModel is still null.
     */
    private final FeedPrivacyPolicyListener privacyPolicyListener = new FeedPrivacyPolicyListener() {
        @Override
        public void showConsentUI() {
            if (viewModel != null) {
                viewModel.showPrivacyPolicyUi();
            }
        }
    };
    /**
     * Supplied by the host through setFeedHeaderAnimationSettings; stays null unless the host sets
     * it, and then header scroll forwarding is skipped.
     */
    private FeedScrollListener headerScrollListener = null;
    /**
     * Non-null means the offset listener is attached to the current view's AppBarLayout;
     * onDestroyView sets it back to null so the next view gets its own.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = null;

    /**
     * Holds the Rx subscriptions of the current view; onDestroyView clears it rather than
     * disposing it, so it can take subscriptions again for a new view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Collects every FeedTabFragment that attaches to the child manager. This covers pages built
     * by the pager adapter and tabs restored after recreation. tabFragments is indexed by each
     * tab's index argument. It is added in onAttach and removed in onDetach.
     */
    private final FragmentOnAttachListener fragmentAttachListener =
            new FragmentOnAttachListener() {
                @Override
                public void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
                    FeedFragment.this.registerTabFragment(fragment);
                }
            };

    /**
     * True while a login check is pending; the check's completion listener sets it back to false,
     * so onStart starts at most one check at a time.
     */
    private boolean loginChecked = false;
    // Daily Reward
    private DailyRewardForFeedFragment dailyRewardForFeedFragment = new DailyRewardForFeedFragment(this);
    /**
     * This field and the other package-visible fields below stay null until injectDependencies
     * runs inside init. onResume, onPause and the setup paths use privacyPolicyManager and
     * eventTracker directly, so init must run before the fragment resumes.
     */
    FeedViewModelFactory viewModelFactory;

    PrivacyPolicyManager privacyPolicyManager;
    FeedEventTracker eventTracker;
    private FeedSessionIdRepository sessionIdRepository;
    GetExternalProfileUseCase getExternalProfileUseCase;
    SdkFeedGame sdkFeedGame;
    AuthManager authManager;
    OptInAndShowCommand optInCommand;
    String extraLabel;
    /**
     * Written by init or setEntryPoint, saved with the config in onSaveInstanceState, and read for
     * the first-open event and for the choice of banner config.
     */
    private EntryPoint entryPoint;

    /**
     * Built in onCreate only when the external auth config supplies a factory; while null, point
     * history requests do nothing.
     */
    private ExtauthProviderManager extauthProviderManager;
    /**
     * Created in onViewCreated; until then bridge banner placement updates are dropped.
     */
    private FeedBannerConfigRepository bannerConfigRepository;

    /**
     * Passes null for the listener and entry point, so an entry point set earlier through
     * setEntryPoint is replaced with null.
     */
    public void init(FeedConfig feedConfig) {
        init(feedConfig, null, null);
    }

    /**
     * The first call creates a random UUID and stores it through the repository, and later calls
     * return the same value. The first call needs an attached context because requireContext
     * throws otherwise.
     */
    public String getSessionId() {
        if (sessionId == null) {
            // Generate new sessionId when sessionId is null
            sessionId = UUID.randomUUID().toString();
            if (sessionIdRepository == null) {
                sessionIdRepository = new FeedSessionIdRepository(requireContext());
            }
            sessionIdRepository.setFeedSessionId(sessionId);
        }
        return sessionId;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        getChildFragmentManager().addFragmentOnAttachListener(fragmentAttachListener);
    }

    @Override
    public void onClicked(NativeAd nativeAd) {
        if (nativeAd.getAd().isActionTypeForClient()) {
            requestPointHistory(nativeAd);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restore feed config and entry point
        if (savedInstanceState != null) {
            feedConfig = (FeedConfig) savedInstanceState.getSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_CONFIG");
            entryPoint = savedInstanceState.getParcelable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_ENTRY_POINT");
        }

        ExtauthProviderConfig extauthProviderConfig =
            BuzzAdBenefitBase.getInstance()
                .getConfig()
                .getFeatureConfig(
                    ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig.class);

        // The provider manager gets this fragment's lifecycle. If either the config or its factory
        // is missing, the field stays null.
        if (extauthProviderConfig != null && extauthProviderConfig.extauthProviderManagerFactory != null) {
            extauthProviderManager = extauthProviderConfig.extauthProviderManagerFactory.getProviderManager(requireContext(), getLifecycle());
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and caches child views; wiring waits for onViewCreated or init,
        // since both need the view model and config.
        rootView = inflater.inflate(R.layout.bz_fragment_feed, container, false);
        viewPager = rootView.findViewById(R.id.feedViewPager);
        tabLayout = rootView.findViewById(R.id.feedTabLayout);
        appBarLayout = rootView.findViewById(R.id.feedAppBarLayout);
        paddingView = rootView.findViewById(R.id.paddingView);
        firstHeaderLayout = rootView.findViewById(R.id.feedFirstHeaderLayout);
        secondHeaderLayout = rootView.findViewById(R.id.feedSecondHeaderLayout);
        notificationLayout = rootView.findViewById(R.id.feedNotificationLayout);
        optInAndShowPopButton = rootView.findViewById(R.id.optInAndShowPopButton);
        bottomBannerView = rootView.findViewById(R.id.buzzBannerView);
        dailyRewardCtaButtonView = rootView.findViewById(R.id.dailyRewardCtaButtonView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (eventTracker != null) {
            eventTracker.sendFeedDestroyStayDurationEvent(
                accumulatedViewDuration,
                getSessionId()
            );
        }
        // Clear reference of old view
        if (headerViewAdapter != null) {
            headerViewAdapter.onDestroyView();
        }
        if (profileBannerViewAdapter != null) {
            profileBannerViewAdapter.onDestroyView();
        }
        // clear cancels the current subscriptions but keeps the container open; a disposed
        // container would dispose anything added to it for the next view at once.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        // Resetting this lets registerAppBarListener attach a fresh listener to the next view's
        // AppBarLayout.
        offsetChangedListener = null;
        dailyRewardForFeedFragment.onDestroyView();
        bottomBannerView.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Mirrors the registration in onAttach, so a detached fragment no longer collects child
        // tabs.
        getChildFragmentManager().removeFragmentOnAttachListener(fragmentAttachListener);
    }

    @Override
    public void onImpressed(NativeAd nativeAd) {}

    @Override
    public void onParticipated(NativeAd nativeAd) {
        requestPointHistory(nativeAd);
    }

    @Override
    public void onRewarded(NativeAd nativeAd, RewardResult rewardResult) {}

    @Override
    public void onRewardRequested(NativeAd nativeAd) {}

    @Override
    public void onPause() {
        super.onPause();
        recordViewDuration();
        bottomBannerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
        sendFirstOpenEventOnce();
        if (privacyPolicyManager.canAllocateAd()) {
            bottomBannerView.onResume();
        }
        if ((tabFragments.size() > 0) && (tabFragments.get(0) instanceof FeedTabAdFragment)) {
            FeedTabAdFragment feedTabAdFragment = (FeedTabAdFragment) tabFragments.get(0);
            feedTabAdFragment.refreshDailyReward();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (feedConfig != null) {
            outState.putSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_CONFIG", feedConfig);
            outState.putParcelable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_ENTRY_POINT", entryPoint);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null == getContext()) {
            BuzzLog.d(TAG, "onStart() - Invalid State: Context is null");
        } else {
            if (!this.loginChecked) {
                this.loginChecked = true;
                createLoginAction(getContext(), this::resetLoginCheck).execute();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        setupContent();
        initBannerConfigRepository();
    }

    /**
     * Set up view
     */
    private void setupContent() {
        if (!isAdded() || feedConfig == null || viewModelFactory == null || getView() == null) {
            return;
        }
        fetchExternalProfile();
        initHeaders(feedConfig);
        setupOptInButton(feedConfig);
        observeDailyReward();
        applyBackgroundColor();
    }

    /**
     * The button is shown only when the config builds a handler, a command was injected and that
     * command is not yet enabled; in every other case it is hidden. The show event is sent only on
     * the visible path.
     */
    private void setupOptInButton(FeedConfig feedConfig) {
        OptInAndShowPopButtonHandler optInAndShowPopButtonHandler = feedConfig.buildOptInAndShowPopButtonHandler();
        if (optInAndShowPopButtonHandler != null && optInCommand != null && !optInCommand.isEnabled()) {
            optInAndShowPopButtonHandler.init(feedConfig.getUnitId(), optInCommand);
            optInAndShowPopButton.setText(optInAndShowPopButtonHandler.getOptInAndShowPopButtonText(requireContext()));
            optInAndShowPopButton.setOnClickListener((view) -> onOptInButtonClicked(optInAndShowPopButtonHandler, view));
            optInAndShowPopButton.show();
            optInAndShowPopButton.setBuzzAdTheme(FeedThemeManager.get(feedConfig.getUnitId()));
            eventTracker.sendFeedShowFabEvent(getSessionId());
        } else {
            optInAndShowPopButton.hide();
        }
    }

    /**
     * A later call to either init overload replaces this value.
     */
    public void setEntryPoint(EntryPoint entryPoint) {
        this.entryPoint = entryPoint;
    }

    private void onOptInButtonClicked(OptInAndShowPopButtonHandler optInAndShowPopButtonHandler, View view) {
        optInAndShowPopButtonHandler.onOptInAndShowPopButtonClick(view);
        eventTracker.sendFeedClickFabEvent(getSessionId());
    }

    /**
     * Callback for the login action; it allows the next onStart to run a new check and asks the
     * view model to reset the consent UI visibility.
     */
    private void resetLoginCheck() {
        this.loginChecked = false;
        if (viewModel != null) {
            viewModel.initializePrivacyPolicyUiVisibility();
        }
    }

    /**
     * Uses the root view as the anchor for the point history message.
     */
    private void requestPointHistory(final NativeAd nativeAd) {
        if (extauthProviderManager != null) {
            extauthProviderManager.requestPointHistoryMessage(rootView, nativeAd.getAd());
        }
    }

    /**
     * A new util is made on each call. All three conditions must hold: the profile needs more
     * information, a config exists, and the config enables the profile banner.
     */
    private boolean shouldShowProfileBanner() {
        BuzzUserProfileUtil buzzUserProfileUtil = new BuzzUserProfileUtil();
        boolean needMoreInformation = buzzUserProfileUtil.needMoreInformation();
        return needMoreInformation && feedConfig != null && feedConfig.isProfileBannerEnabled();
    }

    /**
     * Uses the theme's indicator color only when no indicator selector is set; otherwise the
     * indicator takes the tab background color. For each tab, a theme with neither color nor
     * selector gets the default selector as background, a theme with a selector gets that
     * selector, and a theme with only a color gets no per-tab background. New tabs are appended
     * after any tabs already present.
     */
    private void setupTabs(FeedConfig feedConfig, List<String> tabNames) {
        Context context = getContext();
        BuzzAdFeedTheme buzzAdFeedTheme = FeedThemeManager.get(feedConfig.getUnitId());
        if (context == null) {
            return;
        }
        if (buzzAdFeedTheme.getTabIndicatorColor() != null && buzzAdFeedTheme.getTabIndicatorSelector() == null) {
            tabLayout.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(context, buzzAdFeedTheme.getTabIndicatorColor()));
        } else {
            tabLayout.setSelectedTabIndicatorColor(androidx.core.content.ContextCompat.getColor(context, buzzAdFeedTheme.getTabBackgroundColor()));
        }
        tabLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(requireContext(), buzzAdFeedTheme.getTabBackgroundColor()));
        for (String tabName : tabNames) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabName);
            if (buzzAdFeedTheme.getTabIndicatorColor() == null && buzzAdFeedTheme.getTabIndicatorSelector() == null) {
                tab.view.setBackground(androidx.core.content.ContextCompat.getDrawable(requireContext(), buzzAdFeedTheme.getDefaultTabIndicatorSelector()));
            } else if (buzzAdFeedTheme.getTabIndicatorSelector() != null) {
                tab.view.setBackground(androidx.core.content.ContextCompat.getDrawable(requireContext(), buzzAdFeedTheme.getTabIndicatorSelector()));
            }
            tabLayout.addTab(tab);
        }
    }

    /**
     * The span is clamped at zero if the clock went backwards. For example, a resume at 1000 and a
     * pause at 4500 add 3500 to the total and send 3500 as this pause's duration.
     */
    private void recordViewDuration() {
        accumulatedViewDuration += Math.max(System.currentTimeMillis() - lastResumeTime, 0);
        pauseDuration = Math.max(System.currentTimeMillis() - lastResumeTime, 0);
        eventTracker.sendFeedPauseOnViewDurationEvent(pauseDuration, getSessionId());
        pauseDuration = 0L;
    }

    /**
     * The pager and tab strip are bound in both directions: page changes move the tab, and tab
     * taps move the page. With an offscreen limit of 3, up to three pages on each side of the
     * current one stay alive and so stay in tabFragments.
     */
    private void setupViewPager(int countOfTabs) {
        BuzzAdFeedTheme feedTheme = FeedThemeManager.get(feedConfig.getUnitId());
        Context context = getContext();
        if (context != null) {
            viewPager.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, feedTheme.getBackgroundColor()));
        }
        viewPager.setAdapter(createTabPagerAdapter(countOfTabs));
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        ((FeedViewPager) viewPager).setNestedScrollingEnabled(true);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Aligns the selected tab with the pager's current item, which is 0 for a new adapter.
        tabLayout.selectTab(tabLayout.getTabAt(viewPager.getCurrentItem()));
        viewPager.addOnPageChangeListener(
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {}

                @Override
                public void onPageScrolled(
                        int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    // tabFragments can be shorter than the page count or hold a null gap for a
                    // page that has not attached yet, so both cases are skipped.
                    if (position < tabFragments.size() && tabFragments.get(position) != null) {
                        tabFragments.get(position).onTabSelected();
                    }
                    // Reports the selected position with the current tab and filter names from the
                    // view model.
                    eventTracker.sendFeedClickCustomTabEvent(position, viewModel.getTabNames().getValue(), viewModel.getFilterNames().getValue(), getSessionId());
                    viewPager.requestLayout();
                }
            });
    }

    /**
     * Throws IllegalStateException when no external auth config is registered; it also reads the
     * unit id from feedConfig, so feedConfig must already be set.
     */
    private CheckLoginAction createLoginAction(Context context, OnLoggedInListener listener) {
        ExtauthProviderConfig extauthProviderConfig = BuzzAdBenefitBase.getInstance()
                .config
                .getFeatureConfig(
                        ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig.class);
        if (extauthProviderConfig == null) {
            throw new IllegalStateException("extauthProviderConfig is not prepared");
        } else {
            return extauthProviderConfig.feedOpenActionFactory
                    .with(context, this.feedConfig.getUnitId())
                    .getCheckLoginAction(listener);
        }
    }

    /**
     * Behavior flag 1 resumes only the current page's fragment. Each page is a new
     * FeedTabAdFragment whose TAB_INDEX argument is its position, which registerTabFragment uses
     * to place it. For example, position 2 gets TAB_INDEX 2 and a container tag ending in 2.
     */
    @NonNull private FragmentStatePagerAdapter createTabPagerAdapter(final int num) {
        return new FragmentStatePagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public int getCount() {
                return num;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = new FeedTabAdFragment();
                Bundle args = new Bundle();
                args.putString(
                    "com.zenvitec.buzzad.benefit.presentation.feed.tab.CONTAINER_TAG",
                        "com.zenvitec.buzzresource.bottomsheet.dialogfragment.ZenvitecBottomSheetBehavior.VIEW_PAGER_TAG"
                                + position);
                args.putInt("com.zenvitec.buzzad.benefit.presentation.feed.tab.TAB_INDEX", position);
                fragment.setArguments(args);
                return fragment;
            }
        };
    }

    /**
     * Each index the view model emits selects that tab, which in turn moves the pager through the
     * tab listener.
     */
    private void observeFeedTabIndex() {
        viewModel.getFeedTabIndex()
                .observe(
                        getViewLifecycleOwner(),
                (selectedTabIndex) -> FeedFragment.this.selectTab(selectedTabIndex));
    }

    /**
     * The app bar, the root view and the banner share one theme color, so the banner blends with
     * the page behind it.
     */
    private void applyBackgroundColor() {
        BuzzAdFeedTheme theme = FeedThemeManager.get(feedConfig.getUnitId());

        Context context = getContext();
        if (context != null) {
            int backgroundColor = androidx.core.content.ContextCompat.getColor(context, theme.getBackgroundColor());
            appBarLayout.setBackgroundColor(backgroundColor);
            rootView.setBackgroundColor(backgroundColor);
            bottomBannerView.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Errors from the enabled flag are only logged, and the daily reward button then stays
     * uninitialized.
     */
    private void observeDailyReward() {
        disposables.add(
                viewModel.isDailyRewardEnabled()
                        .subscribe(
                                (isEnabled) -> FeedFragment.this.initDailyReward(isEnabled),
                                (error) -> FeedFragment.logDailyRewardError(error)));
    }

    private static void logDailyRewardError(Throwable error) {
        BuzzLog.e(
                TAG,
                "DailyRewardEnabled error: " + error);
    }

    private static void logProfileError(Throwable error) {
        BuzzLog.e(
                TAG,
                "Fail to get externalProfile: " + error);
    }

    /**
     * The optional header is bound first with a reward of 0; bindHeaderTotalReward rebinds it
     * later with the real total. The profile banner goes into the second header layout, and its
     * close callback hides it and refreshes the tabs.
     */
    private void initHeaders(FeedConfig feedConfig) {
        headerViewAdapter = feedConfig.buildHeaderViewAdapter();
        if (headerViewAdapter != null) {
            headerView = headerViewAdapter.onCreateView(getContext(), firstHeaderLayout);
            headerViewAdapter.onBindView(headerView, 0);
            firstHeaderLayout.addView(headerView);
        }
        showDefaultHeader();

        if (shouldShowProfileBanner()) {
            profileBannerViewAdapter =
                    new ProfileFeedHeaderViewAdapter(feedConfig.getUnitId(), this::onProfileBannerClosed);
            View profileBannerView =
                    profileBannerViewAdapter.onCreateView(getContext(), secondHeaderLayout);
            profileBannerViewAdapter.onBindView(profileBannerView, 0);
            secondHeaderLayout.addView(profileBannerView);
        }
    }

    /**
     * Only the default header adapter's view is made visible here; other adapters control their
     * own visibility.
     */
    private void showDefaultHeader() {
        if (headerView != null && headerViewAdapter instanceof DefaultFeedHeaderViewAdapter) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closing the banner refreshes the tabs, and refreshTabs then reports to the listener, which
     * reruns the profile banner check.
     */
    private void onProfileBannerClosed() {
        secondHeaderLayout.setVisibility(View.GONE);
        refreshTabs();
    }

    /**
     * Skips null gaps and fragments that are no longer added, then reports the feed as initialized
     * again.
     */
    private void refreshTabs() {
        for (FeedTabFragment fragment : tabFragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.refresh();
            }
        }
        notifyFeedInitialized();
    }

    /**
     * The offset value is not passed on; each added tab is only told that the offset changed.
     */
    private void onAppBarOffsetChanged(AppBarLayout appbarLayout, int offset) {
        for (FeedTabFragment fragment : tabFragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.notifyAppBarOffsetChanged();
            }
        }
    }

    /**
     * The view model is told the consent UI closed whether or not the user agreed.
     */
    private void onPrivacyPolicyClosed(boolean didAgreePrivacyPolicy) {
        if (viewModel != null) {
            viewModel.onPrivacyPolicyUiClosed();
        }
    }

    /**
     * Missing entry point fields are sent as empty strings. For example, an entry point with a
     * name but a null unit id sends that name, an empty unit id and its session id if present.
     */
    private void sendFirstOpenEventOnce() {
        if (firstOpenSent) {
            return;
        }
        firstOpenSent = true;
        String entryPointTitle = entryPoint != null ? entryPoint.getName() : "";
        String entryPointUnitId = entryPoint != null && entryPoint.getUnitId() != null ? String.valueOf(entryPoint.getUnitId()) : "";
        String entryPointSessionId = entryPoint != null && entryPoint.getSessionId() != null ? entryPoint.getSessionId().toString() : "";
        eventTracker.sendFeedCreateFirstOpenEvent(entryPointTitle, entryPointUnitId, entryPointSessionId, getSessionId());
    }

    /**
     * Only true opens the consent UI; false leaves any UI already shown as it is.
     */
    private void onPrivacyPolicyVisible(Boolean visible) {
        if (visible) {
            showConsentUi();
        }
    }

    private void showConsentUi() {
        privacyPolicyManager.showConsentUI(requireContext(), this::onPrivacyPolicyClosed);
    }

    private void hideBottomBanner() {
        bottomBannerView.setVisibility(View.GONE);
    }

    /**
     * Does nothing until a placement is enabled and an ad has loaded. Near the top, with a first
     * visible item below 10 (for example 3), the banner is hidden by a post to the main looper; at
     * 10 or beyond (for example 12) it is shown at once.
     */
    private void updateBannerVisibility(int firstVisibleItemPosition) {
        if (!bannerEnabled || !bannerLoaded) {
            return;
        }
        if (firstVisibleItemPosition < 10) {
            new Handler(Looper.getMainLooper()).post(this::hideBottomBanner);
        } else {
            bottomBannerView.setVisibility(View.VISIBLE);
        }
    }

    private void observeRefreshFeed() {
        viewModel.getRefreshFeed().observe(getViewLifecycleOwner(), this::onRefreshFeed);
    }

    /**
     * The emitted value carries no data; each emission refreshes all tabs.
     */
    private void onRefreshFeed(Unit unit) {
        refreshTabs();
    }

    /**
     * Only a true value builds the daily reward button, using the view model's sub view model, the
     * unit id and the unit's theme; false leaves it untouched.
     */
    private void initDailyReward(Boolean isEnabled) {
        if (isEnabled) {
            dailyRewardForFeedFragment.init(viewModel.dailyRewardForFeedViewModel(), dailyRewardCtaButtonView, feedConfig.getUnitId(), FeedThemeManager.get(feedConfig.getUnitId()));
        }
    }

    private void observeTabs() {
        viewModel.getTabNames()
            .observe(
                getViewLifecycleOwner(),
                (tabNames) -> FeedFragment.this.onTabNamesChanged(tabNames));
        viewModel
            .isTabVisible()
            .observe(
                getViewLifecycleOwner(),
                (visible) -> FeedFragment.this.setTabLayoutVisible(visible));
    }

    /**
     * The tabs are built before the pager because setupViewPager selects the tab at the pager's
     * current item. The page count equals the number of names.
     */
    private void onTabNamesChanged(List<String> tabNames) {
        setupTabs(feedConfig, tabNames);
        setupViewPager(tabNames.size());
        registerAppBarListener();
        applyTabTextColors();
    }

    /**
     * A color state list lets selected and unselected tab text differ; if the resource resolves to
     * null, the current colors are kept.
     */
    private void applyTabTextColors() {
        BuzzAdFeedTheme buzzAdFeedTheme = FeedThemeManager.get(feedConfig.getUnitId());
        Context context = getContext();
        if (context != null) {
            int colorSelector = buzzAdFeedTheme.getTabTextColorSelector();
            ColorStateList colorStateList = androidx.core.content.ContextCompat.getColorStateList(context, colorSelector);
            if (colorStateList != null) {
                tabLayout.setTabTextColors(colorStateList);
            }
        }
    }

    private void observePrivacyPolicyUiVisible() {
        viewModel
            .isPrivacyPolicyUiVisible()
            .observe(
                getViewLifecycleOwner(),
                (visible) -> FeedFragment.this.onPrivacyPolicyVisible(visible));
    }

    private void observeBottomBannerPlacementId() {
        viewModel
            .getBottomBannerPlacementId()
            .observe(
                getViewLifecycleOwner(),
                (placementId) -> FeedFragment.this.observeBottomBanner(placementId));
    }

    /**
     * An empty placement id hides the banner and registers nothing. Otherwise two flags are
     * observed: one starts loading the bottom banner, the other stores or clears the placement in
     * the bridge repository.
     */
    private void observeBottomBanner(String placementId) {
        if (placementId.isEmpty()) {
            bottomBannerView.setVisibility(View.GONE);
            return;
        }
        viewModel
                .isBottomBannerEnabled()
                .observe(
                        getViewLifecycleOwner(),
                        (isBottomBannerEnabled) -> onBannerPlacement(placementId, isBottomBannerEnabled));
        viewModel
                .isBridgeBannerEnabled()
                .observe(
                        getViewLifecycleOwner(),
                        (isEnabled) -> updateBridgeBannerPlacement(placementId, isEnabled));
    }

    /**
     * A false value leaves bannerEnabled as it was and does not load anything.
     */
    private void onBannerPlacement(String placementId, Boolean isEnabled) {
        if (isEnabled) {
            bannerEnabled = true;
            loadBottomBanner(placementId);
        }
    }

    /**
     * Runs only when the activity, config, factory and view all exist. The view model is scoped to
     * the activity, so a new view of this fragment reuses the same instance. Observers are
     * registered before requestBaseRewardIfAvailable, and a pop entry point selects the pop banner
     * config instead of the feed bottom banner config.
     */
    private void initViewModel() {
        FragmentActivity activity = getActivity();

        if (activity == null || feedConfig == null || viewModelFactory == null || getView() == null) {
            return;
        }
        viewModel = new ViewModelProvider(activity, viewModelFactory).get(FeedViewModel.class);
        viewModel.onFeedCreated();

        viewModel.getTotalReward().observe(getViewLifecycleOwner(), this::bindHeaderTotalReward);
        observeReceivedBaseReward();
        observeOptInAndShowPopSuccess();
        observeTabs();
        observePrivacyPolicyUiVisible();
        observeFeedTabIndex();

        if (entryPoint != null && entryPoint.getType() == EntryPoint.Type.POP) {
            viewModel.initPopBannerConfig();
        } else {
            viewModel.initFeedBottomBannerConfig();
        }

        observeBottomBannerPlacementId();
        observeRefreshFeed();

        viewModel.requestBaseRewardIfAvailable();
    }

    private void observeReceivedBaseReward() {
        viewModel.getReceivedBaseReward().observe(getViewLifecycleOwner(),
            (reward) -> FeedFragment.this.showBaseReward(reward));
    }

    /**
     * Rebinds the existing header view with each new total; without a header adapter the total is
     * ignored.
     */
    private void bindHeaderTotalReward(Integer totalReward) {
        if (headerViewAdapter != null) {
            headerViewAdapter.onBindView(headerView, totalReward);
        }
    }

    /**
     * Each emission inflates and adds a new notification view to the layout. A positive reward
     * plays the show animation and hides the notification 3000 ms after the animation ends; zero
     * or less plays only the hide animation.
     */
    private void showBaseReward(Integer baseReward) {
        adjustNotificationTopMargin();
        BaseRewardNotificationAdapter baseRewardNotificationAdapter =
            feedConfig.buildBaseRewardNotificationAdapter();
        Context context = getContext();
        if (context != null) {
            View baseRewardView = baseRewardNotificationAdapter.onCreateView(context, notificationLayout);
            baseRewardNotificationAdapter.onBindView(baseRewardView, baseReward);
            notificationLayout.addView(baseRewardView);
        }
        if (baseReward > 0) {
            showToast(notificationLayout);
        } else {
            hideToast(notificationLayout);
        }
    }

    // Set margin to notification to prevent covered by padding view.
    private void adjustNotificationTopMargin() {
        // Takes the larger of the padding view's minimum height and the current margin. For
        // example, a minimum height of 120 with a margin of 40 gives 120, while a margin of 200
        // stays 200.
        int minimumHeightForPaddingView = paddingView.getMinimumHeight();
        ViewGroup.MarginLayoutParams currentNotificationTopMargin = (ViewGroup.MarginLayoutParams) notificationLayout.getLayoutParams();
        currentNotificationTopMargin.topMargin = Math.max(minimumHeightForPaddingView, currentNotificationTopMargin.topMargin);
        notificationLayout.setLayoutParams(currentNotificationTopMargin);
    }

    /**
     * Skipped when the fragment is not added or has no view. The view becomes visible when the
     * show animation starts, and the delayed hide runs on the thread that delivered the animation
     * end.
     */
    private void showToast(View toastView) {
        if (!isAdded() || getView() == null) return;
        Animation animation =
            AnimationUtils.loadAnimation(
                toastView.getContext(), R.anim.feed_base_reward_toast_show_in);
        animation.setAnimationListener(
            new Animation.AnimationListener() {

                @SuppressLint("CheckResult")
                public void onAnimationEnd(Animation animation) {
                    toastView.clearAnimation();
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                            hideToastAfterDelay(toastView);
                        },
                        3000);
                }

                public void onAnimationRepeat(Animation animation) {}

                public void onAnimationStart(Animation animation) {
                    toastView.setVisibility(View.VISIBLE);
                }

                private void hideToastAfterDelay(View toastView) {
                    FeedFragment.this.hideToast(toastView);
                }
            });
        toastView.startAnimation(animation);
    }

    /**
     * Skipped when the fragment is not added or has no view; the view becomes GONE only when the
     * hide animation ends.
     */
    private void hideToast(View toastView) {
        if (!isAdded() || getView() == null) return;
        Animation animation =
            AnimationUtils.loadAnimation(
                toastView.getContext(), R.anim.feed_base_reward_toast_show_out);
        animation.setAnimationListener(
            new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    toastView.setVisibility(View.GONE);
                    toastView.clearAnimation();
                }

                public void onAnimationRepeat(Animation animation) {}

                public void onAnimationStart(Animation animation) {}
            });
        toastView.startAnimation(animation);
    }

    /**
     * Any emission hides the button; the Boolean value is not read.
     */
    private void hideOptInButton(Boolean isEnabled) {
        optInAndShowPopButton.hide();
    }

    private void observeOptInAndShowPopSuccess() {
        viewModel.getOptInAndShowPopSuccess().observe(getViewLifecycleOwner(),
            (optInAndShowPopSuccess) -> FeedFragment.this.hideOptInButton(optInAndShowPopSuccess));
    }

    /**
     * Skipped while no factory has been injected. In that case initTabFragments does the wiring
     * later, once init has injected the factory. Every tab gets the same scroll and privacy
     * listeners, the same session id, and this fragment as its ad event listener.
     */
    private void initTabFragment(FeedTabFragment tabFragment, FeedConfig feedConfig) {
        if (tabFragment == null || viewModelFactory == null) {
            return;
        }

        tabFragment.init(feedConfig, tabScrollListener, privacyPolicyListener, viewModelFactory, getSessionId());
        tabFragment.setOnNativeAdEventListener(this);
        tabFragment.setEventTracker(eventTracker);
    }

    /**
     * Covers tabs that attached before init injected the factory, which initTabFragment skipped at
     * that time.
     */
    private void initTabFragments(FeedConfig feedConfig) {

        for (FeedTabFragment tabFragment : tabFragments) {
            initTabFragment(tabFragment, feedConfig);
        }
    }

    /**
     * Pads the list with nulls up to the tab index, then places the tab there. For example, index
     * 2 on an empty list gives [null, null, tab]; a recreated page with the same index replaces
     * the old entry, and a missing or negative index appends.
     */
    private void registerTabFragment(Fragment fragment) {
        if (!(fragment instanceof FeedTabFragment)) {
            return;
        }
        FeedTabFragment feedTabFragment = (FeedTabFragment) fragment;
        Bundle args = fragment.getArguments();
        int index = args != null ? args.getInt("com.zenvitec.buzzad.benefit.presentation.feed.tab.TAB_INDEX", -1) : -1;
        if (index < 0) {
            tabFragments.add(feedTabFragment);
        } else {
            while (tabFragments.size() <= index) {
                tabFragments.add(null);
            }
            tabFragments.set(index, feedTabFragment);
        }
        initTabFragment(feedTabFragment, feedConfig);
    }

    /**
     * External setter to initialize feed only
     *
     */
    public void init(FeedConfig feedConfig, FeedEventListener feedEventListener, EntryPoint entryPoint) {
        this.feedConfig = feedConfig;
        this.feedEventListener = feedEventListener;
        this.entryPoint = entryPoint;
        if (viewModel == null) {
            injectDependencies(feedConfig);
            initViewModel();
            setupContent();
            initTabFragments(feedConfig);
        }
        notifyFeedInitialized();
    }

    /**
     * Set header animation constraints
     *
     * @param feedScrollListener header animation constraints
     * @param paddingViewMinimumHeight It will be applied to the reward notification's top margin.
     */
    public void setFeedHeaderAnimationSettings(FeedScrollListener feedScrollListener, int paddingViewMinimumHeight) {
        // The padding height is applied only while the fragment is added. A null listener stops
        // header forwarding but leaves the tabs as they are; otherwise every added tab gets the
        // shared scroll listener again.
        headerScrollListener = feedScrollListener;
        if (isAdded()) {
            paddingView.setMinimumHeight(paddingViewMinimumHeight);
        }
        if (feedScrollListener == null) {
            return;
        }
        for (FeedTabFragment fragment : tabFragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.setFeedScrollListener(tabScrollListener);
            }
        }
    }

    /**
     * External setter for AppBarLayout.OnOffsetChangedListener
     *
     * @param feedAppBarOffsetChangedListener header animation constraints
     * @param paddingViewMinimumHeight It will be applied to the reward notification's top margin.
     */
    public void setFeedHeaderAnimationSettings(AppBarLayout.OnOffsetChangedListener feedAppBarOffsetChangedListener, int paddingViewMinimumHeight) {
        // Uses appBarLayout directly, so the view must already exist; each call adds one more
        // listener without removing earlier ones.
        appBarLayout.addOnOffsetChangedListener(feedAppBarOffsetChangedListener);
        if (isAdded()) {
            paddingView.setMinimumHeight(paddingViewMinimumHeight);
        }
    }

    private void setTabLayoutVisible(Boolean isVisible) {
        // A null value throws here because the Boolean is unboxed.
        tabLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The index must match an existing tab, because getTabAt returns null for an out-of-range
     * index.
     */
    private void selectTab(Integer index) {
        //noinspection ConstantConditions
        tabLayout.getTabAt(index).select();
    }

    /**
     * The offset listener is registered at most once per fragment view, even when tab names
     * change again.
     */
    private void registerAppBarListener() {
        if (offsetChangedListener != null) {
            return;
        }
        offsetChangedListener = this::onAppBarOffsetChanged;
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Internal setter to dependency injection
     *
     * @param feedConfig Feed's UnitConfig.
     */
    private void injectDependencies(FeedConfig feedConfig) {
        FeedComponentProvider feedComponentProvider =
                (FeedComponentProvider) Injection.INSTANCE.getProviderMap().get("BuzzAdBenefit");

        if (feedComponentProvider != null) {
            feedComponentProvider.getFeedComponent(feedConfig).inject(this);
        } else {
            throw new IllegalStateException("BuzzAdBenefit must be initialized first");
        }
    }

    /**
     * The flag passed on is the result of the profile banner check at the moment of the call.
     */
    private void notifyFeedInitialized() {
        if (feedEventListener != null) {
            feedEventListener.onFeedInit(shouldShowProfileBanner());
        }
    }

    /**
     * Requests a 320x50 banner for the placement. A successful load only sets bannerLoaded; the
     * banner becomes visible later through scroll updates. A failure hides it and sends a no-ad
     * event only for the no-ad error kind. As in onResume, the banner resumes only when the
     * privacy manager allows ad allocation.
     */
    private void loadBottomBanner(String placementId) {
        BuzzBannerConfig config = new BuzzBannerConfig.Builder().placementId(placementId).bannerSize(BuzzBanner.BannerSize.W320XH50).build();
        bottomBannerView.setBuzzBannerConfig(config);
        bottomBannerView.setBuzzBannerViewListener(
                new BuzzBannerViewListener() {

                    @Override
                    public void onClicked() {
                        eventTracker.sendFeedClickBannerEvent(placementId, getSessionId());
                    }

                    @Override
                    public void onFailed(@NonNull AdError adError) {
                        bannerLoaded = false;
                        bottomBannerView.setVisibility(View.GONE);
                        if (adError.isNoAdError()) {
                            eventTracker.sendNoAdBannerEvent(placementId, false, getSessionId());
                        }
                    }

                    @Override
                    public void onLoaded() {
                        bannerLoaded = true;
                        eventTracker.sendFeedShowBannerEvent(placementId, getSessionId());
                    }
                });

        if (privacyPolicyManager.canAllocateAd()) {
            bottomBannerView.onResume();
        }
    }

    /**
     * Returns early when the game is not integrated, already has a profile, or the user has no ad
     * id. The fetch runs on the io scheduler and delivers on the main thread, and onDestroyView
     * cancels it through disposables.
     */
    private void fetchExternalProfile() {
        // External profile will be applied to FeedGame.
        if (!sdkFeedGame.isIntegrated()) {
            return;
        }
        if (!sdkFeedGame.isProfileSet()) {
            String adId = authManager.getUserProfile().getAdId();
            if (adId == null) {
                return;
            }
            Disposable disposable = getExternalProfileUseCase.execute(feedConfig.getUnitId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(profile -> setExternalProfile(adId, profile), FeedFragment::logProfileError);
            disposables.add(disposable);
        }
    }

    private void setExternalProfile(String adId, ExternalProfile externalProfile) {
        sdkFeedGame.setProfile(externalProfile, adId);
    }

    /**
     * Stores the placement while the bridge banner is enabled and stores null when it is disabled;
     * before onViewCreated the repository is null and the update is dropped.
     */
    private void updateBridgeBannerPlacement(String placementId, Boolean enabled) {
        if (bannerConfigRepository != null) {
            if (enabled) {
                bannerConfigRepository.setBannerPlacementId(placementId);
            } else {
                bannerConfigRepository.setBannerPlacementId(null);
            }
        }
    }

    private void initBannerConfigRepository() {
        if (bannerConfigRepository == null) {
            bannerConfigRepository = new FeedBannerConfigRepository(requireContext());
        }
    }


    /**
     * Handed to every tab so a tab can ask for the consent UI without reaching the view model.
     */
    public interface FeedPrivacyPolicyListener {
        void showConsentUI();
    }

    /**
     * Receives a tab's first and last visible item positions; the tab listener above fans these
     * out to the header, the opt-in button and the banner.
     */
    public interface FeedScrollListener {
        void onScroll(int firstVisibleItemPosition, int lastVisibleItemPosition);
    }

    /**
     * The flag is the profile banner check result, reported after init and after every tab
     * refresh.
     */
    public interface FeedEventListener {
        void onFeedInit(boolean isNeedMoreInformation);
    }
}

/*
 * Hosts the pop feed screen. It rotates and sizes its root layout by hand to fit the display and
 * status bar, builds a toolbar from the feed config, initialises the feed fragment, and wires the
 * close, back and exit-ad handling. onCreate fixes the order: injection and policy checks may
 * finish early, the unit id must resolve before any view is set up, and toolbarContainer must be
 * found before setupToolbar registers the listener that measures it. Rx subscriptions collect in a
 * list that onDestroy disposes, and lifecycle events publish pop icon states on a second event
 * bus.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.ad.ClickUrlBuilder;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.application.ShowPopParam;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.di.Injection;
import com.zenvitec.buzzad.benefit.pop.di.PopObjectHolder;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityCloseButton;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityFinish;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState;
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus;
import com.zenvitec.buzzad.benefit.pop.feedutility.DefaultPopUtilityLayoutHandler;
import com.zenvitec.buzzad.benefit.pop.feedutility.PopUtilityLayoutHandler;
import com.zenvitec.buzzad.benefit.pop.feedutility.PopUtilityLayoutHandlerFactory;
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator;
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase;
import com.zenvitec.buzzad.benefit.pop.popicon.PopIconView;
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase;
import com.zenvitec.buzzad.benefit.pop.toolbar.DefaultPopToolbarHolder;
import com.zenvitec.buzzad.benefit.pop.toolbar.PopMenuItemType;
import com.zenvitec.buzzad.benefit.pop.toolbar.PopToolbarHolder;
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedActivityEventTracker;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.feed.CardViewLandingFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedThemeManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialAdExhibitor;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialDialog;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.BuzzToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.buzzad.benefit.presentation.login.OnLoggedInListener;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.lib.BuzzLog;
import com.google.android.material.appbar.AppBarLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Serves as the feed fragment's event listener and as its interstitial exhibitor, so exit ads are
 * launched and closed through this activity.
 */
public class PopContentActivity extends AppCompatActivity implements FeedFragment.FeedEventListener, FeedInterstitialAdExhibitor {
	private static final String TAG = "PopContentActivity";
	public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UNIT_ID";
	public static final String EXTRA_SHOW_LANDING = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_SHOW_LANDING";
	public static final String EXTRA_BUNDLE = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_BUNDLE";
    public static final String EXTRA_UTILITY_HANDLER_CLASS = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UTILITY_HANDLER_CLASS";
	public static final String EXTRA_POP_ENTRY_POINT = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_ENTRY_POINT";
	public static final String EXTRA_POP_EVENT_SESSION = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_EVENT_SESSION";
	public static final String EXTRA_FROM_POP_NOTIFICATION = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_FROM_POP_NOTIFICATION";

	/**
	 * When the overlay-permission result arrives with permission granted, onActivityResult shows
	 * the pop and finishes.
	 */
	public static final int REQUEST_CODE_OVERLAY_PERMISSION = 201;
	/**
	 * A RESULT_OK from the exit ad finishes this activity, and finish in turn closes that ad
	 * through finishActivity with this code.
	 */
	private static final int REQUEST_CODE_EXIT_AD = 32400;

	/**
	 * These are filled by the pop component in onCreate; if injection throws, onCreate finishes
	 * before any of them is used.
	 */
	@Inject String unitId;
	@Inject PopConfig popConfig;
	@Inject SdkFeedGame sdkFeedGame;
	@Inject FeedViewModelFactory feedViewModelFactory;
	@Inject FeedToolbarMenuFactory toolbarMenuFactory;
	@Inject PopEventTracker popEventTracker;
	@Inject PottoStateUseCase pottoStateUseCase;
	@Inject OverlayPermissionUseCase overlayPermissionUseCase;
	@Inject IsRestrictedByFamiliesPolicyUseCase familiesPolicyUseCase;

	/**
	 * Package-private so FeedHeaderLayoutListener can observe its tab-visibility flag on the same
	 * instance.
	 */
	FeedViewModel feedViewModel;
	private FeedEventTracker feedEventTracker;
	private PopEventSession popEventSession;
	private FeedToolbarHolder toolbarHolder;
	private FeedFragment feedFragment;
	/**
	 * Shared with FeedHeaderLayoutListener, which measures it; toolbarHeight stays 0 until that
	 * first layout pass completes.
	 */
	ViewGroup toolbarContainer;
	int toolbarHeight = 0;
	/**
	 * Holds the target state of the toolbar slide: it is set when an animation starts, not when it
	 * ends.
	 */
	private boolean toolbarVisible = true;
	/**
	 * hideToolbar stores its slide-up here and showToolbar stores its slide-down in hideAnimator;
	 * createFeedScrollListener checks them in that pairing.
	 */
	private ValueAnimator showAnimator;
	private ValueAnimator hideAnimator;
	private PopIconView popIconView;
	private BroadcastReceiver screenOffReceiver;
	/**
	 * Created only on API 28 and above; until then the insets and attach callbacks skip it.
	 */
	private WindowInsetsState insetsState = null;
	/**
	 * Every subscription made in this class is appended here, and entries stay until onDestroy
	 * disposes them.
	 */
	private ArrayList<Disposable> disposables = new ArrayList<>();
	private EntryPoint entryPoint = null;
	/**
	 * Epoch millis of the last exit-ad launch; the start value of 0 lets the first exit request
	 * pass the one-second cooldown.
	 */
	private long lastExitAdTime = 0;

	private void setupCloseButton() {
		popIconView = findViewById(R.id.popCloseButton);
		BuzzAdPopTheme theme = BuzzAdPop.getInstance().getTheme();
		popIconView.setTheme(theme);
		// The close icon runs the same exit path as back pressed with an empty back stack.
		popIconView.setOnClickListener(view -> handleExitRequest());
		popIconView.setIcon(theme.getPopFeedCloseIconResId());
	}

	/**
	 * Carries the feed session id, which is null if the feed fragment has not been found yet.
	 */
	private CampaignInteractor createCampaignInteractor() {
		BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();
		return new CampaignInteractor(
				this,
				getFeedSessionId(),
				core.getCampaignEventDispatcher(),
				resolveLauncher()
		);
	}

	private void initInsetsState() {
		// WindowInsetsState calls this once both the cutout flag and the top inset are known, and
		// again on every later update of either.
		insetsState = new WindowInsetsState(() -> {
			if (insetsState != null) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					adjustLayoutForRotation(insetsState.insetTop);
				} else if (insetsState.hasDisplayCutout) {
					saveSystemWindowInsetTop(insetsState.insetTop);
					adjustLayoutForRotation(0);
				} else {
					adjustLayoutForRotation(insetsState.insetTop);
				}
			}
		});
	}

	/**
	 * Turns the root layout opposite to the display rotation and, for 90 and 270, swaps width and
	 * height while subtracting the status bar from the long side. Example: a 2280x1080 reported
	 * size at ROTATION_90 with a 60px bar gives width 1080-60=1020, height 2280,
	 * x=(2280-1020)/2=630, y=(1020-2280)/2=-630, rotation 270.
	 */
	private void adjustLayoutForRotation(int statusBarHeight) {
		ConstraintLayout popActivityLayout = findViewById(R.id.popActivityLayout);

		int rotation = getWindowManager().getDefaultDisplay().getRotation();

		float x = 0;
		float y = 0;
		float rotate = 0;

		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		int screenWidth = size.x;
		int screenHeight = size.y;

		int layoutWidth = screenWidth;
		int layoutHeight = screenHeight;

		switch (rotation) {
			case Surface.ROTATION_0:
				layoutHeight = screenHeight - statusBarHeight;
				break;
			case Surface.ROTATION_90:
				layoutHeight = screenWidth;
				layoutWidth = screenHeight - statusBarHeight;
				// The translations shift the swapped box by half the difference of its sides so
				// the rotated view lands over the screen.
				x = (screenWidth - layoutWidth) / 2f;
				y = (layoutWidth - screenWidth) / 2f;
				rotate = 270;
				break;
			case Surface.ROTATION_180:
				layoutHeight = screenHeight - statusBarHeight;
				rotate = 180;
				break;
			case Surface.ROTATION_270:
				layoutHeight = screenWidth;
				layoutWidth = screenHeight - statusBarHeight;
				x = (screenWidth - layoutWidth) / 2f;
				y = (layoutWidth - screenWidth) / 2f;
				rotate = 90;
				break;
			// Reached only for a rotation value outside the four Surface constants; it swaps the
			// sides without rotating.
			default:
				layoutHeight = screenWidth;
				layoutWidth = screenHeight;
				break;
		}

		popActivityLayout.setRotation(rotate);
		popActivityLayout.setTranslationX(x);
		popActivityLayout.setTranslationY(y);

		// The params are changed in place and requestLayout applies them; this relies on the view
		// already having params, as it does after setContentView.
		ViewGroup.LayoutParams layoutParams = popActivityLayout.getLayoutParams();
		layoutParams.height = layoutHeight;
		layoutParams.width = layoutWidth;
		popActivityLayout.requestLayout();
	}

	private void setupUtilityLayout() {
		FrameLayout utilityLayout = findViewById(R.id.utilityLayout);

		// The handler class comes from the intent extras through createUtilityLayoutHandler, and
		// its view replaces anything already in the container.
		PopUtilityLayoutHandler popUtilityLayoutHandler = createUtilityLayoutHandler();
		View view = popUtilityLayoutHandler.onCreateView(utilityLayout);
		utilityLayout.removeAllViews();
		utilityLayout.addView(view);
	}

	private void cancelIfRunning(ValueAnimator animator) {
		if (isAnimatorRunning(animator)) {
			animator.cancel();
		}
	}

	private void observeViewModel() {
		// The view model is scoped to this activity through the injected factory;
		// FeedHeaderLayoutListener reads the same instance through the field.
		ViewModelProvider provider = new ViewModelProvider(this, feedViewModelFactory);
		feedViewModel = provider.get(FeedViewModel.class);

		// Both observers touch toolbarHolder, so they are attached only when setupToolbar produced
		// one; this is why setupToolbar must run first.
		if (toolbarHolder != null) {
			feedViewModel.getTotalReward().observe(this, this::onTotalRewardChanged);
			feedViewModel.isRouletteEnabled().observe(this, this::onRouletteEnabledChanged);
		}
		// The activity finishes once the view model reports the feed fragment destroyed.
		feedViewModel.isFeedFragmentDestroyed().observe(this, this::finishIfTrue);
	}
	
	/**
	 * Called both at creation and from onNewIntent; a null URI or a URI that is not a deep link is
	 * ignored.
	 */
	private void handleDeepLink(Uri uri){
		PopNavigator navigator = new PopNavigator();
		if (uri != null) {
			if (navigator.isDeepLink(this, uri)) {
				navigator.launchUri(this, uri, unitId, popEventSession);
			}
		}
	}

	/**
	 * A finish event, or an error on that stream, closes the activity. A close-button event
	 * reveals the close icon, and an error on that stream is rethrown through
	 * Exceptions.propagate.
	 */
	private void subscribeRxEvents() {
		Disposable finishDisposable = RxBus.INSTANCE.listen(PopContentActivityFinish.class).subscribe(new Consumer<PopContentActivityFinish>() {
			@Override
			public void accept(PopContentActivityFinish event) throws Exception {
				onFinish(event);
			}

			public void onFinish(PopContentActivityFinish event) {
				BuzzLog.d(TAG, "popContentActivityFinish");
				finish();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				onError(throwable);
			}

			public void onError(Throwable e) {
				BuzzLog.e(TAG, e);
				finish();
			}
		});
		disposables.add(finishDisposable);

		Disposable closeButtonDisposable = RxBus.INSTANCE.listen(PopContentActivityCloseButton.class).subscribe(new Consumer<PopContentActivityCloseButton>() {
			@Override
			public void accept(PopContentActivityCloseButton event) throws Exception {
				onCloseButton(event);
			}

			public void onCloseButton(PopContentActivityCloseButton event) {
				BuzzLog.d(TAG, "PopContentActivityCloseButton");
				popIconView.setVisibility(View.VISIBLE);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				onError(throwable);
			}

			public void onError(Throwable throwable) {
				BuzzLog.e(TAG, throwable);
				Exceptions.propagate(throwable);
			}
		});
		disposables.add(closeButtonDisposable);
	}

	private void hideToolbar(ViewGroup viewGroup, int screenHeight, long duration) {
		// Slides the container from y=0 to y=-screenHeight (the toolbar height at every call). It
		// marks the toolbar hidden at once, so scroll callbacks during the slide do not start it
		// again.
		showAnimator = ValueAnimator.ofInt(0, -screenHeight);
		showAnimator.setDuration(duration);
		showAnimator.addUpdateListener(createToolbarAnimatorListener(viewGroup));
		showAnimator.start();
		toolbarVisible = false;
	}

	private void publishCollapseIcon() {
		// Published on the library RxBus, a different bus from the pop.eventbus one this class
		// listens on.
		com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.COLLAPSE));
	}

	private void registerBackStackListener() {
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// Badges refresh only when the back stack becomes empty, not on each push or pop.
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					updateToolbarBadges(toolbarHolder, pottoStateUseCase);
				}
			}
		});
	}

	private void registerInsetsListener() {
		// Registered only on API 28 and above. It passes each update's top inset into insetsState
		// and returns the insets unchanged.
		getWindow().getDecorView().getRootView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
				int systemWindowInsetTop = insets.getSystemWindowInsetTop();
				if (insetsState != null) {
					insetsState.setInsetTop(systemWindowInsetTop);
				}
				return insets;
			}
		});
	}

	private void registerScreenOffReceiver() {
		screenOffReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.CLOSE));
				finish();
			}
		};
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	private void handleExitRequest() {
		// With an exit unit configured, the activity does not finish here: it launches the exit
		// ad, and onActivityResult finishes on RESULT_OK. Requests within one second of the last
		// launch are dropped. A null or empty exit unit finishes at once and logs the close click.
		if (hasUnitId(popConfig.getPopExitUnitId())) {
			if (isExitCooldownPassed()) {
				showExitAd(popConfig.getPopExitUnitId());
			}
		} else {
			finish();
			trackCloseButtonClick();
		}
	}

	private void openArticleClickUrl(NativeArticle nativeArticle, CampaignInteractor campaignInteractor) {
		Creative creative = nativeArticle.getArticle().getCreative();
		// Without a creative nothing opens; without a user profile the token and device id are
		// sent as null and 0.
		if (creative == null) {
			return;
		}

		UserProfile userProfile = BuzzAdBenefitBase.getInstance().getCore().getUserProfile();
		String clickUrl = creative.getClickUrl();

		String unitDeviceToken = userProfile == null ? null : userProfile.getUserId();
		int deviceId = userProfile == null ? 0 : userProfile.getUserDeviceId();

		// The package name, user id and device id are added to the creative's click URL before it
		// is opened.
		ClickUrlBuilder clickUrlBuilder = new ClickUrlBuilder(clickUrl)
				.packageName(getPackageName())
				.unitDeviceToken(unitDeviceToken)
				.deviceId(deviceId);

		campaignInteractor.open(clickUrlBuilder.build(), nativeArticle, null, null);
	}

	// region overlay permission

	public boolean hasPermission(Context context) {
		// Delegates to the static check with the given context; the activity instance itself plays
		// no part.
		return OverlayPermissionUseCase.hasPermission(context);
	}

	// endregion

	private void handleNotificationEntry() {
		Intent intent = getIntent();
		// Runs before resolveEventSession in onCreate, so for notification launches this session
		// and entry point take priority over any in the intent bundle. One random UUID ties the
		// entry point, the session and the click event together.
		boolean isFromPopNotification = intent.getBooleanExtra(PopContentActivity.EXTRA_FROM_POP_NOTIFICATION, false);

		if (isFromPopNotification) {
			UUID uuid = UUID.randomUUID();
			ParcelUuid parcelableUuid = new ParcelUuid(uuid);
			entryPoint = new EntryPoint(EntryPoint.Type.POP_SERVICE_NOTI, null, parcelableUuid);
			popEventSession = new PopEventSession(parcelableUuid);
			// ShowPop Event 를 트래킹 해야 한다
			BuzzAdPopInternal.getComponent().showPopUseCase().trackShowPopEvent(new ShowPopParam(null, entryPoint, null));

			Map<String, Object> data = new HashMap<>();
			data.put(PopEventTracker.EventAttributeKey.POP_SESSION_ID.toString(), uuid.toString());

			popEventTracker.trackEvent(PopEventTracker.EventType.POP_SERVICE_NOTI_CLICK, PopEventTracker.EventName.NOTIFICATION, data);
		}
	}

	private void loadFeedFragment(FeedConfig feedConfig) {
		// Only initialises a feed fragment already declared in the layout; if none is found,
		// feedFragment stays null.
		feedFragment = (FeedFragment) getSupportFragmentManager().findFragmentById(R.id.feedFragment);
		if (feedFragment != null) {
			EntryPoint entryPoint = resolveEntryPoint();
			feedFragment.init(feedConfig, this, entryPoint);
		}
	}

	private void trackCloseButtonClick() {
		// Sent only on the branch of handleExitRequest that finishes directly, not when an exit ad
		// is shown.
		Map<String, Object> attributes = popEventTracker.buildSessionAttributeMap(popEventSession);
		popEventTracker.trackEvent(
				PopEventTracker.EventType.FEED_CLICK,
				PopEventTracker.EventName.CLOSE_BUTTON,
				attributes,
				getFeedSessionId()
		);
	}

	private void updateToolbarBadges(FeedToolbarHolder toolbarHolder, PottoStateUseCase pottoUseCase) {
		// Pop toolbars get a Potto dot chosen from today's weekday (Calendar's 1 to 7) and a
		// roulette count from an async stream, which falls back to 0 on error. Buzz toolbars
		// refresh their own badges. Any other holder, including null, is ignored.
		if (toolbarHolder instanceof PopToolbarHolder) {
			Calendar calendar = Calendar.getInstance();
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			boolean shouldShowPottoNotificationDot = pottoUseCase.shouldShowNotificationDot(dayOfWeek);

			((PopToolbarHolder) toolbarHolder).setNotificationBadgeVisibility(PopMenuItemType.Potto, shouldShowPottoNotificationDot);
			// Each call adds a new subscription to disposables, so a refresh on every resume keeps
			// adding entries until onDestroy.
			disposables.add(sdkFeedGame.getNotificationCount().subscribe(
					counts -> setRouletteBadgeCount(toolbarHolder, counts),
					throwable -> clearRouletteBadge(toolbarHolder, throwable)
			));
		} else if (toolbarHolder instanceof BuzzToolbarHolder) {
			((BuzzToolbarHolder) toolbarHolder).updateNotificationBadges();
		}
	}

	private void disposeSubscriptions() {
		// Already disposed entries are skipped, and the list is not cleared afterwards.
		for (Disposable disposable : disposables) {
			if (disposable != null && !disposable.isDisposed()) {
				disposable.dispose();
			}
		}
	}

	/**
	 * Both helpers are reached only from the PopToolbarHolder branch of updateToolbarBadges, which
	 * their casts rely on.
	 */
	private static void setRouletteBadgeCount(FeedToolbarHolder toolbarHolder, Integer counts) {
		((PopToolbarHolder) toolbarHolder).setCountNotificationBadgeVisibility(PopMenuItemType.Roulette, counts);
	}

	private static void clearRouletteBadge(FeedToolbarHolder toolbarHolder, Throwable throwable) {
		((PopToolbarHolder) toolbarHolder).setCountNotificationBadgeVisibility(PopMenuItemType.Roulette, 0);
	}

	private void onRouletteEnabledChanged(Boolean isRouletteEnabled) {
		// The flag goes to the game helper before onFeedInit, so the toolbar sees the updated
		// state.
		sdkFeedGame.setZenvitecEnabled(isRouletteEnabled);
		if (toolbarHolder != null) {
			toolbarHolder.onFeedInit(this);
		}
	}

	private void onTotalRewardChanged(Integer totalReward) {
		// Registered only when toolbarHolder is non-null, so no null check is needed here.
		toolbarHolder.onTotalRewardUpdated(totalReward);
	}

	private void saveSystemWindowInsetTop(int systemWindowInsetTop) {
		BuzzLog.d(TAG, "setSystemWindowInsetTop insetTop = " + systemWindowInsetTop);

		// Written to the preference store scoped to the core app id under a fixed key; this class
		// never reads it back.
		new PreferenceStore(BuzzAdBenefitBase.getInstance().getCore().getApplicationContext(), BuzzAdBenefitBase.getInstance().getCore().getAppId())
				.set("buzzad-pop-system-window-inset-top", systemWindowInsetTop);
	}

	private void showToolbar(ViewGroup viewGroup, int screenHeight, long duration) {
		// Slides from -screenHeight back to 0; see hideToolbar for when the flag is set.
		hideAnimator = ValueAnimator.ofInt(-screenHeight, 0);
		hideAnimator.setDuration(duration);
		hideAnimator.addUpdateListener(createToolbarAnimatorListener(viewGroup));
		hideAnimator.start();
		toolbarVisible = true;
	}

	private void setupToolbar(final FeedConfig config) {
		// The holder type decides the wiring. A DefaultPopToolbarHolder gets the config, Potto
		// flag, roulette, tracker and session. A BuzzToolbarHolder gets the themed menu factory
		// and a click listener. Any non-null holder is then inflated into toolbarLayout at the
		// theme's toolbar height.
		toolbarHolder = config.buildFeedToolbarHolder();
		if (toolbarHolder instanceof DefaultPopToolbarHolder) {
			((DefaultPopToolbarHolder) toolbarHolder).setFeedConfig(config);
			((DefaultPopToolbarHolder) toolbarHolder).setShouldShowPotto(popConfig.getPottoConfig() != null && PopRemoteConfig.getInstance().getPottoAvailable());
			((DefaultPopToolbarHolder) toolbarHolder).setRoulette(sdkFeedGame);
			((DefaultPopToolbarHolder) toolbarHolder).setPopEventTracker(popEventTracker);
			((DefaultPopToolbarHolder) toolbarHolder).setPopEventSession(popEventSession);
		} else if (toolbarHolder instanceof BuzzToolbarHolder) {
			if (toolbarHolder instanceof DefaultFeedToolbarHolder) {
				((DefaultFeedToolbarHolder) toolbarHolder).setRoulette(sdkFeedGame);
			}
			toolbarMenuFactory.setBuzzAdFeedTheme(FeedThemeManager.get(popConfig.getFeedConfig().getUnitId()));
			((BuzzToolbarHolder) toolbarHolder).setToolbarMenuFactory(toolbarMenuFactory);
			((BuzzToolbarHolder) toolbarHolder).setToolbarMenuClickListener(new BuzzToolbarHolder.MenuClickListener() {
				@Override
				public void onClick(MenuType menu) {
					// Menu types other than ROULETTE and SETTINGS are ignored.
					switch (menu) {
						case 	ROULETTE:
							sdkFeedGame.start(PopContentActivity.this, null);
							popEventTracker.trackEvent(PopEventTracker.EventType.SHOW, PopEventTracker.EventName.ROULETTE);
							break;
						case SETTINGS:
							new PopNavigator().launchSettings(PopContentActivity.this, unitId, config);
							break;
					}
				}
			});
		}

		if (toolbarHolder != null) {
			ViewGroup toolbarLayout = findViewById(R.id.toolbarLayout);
			ViewGroup.LayoutParams params = toolbarLayout.getLayoutParams();
			params.height = BuzzAdPop.getInstance().getTheme().getToolbarHeight(this);
			toolbarLayout.setLayoutParams(params);
			toolbarLayout.setVisibility(View.VISIBLE);
			toolbarLayout.removeAllViews();
			toolbarLayout.addView(toolbarHolder.getView(this, config.getUnitId()));
		}

		// Runs even without a holder, so the header listener still measures the container and
		// wires the feed fragment.
		observeToolbarLayout(config);
	}

	private void finishIfTrue(Boolean shouldFinish) {
		if (shouldFinish) {
			finish();
		}
	}

	/**
	 * This runs on every resume; EXTRA_SHOW_LANDING is removed on first use, so the landing opens
	 * only once. It returns quietly when no pop
	 * object or article is held for the unit, and the click URL opens only after the login
	 * callback.
	 */
	private void openLandingIfNeeded(String unitId) {
		Intent intent = getIntent();
		boolean showLanding = intent.getBooleanExtra(PopContentActivity.EXTRA_SHOW_LANDING, false);
		if (showLanding) {
			intent.removeExtra(PopContentActivity.EXTRA_SHOW_LANDING);
			CampaignInteractor campaignInteractor = createCampaignInteractor();
			PopObjectHolder.PopObject popObject = Injection.getPopObjectsHolder().get(unitId);
			NativeArticle nativeArticle = popObject == null ? null : popObject.getNativeArticle();
			if (nativeArticle == null) {
				return;
			}

			campaignInteractor.click(nativeArticle, new OnLoggedInListener() {
				@Override
				public void onLoggedIn() {
					openArticleClickUrl(nativeArticle, campaignInteractor);
				}
			});
		}
	}

	/**
	 * Strictly greater than 1000 ms, so a request exactly 1000 ms after the last launch is still
	 * ignored.
	 */
	private boolean isExitCooldownPassed() {
		return (System.currentTimeMillis() - lastExitAdTime) > 1000L;
	}

	private boolean isAnimatorRunning(ValueAnimator animator) {
		return animator != null && animator.isRunning();
	}

	private void setupAttachListener() {
		final View popContentActivityLayout = findViewById(R.id.popActivityLayout);
		// On attach the root insets are available, which supplies the cutout half of
		// WindowInsetsState. If the insets are still null nothing is recorded and the layout
		// callback stays pending.
		popContentActivityLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View view) {
				Window window = getWindow();
				WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
				if (windowInsets != null && insetsState != null) {
					Boolean hasDisplayCutout = windowInsets.getDisplayCutout() != null;
					insetsState.setDisplayCutout(hasDisplayCutout);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View view) {

			}
		});
	}
	
	private boolean hasUnitId(String unitId) {
		return unitId != null && !unitId.isEmpty();
	}

	private void observeToolbarLayout(FeedConfig config) {
		// The listener removes itself after the first layout, so each call measures the container
		// once.
		toolbarContainer.getViewTreeObserver().addOnGlobalLayoutListener(new FeedHeaderLayoutListener(this));
	}
	
	private void showExitAd(String unitId) {
		// The timestamp is set before launching, so a second tap while the dialog starts is caught
		// by the cooldown.
		lastExitAdTime = System.currentTimeMillis();
		showInterstitialAd(unitId);
	}
	
	private EntryPoint resolveEntryPoint() {
		// Order of lookup: the notification entry point from handleNotificationEntry, then an
		// EntryPoint parcel in the EXTRA_BUNDLE bundle, otherwise a plain POP entry point. The
		// class loader is set first so the bundle can unparcel the SDK type.
		if (entryPoint != null) {
			return entryPoint;
		} else {
			Intent intent = getIntent();
			Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
			if (bundle != null) {
				bundle.setClassLoader(EntryPoint.class.getClassLoader());
				Parcelable parcelable = bundle.getParcelable(EXTRA_POP_ENTRY_POINT);
				if (parcelable instanceof EntryPoint) {
					return (EntryPoint) parcelable;
				}
			}
		}
		return new EntryPoint(EntryPoint.Type.POP, null);
	}

	private void registerFeedEventTracker(String unitId) {
		// Session attributes are captured now, and the tracker then follows this activity's
		// lifecycle as an observer.
		Map<String, Object> map = popEventTracker.buildSessionAttributeMap(popEventSession);
		FeedActivityEventTracker feedActivityEventTracker = new FeedActivityEventTracker(feedEventTracker, unitId, map);
		getLifecycle().addObserver(feedActivityEventTracker);
	}
	
	@NonNull
	final AppBarLayout.OnOffsetChangedListener createAppBarOffsetListener() {
		// Used when tabs are visible: the toolbar follows the app bar offset pixel for pixel, so
		// an offset of -40 puts it at y=-40.
		return new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				toolbarContainer.setY(verticalOffset);
			}
		};
	}

	@NonNull
	final FeedFragment.FeedScrollListener createFeedScrollListener() {
		// halfHeight is fixed when the listener is built, so this must run after toolbarHeight is
		// measured. With a 120px toolbar the threshold is 60: offsets below 60 slide it in and
		// offsets of 60 or more slide it out, each over 200 ms. A running slide in the opposite
		// direction is cancelled first, and one already heading the same way is left alone.
		final int halfHeight = toolbarHeight / 2;

		return new FeedFragment.FeedScrollListener() {
			@Override
			public void onScroll(int verticalOffset, int range) {
				// A range of 0 means there is nothing to scroll, so the toolbar is left where it
				// is.
				if (range == 0) {
					return;
				}

				if (verticalOffset < halfHeight) {
					if (!toolbarVisible && !isAnimatorRunning(hideAnimator)) {
						cancelIfRunning(showAnimator);
						showToolbar(toolbarContainer, toolbarHeight, 200);
					}
				} else if (verticalOffset >= halfHeight){
					if (toolbarVisible && !isAnimatorRunning(showAnimator)) {
						cancelIfRunning(hideAnimator);
						hideToolbar(toolbarContainer, toolbarHeight, 200);
					}
				}
			}
		};
	}

	// region Launcher logic

	private String getFeedSessionId() {
		return feedFragment != null ? feedFragment.getSessionId() : null;
	}

	private Launcher resolveLauncher() {
		// Uses the pop config's launcher when a unit id resolves, and the feed config's launcher
		// otherwise.
		String unitId = resolveUnitId();

		Launcher launcher;
		if (unitId != null) {
			launcher = popConfig.getLauncher();
		} else {
			launcher = popConfig.getFeedConfig().getLauncher();
		}

		return launcher;
	}

	@Nullable
	private String resolveUnitId() {
		// Checks the EXTRA_UNIT_ID extra first, then the unit_id query parameter of the intent
		// URI. An empty extra is returned as is, and onCreate treats it as missing. onNewIntent
		// does not call setIntent, so this always reads the launching intent.
		String unitId = null;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			unitId = bundle.getString(PopContentActivity.EXTRA_UNIT_ID);
		}
		if (unitId == null) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				unitId = uri.getQueryParameter("unit_id");
			}
		}

		return unitId;
	}

	// endregion

	private PopEventSession resolveEventSession() {
		// Same lookup order as resolveEntryPoint; a fresh session is created when neither a field
		// value nor a bundle parcel exists.
		if (popEventSession != null) {
			return  popEventSession;
		} else {
			Intent intent = getIntent();
			Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
			if (bundle != null) {
				bundle.setClassLoader(PopEventSession.class.getClassLoader());
				Parcelable parcelable = bundle.getParcelable(EXTRA_POP_EVENT_SESSION);
				if (parcelable instanceof PopEventSession) {
					return (PopEventSession) parcelable;
				}
			}
		}
		return new PopEventSession();
	}

    private PopUtilityLayoutHandler createUtilityLayoutHandler() {
        // Any extra value that is not a Class falls back to the default handler class before the
        // factory builds the instance.
        Bundle bundle = getIntent().getExtras();
        Class utilityHandlerClass = DefaultPopUtilityLayoutHandler.class;
        if (bundle != null) {
            Serializable handler = bundle.getSerializable(EXTRA_UTILITY_HANDLER_CLASS);
            if (handler instanceof Class) {
                utilityHandlerClass = (Class) handler;
            }
        }

        PopUtilityLayoutHandlerFactory factory = new PopUtilityLayoutHandlerFactory(this);
        return factory.create(utilityHandlerClass);
    }

	private int getStatusBarHeight() {
		// Takes the top of the visible display frame. When that is 0 it falls back to the platform
		// status_bar_height dimension, and stays 0 if that resource is missing.
		Rect rectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarHeight = rectangle.top;

		if (statusBarHeight == 0) {
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

			if (resourceId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			}
		}

		return statusBarHeight;
	}

	private ValueAnimator.AnimatorUpdateListener createToolbarAnimatorListener(final View viewGroup) {
		// Sets the absolute y, not a translation, so the animation's end values 0 and -height
		// assume the container rests at y=0.
		return new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int position = (int) animator.getAnimatedValue();
				viewGroup.setY(position);
			}
		};
	}

	// region FeedInterstitialAdExhibitor implements

	@Override
	public void showInterstitialAd(String adUnitId) {
		// Started for a result so onActivityResult and closeInterstitialAd can match it by
		// REQUEST_CODE_EXIT_AD; the pop config's launcher goes along with it, whatever unit is
		// shown.
		Intent intent = new Intent(this, FeedInterstitialDialog.class);
		intent.putExtra(FeedInterstitialDialog.KEY_UNIT_ID, adUnitId);
		intent.putExtra(FeedInterstitialDialog.KEY_IS_EXIT_AD, true);
		intent.putExtra(FeedInterstitialDialog.KEY_LAUNCHER, (Serializable) popConfig.getLauncher());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, REQUEST_CODE_EXIT_AD);
	}

	@Override
	public void closeInterstitialAd() {
		// Called from every finish, so an exit-ad dialog that is still open closes together with
		// this activity.
		finishActivity(REQUEST_CODE_EXIT_AD);
	}

	// endregion

	// region override methods

	@Override
	protected void onResume() {
		super.onResume();

		// Without overlay permission the close icon is made visible, undoing the hide done in
		// onStart.
		if (!hasPermission(getApplicationContext())) {
			popIconView.setVisibility(View.VISIBLE);
		}

		// Runs on every resume, but the landing opens only while the extra is still present.
		openLandingIfNeeded(resolveUnitId());
		updateToolbarBadges(toolbarHolder, pottoStateUseCase);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// While the feed is on screen, the activity's own close icon is hidden and the pop service
		// is told to hide its floating icon.
		popIconView.setVisibility(View.INVISIBLE);
		com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.HIDE));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The service collapses its icon again whenever this activity stops.
		publishCollapseIcon();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_EXIT_AD) {
			// Any other result from the exit ad leaves the feed open.
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		} else if (requestCode == REQUEST_CODE_OVERLAY_PERMISSION && hasPermission(this)) {
			// Once overlay permission is granted the activity always finishes; the pop is shown
			// only when a unit id resolves.
			String currentPopUnitId = resolveUnitId();
			if (currentPopUnitId != null) {
				BuzzAdPopInternal.getComponent().showPopUseCase().showPop();
				publishCollapseIcon();
			}
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish path also closes the exit-ad dialog, including the finish triggered by that
		// dialog's own RESULT_OK.
		closeInterstitialAd();
	}

	@Override
	public void onBackPressed() {
		Fragment cardViewFragment = getSupportFragmentManager().findFragmentByTag("CardViewFragment");
		// The card view landing gets the first chance to consume back; only when it does not is
		// the back stack or the exit flow used.
		boolean isCardViewShowing = cardViewFragment instanceof CardViewLandingFragment;
		boolean isCardViewConsumedBackPress = false;
		if (isCardViewShowing) {
			isCardViewConsumedBackPress = ((CardViewLandingFragment) cardViewFragment).onBackPressed();
		}
		// FeedFragment의 back stack 이 있으면 back stack 을 소비, back stack이 없으면 exit ad
		if (!isCardViewConsumedBackPress) {
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				super.onBackPressed();
			} else {
				handleExitRequest();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also runs after an early return from onCreate: disposables is then empty and
		// screenOffReceiver is null, so both steps do nothing.
		disposeSubscriptions();
		if (screenOffReceiver != null) {
			unregisterReceiver(screenOffReceiver);
			screenOffReceiver = null;
		}
	}

	@Override
	public void onFeedInit(boolean isProfileBannerExist) {
		// The feed fragment calls this once it has initialised: the profile-banner event is logged
		// with the session attributes, then the roulette config is fetched.
		Map<String, Object> map = popEventTracker.buildSessionAttributeMap(popEventSession);
		feedEventTracker.sendFeedProfileBannerEvent(isProfileBannerExist, map, getFeedSessionId());
		feedViewModel.fetchRouletteConfig();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any failure during injection ends the activity before a single injected field is used.
		try {
			BuzzAdPopInternal.getComponent().inject(this);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			finish();
			return;
		}

		// When the families policy check returns true, the activity closes before any view is
		// built.
		if (familiesPolicyUseCase.invoke()) {
			BuzzLog.e(TAG, "[GOOGLE_AGE_POLICY] Pop is unavailable because families policy mode is enabled and the user is a child.");
			finish();
			return;
		}

		// Must come before resolveEventSession and loadFeedFragment, so the notification session
		// and entry point take priority.
		handleNotificationEntry();
		
		// pop activity를 실행할 때 전달된 pop unit id를 불러오지 못한 경우는 activity를 사용할 수 없기 때문에 종료 처리한다
		String unitId = resolveUnitId();
		if (TextUtils.isEmpty(unitId)) {
			finish();
			return;
		}

		setContentView(R.layout.bz_activity_pop_feed);

		// The first pass uses the visible-frame status bar height; on API 28 and above the insets
		// callback later redoes it with the reported top inset.
		adjustLayoutForRotation(getStatusBarHeight());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			initInsetsState();
			setupAttachListener();
			registerInsetsListener();
		}

		// Must be set before setupToolbar, whose observeToolbarLayout attaches the height listener
		// to it.
		toolbarContainer = findViewById(R.id.toolbarLayout);
		feedEventTracker = new FeedEventTracker(unitId);
		popEventSession = resolveEventSession();

		FeedConfig feedConfig = popConfig.getFeedConfig();

		subscribeRxEvents();

		setupToolbar(feedConfig);
		// Needs toolbarHolder from setupToolbar to decide whether to observe reward and roulette
		// changes.
		observeViewModel();

		// feedFragment is assigned here; before this, getFeedSessionId returns null.
		loadFeedFragment(feedConfig);
		
		setupCloseButton();

		setupUtilityLayout();

		registerBackStackListener();
		registerFeedEventTracker(unitId);

		// The Potto open state is reset by week of year before the badges are computed from it.
		pottoStateUseCase.resetPottoOpenInformationIfNeeded(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR));
		updateToolbarBadges(toolbarHolder, pottoStateUseCase);

		Intent intent = getIntent();
		handleDeepLink(intent.getData());

		// Registered last, so an early return above never leaves a receiver registered.
		registerScreenOffReceiver();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only deep links in the new intent are acted on; the activity's stored intent is not
		// replaced.
		handleDeepLink(intent.getData());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Uses the visible-frame status bar height, which overrides a cutout-based 0 from the
		// insets callback until the next insets update.
		adjustLayoutForRotation(getStatusBarHeight());
	}

	// endregion

	private class WindowInsetsState {
		/**
		 * Both values start null; the callback fires only after each has been set at least once,
		 * and then again on every later setter call.
		 */
		private Boolean hasDisplayCutout = null;
		private Integer insetTop = null;
		private LayoutReadyCallback layoutCallback;

		private WindowInsetsState(LayoutReadyCallback layoutReadyCallback) {
			this.layoutCallback = layoutReadyCallback;
		}

		private void setDisplayCutout(Boolean hasDisplayCutout) {
			this.hasDisplayCutout = hasDisplayCutout;
			notifyIfReady();
		}

		private void setInsetTop(Integer insetTop) {
			this.insetTop = insetTop;
			notifyIfReady();
		}

		private void notifyIfReady() {
			if (this.hasDisplayCutout != null
					&& this.insetTop != null) {
				if (layoutCallback != null) {
					layoutCallback.onLayoutReady();
				}
			}
		}
	}

	/**
	 * Implemented by the lambda in initInsetsState and called by WindowInsetsState when both
	 * values are known.
	 */
	interface LayoutReadyCallback {
		void onLayoutReady();
	}
}

package com.zenvitec.buzzad.benefit.pop.popicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.hover.HoverView;
import app.hover.TabIconView;
import benefitad.BenefitAdServer;
import benefitconfig.BenefitConfigServer;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.di.DaggerBuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopContentActivity;
import com.zenvitec.buzzad.benefit.pop.PopControlService;
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase;
import com.zenvitec.buzzad.benefit.interactor.PopInteractor;
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider;
import com.zenvitec.buzzad.benefit.pop.di.PopModule;
import com.zenvitec.buzzad.benefit.pop.inapppop.BuzzAdInAppPop;
import com.zenvitec.buzzad.benefit.pop.inapppop.InAppPopConfig;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.buzzad.benefit.pop.di.PopModule_ProvideCustomPreviewMessageHttpClientFactory;
import com.zenvitec.buzzad.benefit.pop.di.PopModule_ProvideDataStoreFactory;
import com.zenvitec.buzzad.benefit.pop.di.PopModule_ProvidePopRemoteConfigFactory;
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopAnonymousMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;
import com.zenvitec.buzzad.benefit.pop.policy.PopIntervalPolicy;
import com.zenvitec.buzzad.benefit.pop.preview.data.repository.CustomPreviewMessageRepositoryImpl;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.local.CustomPreviewMessageConfigLocalDataSource;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.local.CustomPreviewMessageStateLocalDataSource;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.remote.CustomPreviewMessageConfigRemoteDataSource;
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig;
import com.zenvitec.buzzad.benefit.core.network.SingleCallAdapterFactory;
import com.zenvitec.buzzad.benefit.pop.di.PopModule_ProvideBaseUrlFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The pop icon: over other apps (the pop control service's hover view, as the kit's pop unit shows it) and in an activity (the in-app pop). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopIconTest {
    static final String APP = "pop-app";
    private final Application app = RuntimeEnvironment.getApplication();
    private final FeedConfig feedConfig = new FeedConfig.Builder("feed-unit").profileBannerEnabled(false).build();
    private final PopConfig popConfig = new PopConfig.Builder(feedConfig).unitId("pop-unit").build();
    private BuzzAdBenefitBase previous;
    private Object previousPopProvider;
    private ServiceController<PopControlService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        BenefitConfigServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        previous = BuzzAdBenefitBase.instance;
        previousPopProvider = Injection.getProviderMap().get("BuzzAdBenefit-pop");
        BuzzAdBenefitBase.instance = null;
        // as BuzzAdBenefit.init builds the kit, with the pop unit in the app's config
        BuzzAdBenefitBase.init(DaggerBuzzAdBenefitBaseComponent.factory().create(app, APP,
                new BuzzAdBenefitConfig.Builder(app).appId(APP).setDefaultFeedConfig(feedConfig).add(popConfig).build(),
                BuzzAdBenefitTest.adServer(), null));
    }

    @After
    public void tearDown() {
        // Robolectric's animation runner can't run on a window's root view (its parent is a ViewRootImpl), and closing
        // the icon fades a bubble still in its window: the bubble's countdown ends first, folding it back into the icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        if (service != null) service.destroy();
        BuzzAdBenefitBase.instance = previous;
        // the kit (static, kept by the next test class) keeps the pop provider that its init registered
        if (previousPopProvider != null) Injection.getProviderMap().put("BuzzAdBenefit-pop", previousPopProvider);
        RxJavaPlugins.reset();
        BenefitConfigServer.stop();
    }

    /** Waits on the main looper's clock as well, so that delayed posts (the preview's 500 ms) run. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return value.get();
    }

    /** The first visible view of that type in the visible part of the tree. */
    static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T inWindows(Class<T> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            T found = find(view, type);
            if (found != null) return found;
        }
        return null;
    }

    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signIn(String userId) throws Exception {
        AtomicReference<UserProfile> done = new AtomicReference<>();
        BuzzAdBenefitBase.getInstance().getCore().getAuthManager().login(new UserProfile.Builder().userId(userId)
                .birthYear(1990).gender(UserProfile.Gender.FEMALE).build()).subscribe(done::set, e -> { });
        assertNotNull(BuzzAdBenefitTest.await(done::get));
    }

    /** The unit's custom preview messages on the config server, offered at every showing. */
    private void previewMessage(String message, String landingUrl) throws Exception {
        BenefitConfigServer.put(APP, "pop-unit", "buzzad_pop_custom_preview_message_enabled", "true");
        BenefitConfigServer.put(APP, "pop-unit", "buzzad_pop_preview_interval_min", "0");
        BenefitConfigServer.previewMessage("pop-unit", 1, message, 1, landingUrl);
        PopRemoteConfig.getInstance().init("pop-unit");
        assertNotNull(BuzzAdBenefitTest.await(() -> PopRemoteConfig.getInstance().getCustomPreviewMessageEnabled() ? true : null));
    }

    /** ShowPopUseCase as the pop component builds it, from PopModule's data store, remote config and client. */
    static ShowPopUseCase showPopUseCase(Application app, FeedConfig feedConfig, PopConfig popConfig) {
        PopModule module = new PopModule();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(PopModule_ProvideBaseUrlFactory.provideBaseUrl(module))
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(new SingleCallAdapterFactory()).build();
        DataStore dataStore = PopModule_ProvideDataStoreFactory.provideDataStore(module, app, APP);
        PopRemoteConfig remoteConfig = PopModule_ProvidePopRemoteConfigFactory.providePopRemoteConfig(module);
        CustomPreviewMessageUseCase previewMessages = new CustomPreviewMessageUseCase(popConfig.getUnitId(), new CustomPreviewMessageRepositoryImpl(
                new CustomPreviewMessageConfigRemoteDataSource(PopModule_ProvideCustomPreviewMessageHttpClientFactory.provideCustomPreviewMessageHttpClient(module, retrofit)),
                new CustomPreviewMessageStateLocalDataSource(dataStore), new CustomPreviewMessageConfigLocalDataSource(dataStore), remoteConfig));
        return new ShowPopUseCase(app, popConfig.getUnitId(), new FeedHandler(feedConfig), dataStore, popConfig, previewMessages,
                new PopIntervalPolicy(dataStore, remoteConfig, popConfig), BuzzAdBenefitBase.getInstance().getBenefitBaseComponent().privacyPolicyManager(), () -> false);
    }

    @Test
    public void thePopIconShowsOverOtherAppsWithTheServersPreviewMessage() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        signIn("pop-user");
        previewMessage("Today's points are waiting", null);
        service = Robolectric.buildService(PopControlService.class).create();
        assertNull(inWindows(TabIconView.class)); // nothing shows until the pop is shown

        showPopUseCase(app, feedConfig, popConfig).showPop();

        assertNotNull(find(await(() -> inWindows(TabIconView.class)), PopIconView.class));
        PopCustomMessageView bubble = await(() -> inWindows(PopCustomMessageView.class));
        assertEquals("Today's points are waiting", bubble.getText().toString());
    }

    @Test
    public void aTapOnThePreviewedIconOpensThePopScreenAtTheMessagesLanding() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        signIn("pop-user");
        previewMessage("See today's pick", "https://landing.example/today");
        service = Robolectric.buildService(PopControlService.class).create();
        showPopUseCase(app, feedConfig, popConfig).showPop();
        await(() -> inWindows(PopCustomMessageView.class));

        tap(inWindows(TabIconView.class));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PopContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pop-unit", started.getStringExtra(PopContentActivity.EXTRA_UNIT_ID));
        assertEquals("https://landing.example/today", started.getDataString());
    }

    @Test
    public void withoutTheOverlayPermissionTheServiceStopsAndNoIconShows() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        service = Robolectric.buildService(PopControlService.class).create();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        showPopUseCase(app, feedConfig, popConfig).showPop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(inWindows(TabIconView.class));
    }

    @Test
    public void aUserWhoHasNotSignedInGetsTheSignInBubbleWhichCountsDownAndATapOpensNothing() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(PopControlService.class).create();
        showPopUseCase(app, feedConfig, popConfig).showPop();

        PopMessageView bubble = await(() -> inWindows(PopAnonymousMessageView.class));
        assertEquals("Sign in to start earning points (5)", bubble.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Sign in to start earning points (3)", bubble.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(inWindows(PopAnonymousMessageView.class)); // folded back into the icon

        tap(inWindows(TabIconView.class));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theInAppPopShowsOverTheActivityWithThePointsItsFeedPays() throws Exception {
        signIn("in-app-user");
        // as BuzzAdBenefit.init registers the pop units' provider on the feed units'
        PopInteractor.initPopProvider(new FeedComponentProvider());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            View window = activity.getWindow().getDecorView();
            BuzzAdInAppPop pop = new BuzzAdInAppPop.Builder(activity)
                    .config(new InAppPopConfig.Builder().feedConfig(feedConfig).build()).build();

            pop.show(activity);

            assertNotNull(await(() -> find(window, PopIconView.class)));
            PopMessageView bubble = await(() -> find(window, PopAdMessageView.class));
            assertEquals("Earn up to 3 points now", bubble.getText().toString()); // the feed unit's base reward
            pop.hide();
            assertNull(find(window, HoverView.class));
        } finally {
            Injection.getProviderMap().remove("BuzzAdBenefit-pop");
        }
    }

    @Test
    public void theInAppPopNeedsTheKitsPopProvider() {
        Injection.getProviderMap().remove("BuzzAdBenefit-pop");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            new BuzzAdInAppPop.Builder(activity).config(new InAppPopConfig.Builder().feedConfig(feedConfig).build()).build();
            fail("no pop provider registered");
        } catch (IllegalStateException expected) {
            assertEquals("BuzzAdBenefit must be initialized first", expected.getMessage());
        }
    }
}

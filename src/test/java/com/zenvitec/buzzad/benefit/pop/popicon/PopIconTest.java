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
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.di.DaggerBuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopContentActivity;
import com.zenvitec.buzzad.benefit.pop.PopControlService;
import com.zenvitec.buzzad.benefit.pop.restart.StartServiceUseCase;
import com.zenvitec.buzzad.benefit.interactor.PopInteractor;
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider;
import com.zenvitec.buzzad.benefit.pop.inapppop.BuzzAdInAppPop;
import com.zenvitec.buzzad.benefit.pop.inapppop.InAppPopConfig;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopAnonymousMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import java.time.Duration;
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
        BuzzAdBenefit.init(app, BuzzAdBenefitTest.config(app)); // the kit as the app starts it (setUserProfile needs it)
        previous = BuzzAdBenefitBase.instance;
        previousPopProvider = Injection.getProviderMap().get("BuzzAdBenefit-pop");
        BuzzAdBenefitBase.instance = null;
        // as BuzzAdBenefit.init builds the kit, with the pop unit in the app's config, and registers the pop units' provider
        BuzzAdBenefitBase.init(DaggerBuzzAdBenefitBaseComponent.factory().create(app, APP,
                new BuzzAdBenefitConfig.Builder(app).appId(APP).setDefaultFeedConfig(feedConfig).add(popConfig).build(),
                BuzzAdBenefitTest.adServer(), null));
        PopInteractor.initPopProvider(new FeedComponentProvider());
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
        else Injection.getProviderMap().remove("BuzzAdBenefit-pop");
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

    /** As the app signs its user in to the kit, up to the profile that the session completes. */
    private void signIn(String userId) throws Exception {
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder().userId(userId).birthYear(1990).gender(UserProfile.Gender.FEMALE).build());
        assertNotNull(BuzzAdBenefitTest.await(() -> BuzzAdBenefit.getUserProfile().getAdId()));
    }

    /** The unit's custom preview messages on the config server, offered at every showing once the unit's config is in. */
    private void previewMessage(String message, String landingUrl) throws Exception {
        BenefitConfigServer.put(APP, "pop-unit", "buzzad_pop_custom_preview_message_enabled", "true");
        BenefitConfigServer.put(APP, "pop-unit", "buzzad_pop_preview_interval_min", "0");
        BenefitConfigServer.previewMessage("pop-unit", 1, message, 1, landingUrl);
    }

    /** The user's sign-in fetches the pop unit's remote config (its session-ready receiver): waits until it is in. */
    private static void awaitPopConfig() throws Exception {
        assertNotNull(BuzzAdBenefitTest.await(() -> BenefitConfigServer.fetches(APP, "pop-unit") > 0
                && PopRemoteConfig.getInstance().getCustomPreviewMessageEnabled() ? true : null));
    }

    /** As the kit restarts the pop (StartServiceUseCase), with the system creating and starting the service it asks for. */
    private void startService() {
        new StartServiceUseCase().execute(app);
        service = Robolectric.buildService(PopControlService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private void showPop() {
        PopInteractor.getPopProvider().getPopComponent(app, "pop-unit").showPopUseCase().showPop();
    }

    @Test
    public void theStartedServiceShowsTheIconWithThePointsOfThePopsFeed() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        signIn("icon-user");
        startService();
        assertNull(inWindows(TabIconView.class)); // nothing shows until the pop is shown

        showPop();

        assertNotNull(find(await(() -> inWindows(TabIconView.class)), PopIconView.class));
        PopMessageView bubble = await(() -> inWindows(PopAdMessageView.class));
        assertEquals("Earn up to 3 points now", bubble.getText().toString());
    }

    @Test
    public void theSignInFetchesThePopUnitsConfigAndTheIconPreviewsTheServersMessage() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        previewMessage("Today's points are waiting", null);
        signIn("pop-user");
        awaitPopConfig();
        startService();

        showPop();

        PopCustomMessageView bubble = await(() -> inWindows(PopCustomMessageView.class));
        assertEquals("Today's points are waiting", bubble.getText().toString());
    }

    @Test
    public void aTapOnThePreviewedIconOpensThePopScreenAtTheMessagesLanding() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        previewMessage("See today's pick", "https://landing.example/today");
        signIn("pop-user");
        awaitPopConfig();
        startService();
        showPop();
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
        startService();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        showPop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(inWindows(TabIconView.class));
    }

    @Test
    public void aUserWhoHasNotSignedInGetsTheSignInBubbleWhichCountsDownAndATapOpensNothing() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        startService();
        showPop();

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
    }

    @Test
    public void theInAppPopShownOverAnotherActivityLeavesTheFirst() throws Exception {
        signIn("in-app-user");
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        BuzzAdInAppPop pop = new BuzzAdInAppPop.Builder(first)
                .config(new InAppPopConfig.Builder().feedConfig(feedConfig).build()).build();
        pop.show(first);
        assertNotNull(await(() -> find(first.getWindow().getDecorView(), PopIconView.class)));

        pop.show(second);

        assertNotNull(await(() -> find(second.getWindow().getDecorView(), PopIconView.class)));
        assertNull(find(first.getWindow().getDecorView(), HoverView.class));
        pop.hide();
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

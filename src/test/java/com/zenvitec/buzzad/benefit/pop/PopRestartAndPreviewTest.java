package com.zenvitec.buzzad.benefit.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import benefitconfig.BenefitConfigServer;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.network.SingleCallAdapterFactory;
import com.zenvitec.buzzad.benefit.di.DaggerBuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase;
import com.zenvitec.buzzad.benefit.pop.di.PopModule;
import com.zenvitec.buzzad.benefit.pop.di.PopModule_ProvideBaseUrlFactory;
import com.zenvitec.buzzad.benefit.pop.di.PopModule_ProvideCustomPreviewMessageHttpClientFactory;
import com.zenvitec.buzzad.benefit.pop.di.PopModule_ProvideDataStoreFactory;
import com.zenvitec.buzzad.benefit.pop.di.PopModule_ProvidePopRemoteConfigFactory;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowPop;
import com.zenvitec.lib.rxbus.RxBus;
import com.zenvitec.buzzad.benefit.pop.policy.PopIntervalPolicy;
import com.zenvitec.buzzad.benefit.pop.preview.data.repository.CustomPreviewMessageRepositoryImpl;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.local.CustomPreviewMessageConfigLocalDataSource;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.local.CustomPreviewMessageStateLocalDataSource;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.remote.CustomPreviewMessageConfigRemoteDataSource;
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.pop.restart.ReshowPopUseCase;
import com.zenvitec.buzzad.benefit.pop.restart.StartServiceUseCase;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The pop unit in the kit's base graph, as the kit's init builds it with a config that holds a PopConfig. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopRestartAndPreviewTest {
    static final String APP = "pop-app";
    private final Application app = RuntimeEnvironment.getApplication();
    private final FeedConfig feedConfig = new FeedConfig.Builder("feed-unit").build();
    private final PopConfig popConfig = new PopConfig.Builder(feedConfig).unitId("pop-unit").build();
    private BuzzAdBenefitBase previous;
    private Retrofit retrofit;

    @Before
    public void setUp() throws Exception {
        BenefitConfigServer.start();
        // the configs' freshness is kept for the process: read this test's anew, as after a restart
        com.zenvitec.lib.config.data.ConfigMetadataMemorySource.Companion.clear();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // the pop's Retrofit at the kit's BASE server (PopModule's @ServerBaseUrl); the base graph's at the ad server
        retrofit = new Retrofit.Builder().baseUrl(PopModule_ProvideBaseUrlFactory.provideBaseUrl(new PopModule()))
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(new SingleCallAdapterFactory()).build();
        Retrofit adServer = new Retrofit.Builder().baseUrl(BuzzAdBenefit.getServerUrl())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(new SingleCallAdapterFactory()).build();
        previous = BuzzAdBenefitBase.instance;
        BuzzAdBenefitBase.instance = null;
        BuzzAdBenefitBase.init(DaggerBuzzAdBenefitBaseComponent.factory()
                .create(app, APP, new BuzzAdBenefitBaseConfig(APP, List.of(feedConfig, popConfig)), adServer, null));
    }

    @After
    public void tearDown() {
        BuzzAdBenefitBase.instance = previous;
        RxJavaPlugins.reset();
        BenefitConfigServer.stop();
    }

    @Test
    public void restartStartsThePopControlServiceUnlessItRuns() {
        new StartServiceUseCase().execute(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PopControlService.class.getName(), started.getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PopControlService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        new StartServiceUseCase().execute(app);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void restartAfterTheRemoteCheckNeedsThePopProviderAndReshowSkipsWithoutIt() {
        // the kit is static: the provider that its init registered goes back for the tests after this one
        Object provider = Injection.getProviderMap().remove("BuzzAdBenefit-pop");
        try {
            new StartServiceUseCase().execute(app, true);
            fail("no pop provider registered");
        } catch (IllegalStateException expected) {
            assertEquals("BuzzAdBenefit must be initialized first", expected.getMessage());
        }
        List<Object> shown = new ArrayList<>();
        Disposable listener = RxBus.INSTANCE.register(PopControlServiceShowPop.class).subscribe(shown::add);
        new ReshowPopUseCase().execute(app);
        listener.dispose();
        if (provider != null) Injection.getProviderMap().put("BuzzAdBenefit-pop", provider);
        assertTrue(shown.isEmpty());
    }

    /** ShowPopUseCase as DaggerPopComponent.showPopUseCase() builds it, from PopModule's data store, remote config and client. */
    private ShowPopUseCase showPopUseCase() {
        PopModule module = new PopModule();
        DataStore dataStore = PopModule_ProvideDataStoreFactory.provideDataStore(module, app, "pop-store");
        PopRemoteConfig remoteConfig = PopModule_ProvidePopRemoteConfigFactory.providePopRemoteConfig(module);
        CustomPreviewMessageUseCase previewMessages = new CustomPreviewMessageUseCase("pop-unit", new CustomPreviewMessageRepositoryImpl(
                new CustomPreviewMessageConfigRemoteDataSource(PopModule_ProvideCustomPreviewMessageHttpClientFactory.provideCustomPreviewMessageHttpClient(module, retrofit)),
                new CustomPreviewMessageStateLocalDataSource(dataStore), new CustomPreviewMessageConfigLocalDataSource(dataStore), remoteConfig));
        return new ShowPopUseCase(app, "pop-unit", new FeedHandler(feedConfig), dataStore, popConfig, previewMessages,
                new PopIntervalPolicy(dataStore, remoteConfig, popConfig), BuzzAdBenefitBase.getInstance().getBenefitBaseComponent().privacyPolicyManager(), () -> false);
    }

    @Test
    public void showPopOffersTheServersPreviewMessagesOncePerIntervalUpToTheirLimit() throws Exception {
        BenefitConfigServer.put(APP, "pop-unit", "buzzad_pop_custom_preview_message_enabled", "true");
        BenefitConfigServer.put(APP, "pop-unit", "buzzad_pop_preview_interval_min", "0");
        BenefitConfigServer.previewMessage("pop-unit", 1, "Today's points are waiting", 1);
        BenefitConfigServer.previewMessage("pop-unit", 2, "Draw your potto number", 1);
        PopRemoteConfig.getInstance().init("pop-unit");
        // the unit's remote config arrives from the config server in its own time
        BuzzAdBenefitTest.await(() -> PopRemoteConfig.getInstance().getCustomPreviewMessageEnabled() ? true : null);

        List<String> shown = new ArrayList<>();
        Disposable listener = RxBus.INSTANCE.register(PopControlServiceShowPop.class).subscribe(e -> shown.add(String.valueOf(e.getPopParams().getPreviewMessage())));
        ShowPopUseCase useCase = showPopUseCase();
        useCase.showPop();
        useCase.showPop();
        useCase.showPop();
        shadowOf(Looper.getMainLooper()).idle(); // each showing is published on the main thread
        listener.dispose();
        assertEquals(List.of("Today's points are waiting", "Draw your potto number", "null"), shown);
    }
}

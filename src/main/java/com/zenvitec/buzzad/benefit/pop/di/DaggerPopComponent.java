/*
 * Builds the pop feature's object graph from the values passed to its factory, and hands finished
 * objects to callers and, through member injection, to PopContentActivity,
 * DefaultPopHeaderViewAdapter and PottoFragment. Most objects are built on demand by private
 * helpers that call one another, so each public accessor or inject call assembles a fresh tree,
 * and nothing is cached beyond the constructor arguments. A second, Provider-based graph is set up
 * in initialize and shared with the nested Potto component, which chains lottery, mapper,
 * ad-loader and view-model providers on top of it. The Potto side reads those provider fields, so
 * initialize must have run before pottoComponent is used.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop;
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop_Factory;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopContentActivity;
import com.zenvitec.buzzad.benefit.pop.PopContentActivity_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.application.PreloadAndShowPopUseCase;
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase;
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager;
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase;
import com.zenvitec.buzzad.benefit.pop.policy.PopIntervalPolicy;
import com.zenvitec.buzzad.benefit.pop.potto.PottoFragment;
import com.zenvitec.buzzad.benefit.pop.potto.PottoFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase;
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase_Factory;
import com.zenvitec.buzzad.benefit.pop.potto.PottoViewModel;
import com.zenvitec.buzzad.benefit.pop.potto.PottoViewModel_Factory;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoComponent;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvideLotteryRetrofitFactory;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvidePottoAdLoaderFactory;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvidePottoConfigFactory;
import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper_Factory;
import com.zenvitec.buzzad.benefit.pop.presentation.DefaultPopHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.pop.presentation.DefaultPopHeaderViewAdapter_MembersInjector;
import com.zenvitec.buzzad.benefit.pop.preview.data.repository.CustomPreviewMessageRepositoryImpl;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.local.CustomPreviewMessageConfigLocalDataSource;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.local.CustomPreviewMessageStateLocalDataSource;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.remote.CustomPreviewMessageConfigRemoteDataSource;
import com.zenvitec.buzzad.benefit.pop.preview.data.source.remote.CustomPreviewMessageHttpClient;
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.InquiryGetNotificationCountUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.SettingsGetNotificationCountUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette.RouletteGetNotificationCountUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase;
import com.zenvitec.dagger.base.ViewModelFactory;
import com.zenvitec.lottery.LotteryUseCase_Factory;
import com.zenvitec.lottery.data.LotteryMapper_Factory;
import com.zenvitec.lottery.data.LotteryRemoteDataSource_Factory;
import com.zenvitec.lottery.data.LotteryRepositoryImpl_Factory;
import com.zenvitec.lottery.di.LotteryModule_ProvideLotteryServiceApiFactory;

import javax.inject.Provider;

import java.util.Collections;
import java.util.Map;

import retrofit2.Retrofit;

public final class DaggerPopComponent implements PopComponent {
    /**
     * Constructor arguments kept for the direct-construction helpers; popModule, context and
     * dataStoreKey are reused on every dataStore() call.
     */
    private final PopConfig popConfig;

    private final PopModule popModule;

    private final Context context;

    private final String dataStoreKey;

    private final String unitId;

    private final FeedViewModelFactory feedViewModelFactory;

    private final SdkFeedGame sdkFeedGame;

    private final IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase;

    private final FeedHandler feedHandler;

    private final PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase;

    private final PrivacyPolicyUiUseCase privacyPolicyUiUseCase;

    private final Retrofit retrofit;

    /**
     * Points at this instance and is handed to PottoComponentFactoryImpl, so every Potto component
     * it creates reads this component's provider fields.
     */
    private final DaggerPopComponent selfComponent;

    /**
     * Provider fields are assigned only in initialize and are read only by initialize itself and
     * by PottoComponentImpl; they stay null until the constructor has called initialize.
     */
    private Provider<String> dataStoreKeyProvider;

    private Provider<BuzzAdBenefitBaseConfig> baseConfigProvider;

    private Provider<Context> contextProvider;

    private Provider<String> unitIdProvider;

    private Provider<DataStore> dataStoreProvider;

    private Provider<PottoStateUseCase> pottoStateUseCaseProvider;

    private DaggerPopComponent(PopModule popModule, Context context, String unitId,
            String dataStoreKey, AuthManager authManager,
            IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase,
            PopConfig popConfig, BuzzAdBenefitBaseConfig baseConfig,
            PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase,
            PrivacyPolicyUiUseCase privacyPolicyUiUseCase, FeedConfig feedConfig,
            FeedHandler feedHandler, Retrofit retrofit,
            FeedViewModelFactory feedViewModelFactory, SdkFeedGame sdkFeedGame) {
        this.selfComponent = this;
        this.popConfig = popConfig;
        this.popModule = popModule;
        this.context = context;
        this.dataStoreKey = dataStoreKey;
        this.unitId = unitId;
        this.feedViewModelFactory = feedViewModelFactory;
        this.sdkFeedGame = sdkFeedGame;
        this.isRestrictedByFamiliesPolicyUseCase = isRestrictedByFamiliesPolicyUseCase;
        this.feedHandler = feedHandler;
        this.privacyPolicyGrantUseCase = privacyPolicyGrantUseCase;
        this.privacyPolicyUiUseCase = privacyPolicyUiUseCase;
        this.retrofit = retrofit;
        // Runs after the plain fields are set and fills the provider fields that the Potto
        // subcomponent builds on.
        initialize(popModule, context, unitId, dataStoreKey, authManager, isRestrictedByFamiliesPolicyUseCase, popConfig, baseConfig, privacyPolicyGrantUseCase, privacyPolicyUiUseCase, feedConfig, feedHandler, retrofit, feedViewModelFactory, sdkFeedGame);
    }

    /**
     * pottoStateUseCase, popEventTracker, overlayPermissionUseCase and feedToolbarMenuFactory are
     * built fresh for this call; OverlayPermissionUseCase builds its own PopEventTracker, so one
     * injection creates two separate trackers with the same unitId.
     */
    private PopContentActivity injectPopContentActivity(PopContentActivity instance) {
        PopContentActivity_MembersInjector.injectPopConfig(instance, this.popConfig);
        PopContentActivity_MembersInjector.injectPottoStateUseCase(instance, pottoStateUseCase());
        PopContentActivity_MembersInjector.injectPopEventTracker(instance, popEventTracker());
        PopContentActivity_MembersInjector.injectPopUnitId(instance, this.unitId);
        PopContentActivity_MembersInjector.injectFeedViewModelFactory(instance, this.feedViewModelFactory);
        PopContentActivity_MembersInjector.injectOverlayPermissionUseCase(instance, overlayPermissionUseCase());
        PopContentActivity_MembersInjector.injectBuzzRoulette(instance, this.sdkFeedGame);
        PopContentActivity_MembersInjector.injectToolbarMenuFactory(instance, feedToolbarMenuFactory());
        PopContentActivity_MembersInjector.injectIsRestrictedByFamiliesPolicyUseCase(instance, this.isRestrictedByFamiliesPolicyUseCase);
        return instance;
    }

    private DefaultPopHeaderViewAdapter injectDefaultPopHeaderViewAdapter(DefaultPopHeaderViewAdapter instance) {
        DefaultPopHeaderViewAdapter_MembersInjector.injectPopConfig(instance, this.popConfig);
        // The remote config comes from the module's provider method on each injection rather than
        // from a stored instance.
        DefaultPopHeaderViewAdapter_MembersInjector.injectPopRemoteConfig(instance, PopModule_ProvidePopRemoteConfigFactory.providePopRemoteConfig(this.popModule));
        return instance;
    }

    private CustomPreviewMessageConfigLocalDataSource customPreviewMessageConfigLocalDataSource() {
        // Each local data source calls dataStore() itself rather than sharing one reference held
        // by this component.
        return new CustomPreviewMessageConfigLocalDataSource(dataStore());
    }

    private void initialize(PopModule popModule, Context context, String unitId,
            String dataStoreKey, AuthManager authManager,
            IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase,
            PopConfig popConfig, BuzzAdBenefitBaseConfig baseConfig,
            PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase,
            PrivacyPolicyUiUseCase privacyPolicyUiUseCase, FeedConfig feedConfig,
            FeedHandler feedHandler, Retrofit retrofit,
            FeedViewModelFactory feedViewModelFactory, SdkFeedGame sdkFeedGame) {
        // Wraps the raw constructor values in providers that always return that same instance, so
        // the Potto graph can take them as Provider inputs.
        this.dataStoreKeyProvider = InstanceFactory.create(dataStoreKey);
        this.baseConfigProvider = InstanceFactory.create(baseConfig);
        this.contextProvider = InstanceFactory.create(context);
        this.unitIdProvider = InstanceFactory.create(unitId);
        // Depends on contextProvider and dataStoreKeyProvider, so it must be created after them;
        // its get() calls provideDataStore again each time.
        this.dataStoreProvider = PopModule_ProvideDataStoreFactory.create(popModule, this.contextProvider, this.dataStoreKeyProvider);
        // Feeds PottoViewModel in the Potto component; this provider path is separate from the
        // pottoStateUseCase() helper used when injecting PopContentActivity.
        this.pottoStateUseCaseProvider = PottoStateUseCase_Factory.create(this.dataStoreProvider);
    }

    private CustomPreviewMessageConfigRemoteDataSource customPreviewMessageConfigRemoteDataSource() {
        return new CustomPreviewMessageConfigRemoteDataSource(customPreviewMessageHttpClient());
    }

    public static PopComponent.Factory factory() {
        // Entry point for building the component; the returned factory null-checks every argument
        // before construction.
        return new PopComponentFactoryImpl();
    }

    private CustomPreviewMessageHttpClient customPreviewMessageHttpClient() {
        // Uses the Retrofit passed to the factory; the Potto lottery client instead gets a
        // Retrofit that PottoModule builds from the context.
        return PopModule_ProvideCustomPreviewMessageHttpClientFactory.provideCustomPreviewMessageHttpClient(this.popModule, this.retrofit);
    }

    private CustomPreviewMessageRepositoryImpl customPreviewMessageRepository() {
        // Builds the remote source and two local sources that each call dataStore(), and asks the
        // module for the remote config once more.
        return new CustomPreviewMessageRepositoryImpl(customPreviewMessageConfigRemoteDataSource(), customPreviewMessageStateLocalDataSource(), customPreviewMessageConfigLocalDataSource(), PopModule_ProvidePopRemoteConfigFactory.providePopRemoteConfig(this.popModule));
    }

    private CustomPreviewMessageStateLocalDataSource customPreviewMessageStateLocalDataSource() {
        return new CustomPreviewMessageStateLocalDataSource(dataStore());
    }

    private DataStore dataStore() {
        // Nothing here stores the result, so every helper that needs a DataStore triggers its own
        // provideDataStore call with the same context and key.
        return PopModule_ProvideDataStoreFactory.provideDataStore(this.popModule, this.context, this.dataStoreKey);
    }

    private FeedToolbarMenuFactory feedToolbarMenuFactory() {
        // The settings and inquiry count use cases take no arguments; only the roulette one
        // depends on the injected SdkFeedGame.
        return new FeedToolbarMenuFactory(rouletteGetNotificationCountUseCase(), new SettingsGetNotificationCountUseCase(), new InquiryGetNotificationCountUseCase());
    }

    private OverlayPermissionUseCase overlayPermissionUseCase() {
        return new OverlayPermissionUseCase(popEventTracker());
    }

    private PopEventTracker popEventTracker() {
        // Each call builds a new tracker with its own AttributeMapBuilderImpl.
        return new PopEventTracker(this.unitId, new AttributeMapBuilderImpl());
    }

    private PopIntervalPolicy popIntervalPolicy() {
        // The DataStore and the remote config are each fetched anew for every policy built.
        return new PopIntervalPolicy(dataStore(), PopModule_ProvidePopRemoteConfigFactory.providePopRemoteConfig(this.popModule), this.popConfig);
    }

    private PottoStateUseCase pottoStateUseCase() {
        return new PottoStateUseCase(dataStore());
    }

    private RouletteGetNotificationCountUseCase rouletteGetNotificationCountUseCase() {
        return new RouletteGetNotificationCountUseCase(this.sdkFeedGame);
    }

    @Override
    public BuzzAdPop buzzAdPop() {
        // popOptInManager() is the same public accessor outside callers use, so each BuzzAdPop
        // also gets a newly built opt-in manager.
        return BuzzAdPop_Factory.newInstance(this.context, popOptInManager(), this.popConfig, popEventTracker(), this.isRestrictedByFamiliesPolicyUseCase);
    }

    @Override
    public CustomPreviewMessageUseCase customPreviewMessageUseCase() {
        return new CustomPreviewMessageUseCase(this.unitId, customPreviewMessageRepository());
    }

    @Override
    public FeedHandler feedHandler() {
        return this.feedHandler;
    }

    @Override
    public void inject(BuzzAdPop buzzAdPop) {}

    @Override
    public IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase() {
        return this.isRestrictedByFamiliesPolicyUseCase;
    }

    @Override
    public PopConfig popConfig() {
        return this.popConfig;
    }

    @Override
    public BuzzAdPopOptInManager popOptInManager() {
        return new BuzzAdPopOptInManager(dataStore());
    }

    @Override
    public PottoComponent.Factory pottoComponent() {
        // Each call returns a new factory, and each create on it builds a new PottoComponentImpl
        // with its own provider chain, though all of them share this component's base providers.
        return new PottoComponentFactoryImpl(this.selfComponent);
    }

    @Override
    public PreloadAndShowPopUseCase preloadAndShowPopUseCase() {
        // showPopUseCase accounts for four DataStore fetches and popOptInManager adds a fifth, so
        // one call runs provideDataStore five times.
        return new PreloadAndShowPopUseCase(this.feedHandler, showPopUseCase(), popEventTracker(), popOptInManager());
    }

    @Override
    public PrivacyPolicyManager privacyPolicyManager() {
        return new PrivacyPolicyManager(this.privacyPolicyGrantUseCase, this.privacyPolicyUiUseCase);
    }

    @Override
    public ShowPopUseCase showPopUseCase() {
        // Calls dataStore() once directly, while the custom preview message use case adds two more
        // through its repository and popIntervalPolicy adds one, so each ShowPopUseCase triggers
        // four provideDataStore calls and two providePopRemoteConfig calls.
        return new ShowPopUseCase(this.context, this.unitId, this.feedHandler, dataStore(), this.popConfig, customPreviewMessageUseCase(), popIntervalPolicy(), privacyPolicyManager(), this.isRestrictedByFamiliesPolicyUseCase);
    }

    @Override
    public void inject(PopContentActivity popContentActivity) {
        injectPopContentActivity(popContentActivity);
    }

    @Override
    public void inject(DefaultPopHeaderViewAdapter defaultPopHeaderViewAdapter) {
        injectDefaultPopHeaderViewAdapter(defaultPopHeaderViewAdapter);
    }

    /**
     * Checks all fourteen arguments before building, so a null argument fails with
     * NullPointerException here rather than deep inside a later lookup.
     */
    private static final class PopComponentFactoryImpl implements PopComponent.Factory {
        @Override
        public PopComponent create(Context context, String unitId, String dataStoreKey,
                AuthManager authManager,
                IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase,
                PopConfig popConfig, BuzzAdBenefitBaseConfig baseConfig,
                PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase,
                PrivacyPolicyUiUseCase privacyPolicyUiUseCase, FeedConfig feedConfig,
                FeedHandler feedHandler, Retrofit retrofit,
                FeedViewModelFactory feedViewModelFactory, SdkFeedGame sdkFeedGame) {
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(unitId);
            Preconditions.checkNotNull(dataStoreKey);
            Preconditions.checkNotNull(authManager);
            Preconditions.checkNotNull(isRestrictedByFamiliesPolicyUseCase);
            Preconditions.checkNotNull(popConfig);
            Preconditions.checkNotNull(baseConfig);
            Preconditions.checkNotNull(privacyPolicyGrantUseCase);
            Preconditions.checkNotNull(privacyPolicyUiUseCase);
            Preconditions.checkNotNull(feedConfig);
            Preconditions.checkNotNull(feedHandler);
            Preconditions.checkNotNull(retrofit);
            Preconditions.checkNotNull(feedViewModelFactory);
            Preconditions.checkNotNull(sdkFeedGame);
            // A new PopModule is created for each component, so no two components built here share
            // a module instance.
            return new DaggerPopComponent(new PopModule(), context, unitId, dataStoreKey, authManager, isRestrictedByFamiliesPolicyUseCase, popConfig, baseConfig, privacyPolicyGrantUseCase, privacyPolicyUiUseCase, feedConfig, feedHandler, retrofit, feedViewModelFactory, sdkFeedGame);
        }
    }

    private static final class PottoComponentFactoryImpl implements PottoComponent.Factory {
        private final DaggerPopComponent popComponent;

        private PottoComponentFactoryImpl(DaggerPopComponent popComponent) {
            this.popComponent = popComponent;
        }

        @Override
        public PottoComponent create() {
            return new PottoComponentImpl(this.popComponent);
        }
    }

    /**
     * Potto screen subcomponent: builds a chain of providers once in its constructor on top of the
     * parent's base providers, then uses it to inject PottoFragment.
     */
    private static final class PottoComponentImpl implements PottoComponent {
        private final DaggerPopComponent popComponent;

        private final PottoComponentImpl pottoComponent;

        private Provider pottoConfigProvider;

        private Provider<Retrofit> lotteryRetrofitProvider;

        private Provider lotteryServiceApiProvider;

        private Provider lotteryRemoteDataSourceProvider;

        private Provider lotteryRepositoryProvider;

        private Provider lotteryUseCaseProvider;

        private Provider pottoMapperProvider;

        private Provider pottoAdLoaderProvider;

        private Provider pottoViewModelProvider;

        private PottoComponentImpl(DaggerPopComponent popComponent) {
            this.pottoComponent = this;
            this.popComponent = popComponent;
            initialize();
        }

        private PottoFragment injectPottoFragment(PottoFragment instance) {
            // The tracker comes from the parent's helper, so each fragment injection receives a
            // new PopEventTracker.
            PottoFragment_MembersInjector.injectPopEventTracker(instance, this.popComponent.popEventTracker());
            // Each injection gets a new ViewModelFactory, but its map points at the single
            // pottoViewModelProvider held by this subcomponent.
            PottoFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            return instance;
        }

        /**
         * Order matters, because each provider is built from ones created on earlier lines:
         * lotteryRetrofit feeds the service API, which feeds the remote data source, then the
         * repository and use case, and pottoConfig feeds both the ad loader and the view model.
         */
        private void initialize() {
            this.pottoConfigProvider = PottoModule_ProvidePottoConfigFactory.create(this.popComponent.unitIdProvider, this.popComponent.baseConfigProvider);
            // The lottery Retrofit is derived from the context alone, not from the parent's
            // retrofit field.
            this.lotteryRetrofitProvider = PottoModule_ProvideLotteryRetrofitFactory.create(this.popComponent.contextProvider);
            this.lotteryServiceApiProvider = LotteryModule_ProvideLotteryServiceApiFactory.create(this.lotteryRetrofitProvider);
            this.lotteryRemoteDataSourceProvider = LotteryRemoteDataSource_Factory.create(this.lotteryServiceApiProvider, LotteryMapper_Factory.create());
            this.lotteryRepositoryProvider = LotteryRepositoryImpl_Factory.create(this.lotteryRemoteDataSourceProvider);
            this.lotteryUseCaseProvider = LotteryUseCase_Factory.create(this.lotteryRepositoryProvider);
            this.pottoMapperProvider = PottoMapper_Factory.create(this.popComponent.contextProvider);
            this.pottoAdLoaderProvider = PottoModule_ProvidePottoAdLoaderFactory.create(this.pottoConfigProvider);
            // Nothing in this chain is wrapped in a caching provider here; the view model also
            // reuses the parent's pottoStateUseCaseProvider and unitIdProvider.
            this.pottoViewModelProvider = PottoViewModel_Factory.create(this.pottoConfigProvider, this.lotteryUseCaseProvider, this.popComponent.pottoStateUseCaseProvider, this.pottoMapperProvider, this.pottoAdLoaderProvider, this.popComponent.unitIdProvider);
        }

        private Map pottoViewModelMap() {
            // The map holds exactly one entry, so PottoViewModel is the only key handed to the
            // fragment's ViewModelFactory.
            return Collections.singletonMap(PottoViewModel.class, this.pottoViewModelProvider);
        }

        private ViewModelFactory viewModelFactory() {
            return new ViewModelFactory(pottoViewModelMap());
        }

        @Override
        public void inject(PottoFragment pottoFragment) {
            injectPottoFragment(pottoFragment);
        }
    }
}

/*
 * Assembles the benefit SDK's object graph from five caller-supplied values (a Context, an app id,
 * a BuzzAdBenefitBaseConfig, a Retrofit and a navigator) plus three modules it creates itself.
 * Callers reach it through factory().create(...), which rejects null for the first four values.
 * The constructor then stores the values and runs initialize to build a chain of Dagger providers.
 * Four of those providers are wrapped in DoubleCheck, so the core object, the user-context module,
 * the privacy policy event manager and the video agent are each created once per component. The
 * remaining objects come from private helpers that call constructors and module factories anew on
 * every request. The public accessors and inject methods hand these objects to SDK classes, either
 * as new instances or as members set on an instance the caller already made.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvitec.buzzad.benefit.BaseRewardManager;
import com.zenvitec.buzzad.benefit.BenefitBI;
import com.zenvitec.buzzad.benefit.BenefitBI_MembersInjector;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase_MembersInjector;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore_Factory;
import com.zenvitec.buzzad.benefit.core.VersionContext_Factory;
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader;
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader_MembersInjector;
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher;
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher_Factory;
import com.zenvitec.buzzad.benefit.core.ad.PostRewardParamBuilder_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.EventUrlRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.service.CreativeSupplementServiceImpl;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.EventUrlDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.RewardDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchAdUseCase;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestConversionCheckUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardCheckStatusUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardEventUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory_Factory;
import com.zenvitec.buzzad.benefit.core.article.ArticlesLoader;
import com.zenvitec.buzzad.benefit.core.article.ArticlesLoader_MembersInjector;
import com.zenvitec.buzzad.benefit.core.article.data.repository.ArticleRepositoryImpl;
import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleRemoteDataSourceRetrofit;
import com.zenvitec.buzzad.benefit.core.article.domain.usecase.FetchArticleUseCase;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager_Factory;
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi;
import com.zenvitec.buzzad.benefit.core.network.ExternalProfileServiceApi;
import com.zenvitec.buzzad.benefit.core.reward.data.repository.BaseRewardRepositoryImpl;
import com.zenvitec.buzzad.benefit.core.reward.data.source.remote.BaseRewardDataSourceRetrofit;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule;
import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule_Factory;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase;
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPlayTimeRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPostbackRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPlayTimeDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPostbackDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoPlayTimeUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.SendPostbackUseCase_Factory;
import com.zenvitec.buzzad.benefit.externalprofile.data.repository.ExternalProfileRepositoryImpl;
import com.zenvitec.buzzad.benefit.externalprofile.data.source.remote.ExternalProfileDataSourceRetrofit;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPermissionHelper;
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPreferenceStore;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.presentation.BIFamiliesPolicyNetworkBlocker;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventManager_Factory;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager_Factory;
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl;
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource;
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource_Factory;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase_Factory;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase_Factory;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigImpl;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService_Factory;
import com.zenvitec.lib.apiclient.ApiClientModule;
import com.zenvitec.lib.apiclient.ApiClientModule_ProvideSessionServiceApiFactory;
import com.zenvitec.lib.apiclient.ApiClientModule_ProvideUnitServiceApiFactory;
import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi;
import com.zenvitec.lib.apiclient.feature.unit.UnitServiceApi;
import com.zenvitec.lib.session.SessionModule;
import com.zenvitec.lib.session.SessionModule_ProvideIoSchedulerFactory;
import com.zenvitec.lib.session.SessionModule_ProvideMainSchedulerFactory;
import com.zenvitec.lib.session.SessionModule_ProvideParamsBuilderFactory;
import com.zenvitec.lib.session.SessionModule_ProvideSessionMapperFactory;
import com.zenvitec.lib.session.SessionModule_ProvideSessionRequestMapperFactory;
import com.zenvitec.lib.session.data.cache.SessionSharedPreferenceCache;
import com.zenvitec.lib.session.data.cache.SessionSharedPreferenceCache_Factory;
import com.zenvitec.lib.session.data.repository.SessionRepositoryImpl;
import com.zenvitec.lib.session.data.repository.SessionRepositoryImpl_Factory;
import com.zenvitec.lib.session.data.source.SessionCacheDataSource;
import com.zenvitec.lib.session.data.source.SessionCacheDataSource_Factory;
import com.zenvitec.lib.session.data.source.SessionRemoteDataSource;
import com.zenvitec.lib.session.data.source.SessionRemoteDataSource_Factory;
import com.zenvitec.lib.session.domain.SessionUseCase;
import com.zenvitec.lib.session.domain.SessionUseCase_Factory;
import com.zenvitec.lib.unit.UnitModule;
import com.zenvitec.lib.unit.UnitModule_ProvideIoSchedulerFactory;
import com.zenvitec.lib.unit.UnitModule_ProvideMainSchedulerFactory;
import com.zenvitec.lib.unit.data.UnitLocalDataSource;
import com.zenvitec.lib.unit.data.UnitRepositoryImpl;
import com.zenvitec.lib.unit.data.cache.MemoryCache;
import com.zenvitec.lib.unit.data.mapper.BenefitSettingsMapper;
import com.zenvitec.lib.unit.data.mapper.ErrorTypeMapper;
import com.zenvitec.lib.unit.data.mapper.LockScreenSettingsMapper;
import com.zenvitec.lib.unit.data.mapper.UnitMapper;
import com.zenvitec.lib.unit.data.mapper.UnitTypeMapper;
import com.zenvitec.lib.unit.domain.FetchBenefitUnitUseCase;
import com.zenvitec.lib.unit.domain.GetBenefitUnitUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerBuzzAdBenefitBaseComponent implements BuzzAdBenefitBaseComponent {
  /**
   * Passed both to BuzzAdBenefitBase through injection and to every AuthManager built here.
   */
  private final BuzzAdBenefitBaseConfig config;

  /**
   * Not null-checked by ComponentFactory and returned unchanged by feedLink.
   */
  private final BuzzAdNavigator navigator;

  private final DaggerBuzzAdBenefitBaseComponent component = this;

  /**
   * Combined with appId in the module's SharedPreferences and DataStore providers and in the ad
   * and article remote sources.
   */
  private final Context context;

  private final String appId;

  /**
   * Supplies the io and main schedulers, the two session mappers and the params builder for the
   * session stack.
   */
  private final SessionModule sessionModule;

  /**
   * Turns the shared Retrofit into the session and unit service APIs.
   */
  private final ApiClientModule apiClientModule;

  /**
   * The single Retrofit that every service API factory and remote data source in this component is
   * built from.
   */
  private final Retrofit retrofit;

  /**
   * Supplies the io scheduler used by the unit repository and the main scheduler used by the fetch
   * unit use case.
   */
  private final UnitModule unitModule;

  /**
   * Provider fields are raw types, so every get() result must be cast at the call site, as with
   * the (BuzzAdBenefitCore) casts in the helpers.
   */
  private Provider contextProvider;

  private Provider appIdProvider;

  private Provider dataStoreProvider;

  private Provider clearUserContextUseCaseProvider;

  private Provider userContextModuleProvider;

  private Provider sharedPreferencesProvider;

  private Provider sessionSharedPreferenceCacheProvider;

  private Provider ioSchedulerProvider;

  private Provider sessionCacheDataSourceProvider;

  private Provider retrofitProvider;

  private Provider sessionServiceApiProvider;

  private Provider sessionMapperProvider;

  private Provider sessionRequestMapperProvider;

  private Provider paramsBuilderProvider;

  private Provider sessionRemoteDataSourceProvider;

  private Provider sessionRepositoryProvider;

  private Provider mainSchedulerProvider;

  private Provider sessionUseCaseProvider;

  private Provider privacyPolicyLocalDataSourceProvider;

  private Provider privacyPolicyRepositoryProvider;

  private Provider privacyPolicyEventManagerProvider;

  private Provider privacyPolicyGrantUseCaseProvider;

  private Provider privacyPolicyUiUseCaseProvider;

  private Provider privacyPolicyManagerProvider;

  private Provider configProvider;

  private Provider authManagerProvider;

  private Provider versionContextProvider;

  private Provider getUserContextUseCaseProvider;

  private Provider setPointInfoUseCaseProvider;

  private Provider headerBuilderProvider;

  private Provider campaignEventHttpClientProvider;

  private Provider eventUrlDataSourceProvider;

  private Provider eventUrlRepositoryProvider;

  private Provider requestEventUrlUseCaseProvider;

  private Provider rewardDataSourceProvider;

  private Provider rewardRepositoryProvider;

  private Provider requestRewardUseCaseProvider;

  private Provider requestRewardEventUseCaseProvider;

  private Provider requestConversionCheckUseCaseProvider;

  private Provider requestRewardCheckStatusUseCaseProvider;

  private Provider campaignEventDispatcherProvider;

  private Provider videoEventHttpClientProvider;

  private Provider videoDataSourceProvider;

  private Provider videoRepositoryProvider;

  private Provider fetchVideoUseCaseProvider;

  private Provider videoPlayTimeDataSourceProvider;

  private Provider videoPlayTimeRepositoryProvider;

  private Provider fetchVideoPlayTimeUseCaseProvider;

  private Provider videoPostbackDataSourceProvider;

  private Provider videoPostbackRepositoryProvider;

  private Provider sendPostbackUseCaseProvider;

  private Provider videoEventDispatcherProvider;

  /**
   * Assigned once in initialize. Any helper that reads it before initialize returns would throw
   * NullPointerException.
   */
  private Provider buzzAdBenefitCoreProvider;

  private Provider buzzCoviAgentProvider;

  /**
   * Private, so instances are made only through ComponentFactory.create, which supplies newly
   * built modules.
   */
  private DaggerBuzzAdBenefitBaseComponent(
      ApiClientModule apiClientModuleParam,
      SessionModule sessionModuleParam,
      UnitModule unitModuleParam,
      Context contextParam,
      String appIdParam,
      BuzzAdBenefitBaseConfig configParam,
      Retrofit retrofitParam,
      BuzzAdNavigator navigatorParam) {
    this.config = configParam;
    this.context = contextParam;
    this.appId = appIdParam;
    this.sessionModule = sessionModuleParam;
    this.apiClientModule = apiClientModuleParam;
    this.retrofit = retrofitParam;
    this.unitModule = unitModuleParam;
    this.navigator = navigatorParam;
    // Runs after every stored field is set. All provider fields stay null until it returns, so no
    // helper that reads a provider may be called before this line.
    initialize(apiClientModuleParam, sessionModuleParam, unitModuleParam, contextParam, appIdParam, configParam, retrofitParam, navigatorParam);

  }

  public static BuzzAdBenefitBaseComponent.Factory factory() {
    // Each call returns a new factory. Components made through it share no singletons, because
    // DoubleCheck caches per component instance.
    return new ComponentFactory();
  }

  private BaseRewardServiceApi baseRewardServiceApi() {
    // The module is asked for a service API on every call, and the data source, repository and use
    // case built on it are also rebuilt for each caller.
    return BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory.provideBaseRewardHttpClient(retrofit);
  }

  private BaseRewardDataSourceRetrofit baseRewardDataSourceRetrofit() {
    return new BaseRewardDataSourceRetrofit(baseRewardServiceApi());
  }

  private BaseRewardRepositoryImpl baseRewardRepositoryImpl() {
    return new BaseRewardRepositoryImpl(baseRewardDataSourceRetrofit());
  }

  private BuzzAdBenefitRemoteConfigImpl buzzAdBenefitRemoteConfigImpl() {
    // Builds a new AuthManager through authManager() on every call. That AuthManager is a separate
    // object from the one the core singleton receives through authManagerProvider.
    return new BuzzAdBenefitRemoteConfigImpl(context, appId, authManager());
  }

  private BuzzAdSessionRepository buzzAdSessionRepository() {
    // Reads the core singleton, so the first call builds the core's whole provider chain. Every
    // call asks the module again for a repository derived from that same core.
    return BuzzAdBenefitBaseModule_ProvideBuzzAdSessionRepositoryFactory.provideBuzzAdSessionRepository((BuzzAdBenefitCore) buzzAdBenefitCoreProvider.get());
  }

  private ClearUserContextUsecase clearUserContextUsecase() {
    // Draws on the component's single UserContextModule, the same instance behind
    // getUserContextUseCaseProvider and setPointInfoUseCaseProvider.
    return BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory.provideClearUserContextUseCase((UserContextModule) userContextModuleProvider.get());
  }

  private CreativeSupplementServiceImpl creativeSupplementServiceImpl() {
    // Pairs the component's one BuzzCoviAgent with a freshly requested session repository.
    return new CreativeSupplementServiceImpl((BuzzCoviAgent) buzzCoviAgentProvider.get(), buzzAdSessionRepository());
  }

  private DataStore dataStore() {
    // Mirrors dataStoreProvider in initialize, calling the same module method directly with the
    // stored context and app id.
    return BuzzAdBenefitBaseModule_ProvideDataStoreFactory.provideDataStore(context, appId);
  }

  private ExternalProfileDataSourceRetrofit externalProfileDataSourceRetrofit() {
    return new ExternalProfileDataSourceRetrofit(externalProfileServiceApi());
  }

  private ExternalProfileRepositoryImpl externalProfileRepositoryImpl() {
    return new ExternalProfileRepositoryImpl(externalProfileDataSourceRetrofit());
  }

  private ExternalProfileServiceApi externalProfileServiceApi() {
    return BuzzAdBenefitBaseModule_ProvideExternalProfileHttpClientFactory.provideExternalProfileHttpClient(retrofit);
  }

  private FetchAdUseCase fetchAdUseCase() {
    // The session repository and the families-policy use case both derive from the core singleton.
    // The ad repository and the creative supplement service are newly built for each use case.
    return new FetchAdUseCase(adRepositoryImpl(), buzzAdSessionRepository(), creativeSupplementServiceImpl(), isRestrictedByFamiliesPolicyUseCase());
  }

  private FetchArticleUseCase fetchArticleUseCase() {
    return new FetchArticleUseCase(articleRepositoryImpl());
  }

  private FetchBenefitUnitUseCase fetchBenefitUnitUseCase() {
    // The use case takes the main scheduler from unitModule, while the repository inside it takes
    // the io scheduler from the same module.
    return new FetchBenefitUnitUseCase(unitRepositoryImpl(), UnitModule_ProvideMainSchedulerFactory.provideMainScheduler(unitModule));
  }

  private GetBenefitUnitUseCase getBenefitUnitUseCase() {
    return new GetBenefitUnitUseCase(unitRepositoryImpl());
  }

  private IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase() {
    // Derived from the core singleton. fetchAdUseCase, injectArticlesLoader,
    // familiesPolicyNetworkBlocker and unitManager all obtain it through this method.
    return BuzzAdBenefitBaseModule_ProvideIsRestrictedByFamiliesPolicyUseCaseFactory.provideIsRestrictedByFamiliesPolicyUseCase((BuzzAdBenefitCore) buzzAdBenefitCoreProvider.get());
  }

  private PostNotificationPermissionHelper postNotificationPermissionHelper() {
    // The preference store rests on the same sharedPreferences() helper that backs the session
    // cache and the privacy policy local source. The permission object comes from a module call
    // that takes no arguments.
    return new PostNotificationPermissionHelper(context, postNotificationPreferenceStore(), BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory.provideBuzzPermission());
  }

  private PostNotificationPreferenceStore postNotificationPreferenceStore() {
    return new PostNotificationPreferenceStore(sharedPreferences());
  }

  private PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase() {
    // Only the event manager is shared. It comes from its DoubleCheck provider, so every grant use
    // case, whether built here or through privacyPolicyGrantUseCaseProvider, holds the same
    // instance.
    return new PrivacyPolicyGrantUseCase(privacyPolicyRepositoryImpl(), (PrivacyPolicyEventManager) privacyPolicyEventManagerProvider.get());
  }

  private PrivacyPolicyLocalDataSource privacyPolicyLocalDataSource() {
    return new PrivacyPolicyLocalDataSource(sharedPreferences());
  }

  private PrivacyPolicyRepositoryImpl privacyPolicyRepositoryImpl() {
    // Each repository gets its own BuzzAdBenefitRemoteConfigService, created with the no-argument
    // constructor.
    return new PrivacyPolicyRepositoryImpl(privacyPolicyLocalDataSource(), new BuzzAdBenefitRemoteConfigService());
  }

  private PrivacyPolicyUiUseCase privacyPolicyUiUseCase() {
    return new PrivacyPolicyUiUseCase(privacyPolicyRepositoryImpl());
  }

  private SessionCacheDataSource sessionCacheDataSource() {
    // The cache source runs on the io scheduler from sessionModule, as does the remote source
    // below.
    return new SessionCacheDataSource(sessionSharedPreferenceCache(), SessionModule_ProvideIoSchedulerFactory.provideIoScheduler(sessionModule));
  }

  private SessionRemoteDataSource sessionRemoteDataSource() {
    // The arguments follow the constructor's order: the session API built on the shared Retrofit,
    // then the io scheduler, response mapper, request mapper and params builder from
    // sessionModule.
    return new SessionRemoteDataSource(sessionServiceApi(), SessionModule_ProvideIoSchedulerFactory.provideIoScheduler(sessionModule), SessionModule_ProvideSessionMapperFactory.provideSessionMapper(sessionModule), SessionModule_ProvideSessionRequestMapperFactory.provideSessionRequestMapper(sessionModule), SessionModule_ProvideParamsBuilderFactory.provideParamsBuilder(sessionModule));
  }

  private SessionRepositoryImpl sessionRepositoryImpl() {
    // The cache source comes first and the remote source second, matching
    // SessionRepositoryImpl_Factory in initialize.
    return new SessionRepositoryImpl(sessionCacheDataSource(), sessionRemoteDataSource());
  }

  private SessionServiceApi sessionServiceApi() {
    return ApiClientModule_ProvideSessionServiceApiFactory.provideSessionServiceApi(apiClientModule, retrofit);
  }

  private SessionSharedPreferenceCache sessionSharedPreferenceCache() {
    return new SessionSharedPreferenceCache(sharedPreferences());
  }

  private SessionUseCase sessionUseCase() {
    // The use case is given the main scheduler, while both of its data sources were given the io
    // scheduler.
    return new SessionUseCase(sessionRepositoryImpl(), SessionModule_ProvideMainSchedulerFactory.provideMainScheduler(sessionModule));
  }

  private SharedPreferences sharedPreferences() {
    // Every SharedPreferences consumer in this component comes through here with the same context
    // and app id.
    return BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory.provideSharedPreferences(context, appId);
  }

  private UnitLocalDataSource unitLocalDataSource() {
    // Each local data source gets its own new MemoryCache.
    return new UnitLocalDataSource(new MemoryCache());
  }

  private UnitMapper unitMapper() {
    // Uses the unit library's BenefitSettingsMapper, which differs from the core.unit mapper that
    // unitManager passes by its full name.
    return new UnitMapper(new BenefitSettingsMapper(), new LockScreenSettingsMapper(), new UnitTypeMapper());
  }

  private UnitRepositoryImpl unitRepositoryImpl() {
    // The repository combines the unit API built on the shared Retrofit, the in-memory local
    // source, the io scheduler, the mapper and an error type mapper.
    return new UnitRepositoryImpl(unitServiceApi(), unitLocalDataSource(), UnitModule_ProvideIoSchedulerFactory.provideIoScheduler(unitModule), unitMapper(), new ErrorTypeMapper());
  }

  private UnitServiceApi unitServiceApi() {
    return ApiClientModule_ProvideUnitServiceApiFactory.provideUnitServiceApi(apiClientModule, retrofit);
  }

  private AdsLoader injectAdsLoader(AdsLoader instance) {
    // Sets context and app id first. The session repository and the ad use case that follow each
    // resolve the core singleton. The same instance is returned so that callers can chain.
    AdsLoader_MembersInjector.injectContext(instance, context);
    AdsLoader_MembersInjector.injectAppId(instance, appId);
    AdsLoader_MembersInjector.injectBuzzAdSessionRepository(instance, buzzAdSessionRepository());
    AdsLoader_MembersInjector.injectFetchAdUseCase(instance, fetchAdUseCase());
    return instance;
  }

  private ArticlesLoader injectArticlesLoader(ArticlesLoader instance) {
    // Two of these members resolve the core singleton. The article use case builds a new
    // repository and remote source on the shared Retrofit.
    ArticlesLoader_MembersInjector.injectBuzzAdSessionRepository(instance, buzzAdSessionRepository());
    ArticlesLoader_MembersInjector.injectFetchArticleUseCase(instance, fetchArticleUseCase());
    ArticlesLoader_MembersInjector.injectIsRestrictedByFamiliesPolicyUseCase(instance, isRestrictedByFamiliesPolicyUseCase());
    return instance;
  }

  private BenefitBI injectBenefitBI(BenefitBI instance) {
    // The blocker wraps the families-policy use case taken from the core singleton.
    BenefitBI_MembersInjector.injectNetworkBlocker(instance, familiesPolicyNetworkBlocker());
    return instance;
  }

  private BuzzAdBenefitBase injectBuzzAdBenefitBase(BuzzAdBenefitBase instance) {
    // The core is injected before config, remote config and permission helper. Building the remote
    // config also builds a fresh AuthManager with its own session and privacy policy chains.
    BuzzAdBenefitBase_MembersInjector.injectCore(instance, (BuzzAdBenefitCore) buzzAdBenefitCoreProvider.get());
    BuzzAdBenefitBase_MembersInjector.injectConfig(instance, config);
    BuzzAdBenefitBase_MembersInjector.injectBuzzAdBenefitRemoteConfig(instance, buzzAdBenefitRemoteConfigImpl());
    BuzzAdBenefitBase_MembersInjector.injectPostNotificationPermissionHelper(instance, postNotificationPermissionHelper());
    return instance;
  }

  private AdRemoteDataSourceRetrofit adRemoteDataSourceRetrofit() {
    // The ad and article remote sources take context, app id and Retrofit directly, not a service
    // API from a module.
    return new AdRemoteDataSourceRetrofit(context, appId, retrofit);
  }

  private AdRepositoryImpl adRepositoryImpl() {
    return new AdRepositoryImpl(adRemoteDataSourceRetrofit());
  }

  private ArticleRemoteDataSourceRetrofit articleRemoteDataSourceRetrofit() {
    return new ArticleRemoteDataSourceRetrofit(context, appId, retrofit);
  }

  private ArticleRepositoryImpl articleRepositoryImpl() {
    return new ArticleRepositoryImpl(articleRemoteDataSourceRetrofit());
  }

  private AuthManager authManager() {
    // Arguments follow the AuthManager constructor: context, app id, data store,
    // clear-user-context use case, session use case, ad-id loader, privacy policy manager,
    // Retrofit and config. This is the direct counterpart of authManagerProvider.
    return new AuthManager(context, appId, dataStore(), clearUserContextUsecase(), sessionUseCase(), BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory.provideLoadAdIdUseCase(), privacyPolicyManager(), retrofit, config);
  }

  private BIFamiliesPolicyNetworkBlocker familiesPolicyNetworkBlocker() {
    return new BIFamiliesPolicyNetworkBlocker(isRestrictedByFamiliesPolicyUseCase());
  }

  // Builds the provider graph; DoubleCheck-wrapped providers are shared for the component's lifetime.
  private void initialize(final ApiClientModule apiClientModuleParam,
      final SessionModule sessionModuleParam, final UnitModule unitModuleParam,
      final Context contextParam, final String appIdParam,
      final BuzzAdBenefitBaseConfig configParam, final Retrofit retrofitParam,
      final BuzzAdNavigator navigatorParam) {
    // Each factory below keeps the provider objects passed to it at that moment. A provider must
    // therefore be assigned before any line that passes it on, and moving a line earlier would
    // hand a null provider to a later factory.
    this.contextProvider = InstanceFactory.create(contextParam);
    this.appIdProvider = InstanceFactory.create(appIdParam);
    // Not wrapped in DoubleCheck, so each get() calls the module again. Both
    // versionContextProvider and the core draw on it.
    this.dataStoreProvider = BuzzAdBenefitBaseModule_ProvideDataStoreFactory.create(contextProvider, appIdProvider);
    // The first UserContextModule built from the context is cached. The clear-user-context,
    // get-user-context and set-point-info providers all read that one instance.
    this.userContextModuleProvider = DoubleCheck.provider(UserContextModule_Factory.create(contextProvider));
    this.clearUserContextUseCaseProvider = BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory.create(userContextModuleProvider);
    // Feeds both the session cache and the privacy policy local data source.
    this.sharedPreferencesProvider = BuzzAdBenefitBaseModule_ProvideSharedPreferencesFactory.create(contextProvider, appIdProvider);
    this.sessionSharedPreferenceCacheProvider = SessionSharedPreferenceCache_Factory.create(sharedPreferencesProvider);
    // This one io scheduler provider serves both session data sources, matching the direct helpers
    // above.
    this.ioSchedulerProvider = SessionModule_ProvideIoSchedulerFactory.create(sessionModuleParam);
    this.sessionCacheDataSourceProvider = SessionCacheDataSource_Factory.create(sessionSharedPreferenceCacheProvider, ioSchedulerProvider);
    this.retrofitProvider = InstanceFactory.create(retrofitParam);
    this.sessionServiceApiProvider = ApiClientModule_ProvideSessionServiceApiFactory.create(apiClientModuleParam, retrofitProvider);
    this.sessionMapperProvider = SessionModule_ProvideSessionMapperFactory.create(sessionModuleParam);
    this.sessionRequestMapperProvider = SessionModule_ProvideSessionRequestMapperFactory.create(sessionModuleParam);
    this.paramsBuilderProvider = SessionModule_ProvideParamsBuilderFactory.create(sessionModuleParam);
    this.sessionRemoteDataSourceProvider = SessionRemoteDataSource_Factory.create(sessionServiceApiProvider, ioSchedulerProvider, sessionMapperProvider, sessionRequestMapperProvider, paramsBuilderProvider);
    this.sessionRepositoryProvider = SessionRepositoryImpl_Factory.create(sessionCacheDataSourceProvider, sessionRemoteDataSourceProvider);
    this.mainSchedulerProvider = SessionModule_ProvideMainSchedulerFactory.create(sessionModuleParam);
    this.sessionUseCaseProvider = SessionUseCase_Factory.create(sessionRepositoryProvider, mainSchedulerProvider);
    this.privacyPolicyLocalDataSourceProvider = PrivacyPolicyLocalDataSource_Factory.create(sharedPreferencesProvider);
    // The remote config service factory is not kept in a field, so it is reachable only through
    // this repository provider.
    this.privacyPolicyRepositoryProvider = PrivacyPolicyRepositoryImpl_Factory.create(privacyPolicyLocalDataSourceProvider, BuzzAdBenefitRemoteConfigService_Factory.create());
    // The only cached link in the privacy policy chain. Grant use cases from both the provider
    // path and the direct helper share this event manager.
    this.privacyPolicyEventManagerProvider = DoubleCheck.provider(PrivacyPolicyEventManager_Factory.create());
    this.privacyPolicyGrantUseCaseProvider = PrivacyPolicyGrantUseCase_Factory.create(privacyPolicyRepositoryProvider, privacyPolicyEventManagerProvider);
    this.privacyPolicyUiUseCaseProvider = PrivacyPolicyUiUseCase_Factory.create(privacyPolicyRepositoryProvider);
    this.privacyPolicyManagerProvider = PrivacyPolicyManager_Factory.create(privacyPolicyGrantUseCaseProvider, privacyPolicyUiUseCaseProvider);
    this.configProvider = InstanceFactory.create(configParam);
    // Not wrapped in DoubleCheck, so each get() on it constructs a new AuthManager. The core
    // provider is the consumer wired to it here.
    this.authManagerProvider = AuthManager_Factory.create(contextProvider, appIdProvider, dataStoreProvider, clearUserContextUseCaseProvider, sessionUseCaseProvider, BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory.create(), privacyPolicyManagerProvider, retrofitProvider, configProvider);
    this.versionContextProvider = VersionContext_Factory.create(dataStoreProvider);
    this.getUserContextUseCaseProvider = BuzzAdBenefitBaseModule_ProvideGetUserContextUseCaseFactory.create(userContextModuleProvider);
    this.setPointInfoUseCaseProvider = BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory.create(userContextModuleProvider);
    this.headerBuilderProvider = BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory.create(appIdProvider);
    // One uncached client provider feeds both the event URL and reward data sources, and each
    // get() calls the module again.
    this.campaignEventHttpClientProvider = BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory.create(retrofitProvider);
    this.eventUrlDataSourceProvider = EventUrlDataSourceRetrofit_Factory.create(campaignEventHttpClientProvider);
    this.eventUrlRepositoryProvider = EventUrlRepositoryImpl_Factory.create(eventUrlDataSourceProvider);
    this.requestEventUrlUseCaseProvider = RequestEventUrlUseCase_Factory.create(eventUrlRepositoryProvider);
    // Besides the client, the reward data source takes a post-reward parameter builder and the app
    // id.
    this.rewardDataSourceProvider = RewardDataSourceRetrofit_Factory.create(campaignEventHttpClientProvider, PostRewardParamBuilder_Factory.create(), appIdProvider);
    this.rewardRepositoryProvider = RewardRepositoryImpl_Factory.create(rewardDataSourceProvider);
    this.requestRewardUseCaseProvider = RequestRewardUseCase_Factory.create(rewardRepositoryProvider);
    this.requestRewardEventUseCaseProvider = RequestRewardEventUseCase_Factory.create(rewardRepositoryProvider);
    this.requestConversionCheckUseCaseProvider = RequestConversionCheckUseCase_Factory.create(rewardRepositoryProvider);
    this.requestRewardCheckStatusUseCaseProvider = RequestRewardCheckStatusUseCase_Factory.create(rewardRepositoryProvider);
    // The dispatcher receives the event URL use case, four reward use cases that all build on
    // rewardRepositoryProvider, and a reward error factory.
    this.campaignEventDispatcherProvider = CampaignEventDispatcher_Factory.create(requestEventUrlUseCaseProvider, requestRewardUseCaseProvider, requestRewardEventUseCaseProvider, requestConversionCheckUseCaseProvider, requestRewardCheckStatusUseCaseProvider, RewardErrorFactory_Factory.create());
    // A separate client provider on the same Retrofit feeds the three video data sources below.
    this.videoEventHttpClientProvider = BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory.create(retrofitProvider);
    this.videoDataSourceProvider = VideoDataSourceRetrofit_Factory.create(videoEventHttpClientProvider);
    this.videoRepositoryProvider = VideoRepositoryImpl_Factory.create(videoDataSourceProvider);
    this.fetchVideoUseCaseProvider = FetchVideoUseCase_Factory.create(videoRepositoryProvider);
    this.videoPlayTimeDataSourceProvider = VideoPlayTimeDataSourceRetrofit_Factory.create(videoEventHttpClientProvider);
    this.videoPlayTimeRepositoryProvider = VideoPlayTimeRepositoryImpl_Factory.create(videoPlayTimeDataSourceProvider);
    this.fetchVideoPlayTimeUseCaseProvider = FetchVideoPlayTimeUseCase_Factory.create(videoPlayTimeRepositoryProvider);
    this.videoPostbackDataSourceProvider = VideoPostbackDataSourceRetrofit_Factory.create(videoEventHttpClientProvider);
    this.videoPostbackRepositoryProvider = VideoPostbackRepositoryImpl_Factory.create(videoPostbackDataSourceProvider);
    this.sendPostbackUseCaseProvider = SendPostbackUseCase_Factory.create(videoPostbackRepositoryProvider);
    // requestEventUrlUseCaseProvider is reused here, so video and campaign dispatchers build their
    // event URL use cases from the same chain.
    this.videoEventDispatcherProvider = VideoEventDispatcher_Factory.create(fetchVideoUseCaseProvider, fetchVideoPlayTimeUseCaseProvider, sendPostbackUseCaseProvider, requestEventUrlUseCaseProvider, RewardErrorFactory_Factory.create());
    // Gathers the auth, version, user-context, header, campaign and video providers built above,
    // so this line must come after all of them. The core itself is created on the first get(), not
    // here.
    this.buzzAdBenefitCoreProvider = DoubleCheck.provider(BuzzAdBenefitCore_Factory.create(contextProvider, appIdProvider, dataStoreProvider, authManagerProvider, versionContextProvider, getUserContextUseCaseProvider, setPointInfoUseCaseProvider, headerBuilderProvider, campaignEventDispatcherProvider, videoEventDispatcherProvider));
    // The video agent singleton needs no inputs and stands apart from the core's chain.
    // creativeSupplementServiceImpl is its only reader in this class.
    this.buzzCoviAgentProvider = DoubleCheck.provider(BuzzAdBenefitBaseModule_ProvidesBuzzCoviAgentFactory.create());
  }

  @Override
  public BaseRewardManager baseRewardManager() {
    // Pairs a newly built base reward use case with the core singleton, and each call returns a
    // new manager.
    return new BaseRewardManager(fetchBaseRewardUseCase(), (BuzzAdBenefitCore) buzzAdBenefitCoreProvider.get());
  }

  @Override
  public BaseRewardUseCase baseRewardUseCase() {
    // Returns whatever fetchBaseRewardUseCase returns, a new instance per call, so two calls never
    // yield the same object.
    return fetchBaseRewardUseCase();
  }

  @Override
  public BaseRewardUseCase fetchBaseRewardUseCase() {
    // The app id goes in with a repository, data source and service API that are rebuilt on every
    // call.
    return new BaseRewardUseCase(appId, baseRewardRepositoryImpl());
  }

  @Override
  public BuzzAdNavigator feedLink() {
    // Returns the navigator given to create. ComponentFactory does not check it, so this may be
    // null.
    return navigator;
  }

  @Override
  public GetExternalProfileUseCase getExternalProfileUseCase() {
    // Builds a new chain each time: use case, repository and Retrofit data source over an external
    // profile API from the module.
    return new GetExternalProfileUseCase(externalProfileRepositoryImpl());
  }

  @Override
  public void inject(CampaignEventDispatcher buzzAdEventDispatcher) {
  }

  @Override
  public void inject(final BuzzAdBenefitBase buzzAdBenefitBase) {
    // Sets the core, config, remote config and notification permission helper on the instance the
    // caller passes in.
    injectBuzzAdBenefitBase(buzzAdBenefitBase);
  }

  @Override
  public void inject(AdsLoader adsLoader) {
    injectAdsLoader(adsLoader);
  }

  @Override
  public void inject(ArticlesLoader articlesLoader) {
    injectArticlesLoader(articlesLoader);
  }

  @Override
  public void inject(BenefitBI benefitBI) {
    injectBenefitBI(benefitBI);
  }

  @Override
  public PrivacyPolicyManager privacyPolicyManager() {
    // Its grant use case shares the event manager singleton with privacyPolicyManagerProvider, but
    // its repositories are separate objects.
    return new PrivacyPolicyManager(privacyPolicyGrantUseCase(), privacyPolicyUiUseCase());
  }

  @Override
  public UnitManager unitManager() {
    // The core.unit BenefitSettingsMapper is written by its full name because the unit library's
    // class of the same simple name is imported. The fetch and get use cases each build their own
    // UnitRepositoryImpl and MemoryCache.
    return new UnitManager(new com.zenvitec.buzzad.benefit.core.unit.BenefitSettingsMapper(), fetchBenefitUnitUseCase(), getBenefitUnitUseCase(), isRestrictedByFamiliesPolicyUseCase());
  }

  /**
   * Holds no state, and every create call yields an independent component with its own singletons.
   */
  private static final class ComponentFactory implements BuzzAdBenefitBaseComponent.Factory {
    @Override
    public BuzzAdBenefitBaseComponent create(Context contextParam, String appIdParam,
        BuzzAdBenefitBaseConfig configParam, Retrofit retrofitParam,
        BuzzAdNavigator navigatorParam) {
      // A null context, app id, config or Retrofit makes Preconditions.checkNotNull throw
      // NullPointerException before anything is built. navigatorParam is passed through unchecked.
      Preconditions.checkNotNull(contextParam);
      Preconditions.checkNotNull(appIdParam);
      Preconditions.checkNotNull(configParam);
      Preconditions.checkNotNull(retrofitParam);
      // New ApiClientModule, SessionModule and UnitModule instances are built with no-argument
      // constructors, so this path never takes caller-supplied modules.
      return new DaggerBuzzAdBenefitBaseComponent(new ApiClientModule(), new SessionModule(), new UnitModule(), contextParam, appIdParam, configParam, retrofitParam, navigatorParam);
    }
  }
}

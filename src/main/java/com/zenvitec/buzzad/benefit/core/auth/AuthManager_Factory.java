package com.zenvitec.buzzad.benefit.core.auth;

import android.content.Context;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.lib.session.domain.SessionUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class AuthManager_Factory implements Factory<AuthManager> {
    private final Provider<Context> contextProvider;

    private final Provider<String> appIdProvider;

    private final Provider<DataStore> dataStoreProvider;

    private final Provider<ClearUserContextUsecase> clearUserContextUsecaseProvider;

    private final Provider<SessionUseCase> sessionUseCaseProvider;

    private final Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider;

    private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

    private final Provider<Retrofit> retrofitProvider;

    private final Provider<BuzzAdBenefitBaseConfig> configProvider;

    public AuthManager_Factory(Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<DataStore> dataStoreProvider, Provider<ClearUserContextUsecase> clearUserContextUsecaseProvider, Provider<SessionUseCase> sessionUseCaseProvider, Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider, Provider<PrivacyPolicyManager> privacyPolicyManagerProvider, Provider<Retrofit> retrofitProvider, Provider<BuzzAdBenefitBaseConfig> configProvider) {
        this.contextProvider = contextProvider;
        this.appIdProvider = appIdProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.clearUserContextUsecaseProvider = clearUserContextUsecaseProvider;
        this.sessionUseCaseProvider = sessionUseCaseProvider;
        this.loadAdIdUseCaseProvider = loadAdIdUseCaseProvider;
        this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
        this.retrofitProvider = retrofitProvider;
        this.configProvider = configProvider;
    }

    public static AuthManager_Factory create(Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<DataStore> dataStoreProvider, Provider<ClearUserContextUsecase> clearUserContextUsecaseProvider, Provider<SessionUseCase> sessionUseCaseProvider, Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider, Provider<PrivacyPolicyManager> privacyPolicyManagerProvider, Provider<Retrofit> retrofitProvider, Provider<BuzzAdBenefitBaseConfig> configProvider) {
        return new AuthManager_Factory(contextProvider, appIdProvider, dataStoreProvider, clearUserContextUsecaseProvider, sessionUseCaseProvider, loadAdIdUseCaseProvider, privacyPolicyManagerProvider, retrofitProvider, configProvider);
    }

    public static AuthManager newInstance(Context context, String appId, DataStore dataStore, ClearUserContextUsecase clearUserContextUsecase, SessionUseCase sessionUseCase, LoadAdIdUseCase loadAdIdUseCase, PrivacyPolicyManager privacyPolicyManager, Retrofit retrofit, BuzzAdBenefitBaseConfig config) {
        return new AuthManager(context, appId, dataStore, clearUserContextUsecase, sessionUseCase, loadAdIdUseCase, privacyPolicyManager, retrofit, config);
    }

    @Override
    public AuthManager get() {
        return newInstance(this.contextProvider.get(), this.appIdProvider.get(), this.dataStoreProvider.get(), this.clearUserContextUsecaseProvider.get(), this.sessionUseCaseProvider.get(), this.loadAdIdUseCaseProvider.get(), this.privacyPolicyManagerProvider.get(), this.retrofitProvider.get(), this.configProvider.get());
    }
}

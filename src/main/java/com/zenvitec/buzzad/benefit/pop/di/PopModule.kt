/*
 * Dagger module that wires the pop feature's dependencies: it provides the login action factory
 * taken from the ad feature config, the server base URL, the authenticated request header, a
 * remote config, a Retrofit-created HTTP client and a preference-backed data store. Its nested
 * binding module maps each implementation to its interface. The injected code depends on these
 * through Dagger rather than constructing them. The AD feature config must be registered before
 * the login action factory is resolved, or injection fails.
 */
package com.zenvitec.buzzad.benefit.pop.di

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilder
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl
import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.preview.data.CustomPreviewMessageStateDataSource
import com.zenvitec.buzzad.benefit.pop.preview.data.repository.CustomPreviewMessageRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.preview.data.source.local.CustomPreviewMessageConfigLocalDataSource
import com.zenvitec.buzzad.benefit.pop.preview.data.source.local.CustomPreviewMessageStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.preview.data.source.remote.CustomPreviewMessageConfigRemoteDataSource
import com.zenvitec.buzzad.benefit.pop.preview.data.source.remote.CustomPreviewMessageHttpClient
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageRepository
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginActionFactory
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.dagger.base.qualifier.Header
import com.zenvitec.dagger.base.qualifier.ServerBaseUrl
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Listing both modules here means any component that installs PopModule also gets the network
 * module's bindings and the interface bindings below.
 */
@Module(
    includes = [
        PopNetworkModule::class,
        PopModule.PopBindingModule::class
    ]
)
internal class PopModule {

    /**
     * Reads AdConfig for the AD feature and binds its login action factory to this context and pop
     * unit id. If the config or its factory is null, error throws IllegalStateException when
     * Dagger resolves this binding.
     */
    @Provides
    fun provideCheckLoginActionFactory(
        context: Context,
        @PopUnitId unitId: String,
        buzzAdBenefitConfig: BuzzAdBenefitBaseConfig
    ): CheckLoginActionFactory = (buzzAdBenefitConfig.getFeatureConfig(
        ConfigurableFeature.AD,
        AdConfig::class.java
    ))?.checkLoginActionFactory?.with(context, unitId)
        ?: error("AdConfig is not prepared")

    @Provides
    @ServerBaseUrl
    fun provideBaseUrl(): String =
        ServerUrlSettings.get(ServerDomain.BASE, "/api/v3/").url

    /**
     * Without a scope annotation, Dagger calls this on each injection, so each consumer reads the
     * header value current at that moment.
     */
    @Provides
    @Header
    fun provideHeader(core: BuzzAdBenefitCore): Map<String, String> = core.requestHeaderWithAuthToken

    /**
     * Delegates to getInstance instead of constructing a new object.
     */
    @Provides
    fun providePopRemoteConfig(): PopRemoteConfig {
        return PopRemoteConfig.getInstance()
    }

    /**
     * Retrofit builds an implementation of the annotated interface at runtime.
     */
    @Provides
    fun provideCustomPreviewMessageHttpClient(retrofit: Retrofit): CustomPreviewMessageHttpClient {
        return retrofit.create(CustomPreviewMessageHttpClient::class.java)
    }

    /**
     * The store is created per app id, so preferences are kept separate for each app id.
     */
    @Provides
    fun provideDataStore(context: Context, @AppId appId: String): DataStore {
        return PreferenceStore(context, appId)
    }

    @Module
    internal abstract class PopBindingModule {
        @LocalDataSource
        @Binds
        abstract fun bindsCustomPreviewMessageConfigLocalDataSource(customPreviewMessageConfigLocalDataSource: CustomPreviewMessageConfigLocalDataSource): CustomPreviewMessageConfigDataSource

        /**
         * There is only a local state source, so this binding needs no qualifier.
         */
        @Binds
        abstract fun bindsCustomPreviewMessageStateDataSource(customPreviewMessageStateLocalDataSource: CustomPreviewMessageStateLocalDataSource): CustomPreviewMessageStateDataSource

        @RemoteDataSource
        @Binds
        abstract fun bindsCustomPreviewMessageConfigRemoteDataSource(customPreviewMessageConfigRemoteDataSource: CustomPreviewMessageConfigRemoteDataSource): CustomPreviewMessageConfigDataSource

        @Binds
        abstract fun bindsCustomPreviewMessageRepository(customPreviewMessageRepositoryImpl: CustomPreviewMessageRepositoryImpl): CustomPreviewMessageRepository

        @Binds
        abstract fun bindsViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

        @Binds
        abstract fun bindsAttributeMapBuilder(attributeMapBuilderImpl: AttributeMapBuilderImpl): AttributeMapBuilder
    }
}

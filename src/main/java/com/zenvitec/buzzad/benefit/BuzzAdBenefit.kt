package com.zenvitec.buzzad.benefit

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.zenvitec.bi.data.filter.EventFilter
import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper
import com.zenvitec.bi.data.repository.app.AppInfo
import com.zenvitec.bi.data.repository.app.AppInfoHolder
import com.zenvitec.bi.data.repository.event.EventsDataRepository
import com.zenvitec.bi.data.repository.event.local.BIDatabase
import com.zenvitec.bi.data.repository.event.local.EventsLocalDataSource
import com.zenvitec.bi.data.repository.event.remote.EventsRemoteDataSource
import com.zenvitec.bi.data.repository.event.remote.HeadersBuilder
import com.zenvitec.bi.data.repository.event.remote.ParamsBuilder
import com.zenvitec.bi.data.repository.event.remote.UrlBuilder
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.network.SingleCallAdapterFactory
import com.zenvitec.buzzad.benefit.di.DaggerBuzzAdBenefitBaseComponent
import com.zenvitec.buzzad.benefit.interactor.PopInteractor
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.receiver.BuzzAdPopSessionReadyReceiver
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.util.InquiryManager
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The kit's entry point: init() once from the Application with the config (it builds the kit's base
 * graph and starts BuzzAdBenefitBase with it), then setUserProfile() whenever the signed-in user
 * changes (it signs the user in to the kit's server). The ad server's address is not in the code: [serverUrl] holds
 * it, and the host may set another before init(), which builds the ad requests on the address set then.
 */
class BuzzAdBenefit private constructor(val context: Context, val config: BuzzAdBenefitConfig) {

    private var userProfile: UserProfile? = null

    internal val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(serverUrl ?: throw AdError(AdError.AdErrorType.NOT_INITIALIZED))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(SingleCallAdapterFactory())
            .build()
    }

    val adRepository: AdRepositoryImpl by lazy {
        AdRepositoryImpl(AdRemoteDataSourceRetrofit(context, config.appId, retrofit))
    }

    /** The base graph's dispatcher (the core's). */
    val campaignEventDispatcher: CampaignEventDispatcher
        get() = core.campaignEventDispatcher

    /** The base graph's core (BuzzAdBenefitBase's). */
    val core: BuzzAdBenefitCore
        get() = BuzzAdBenefitBase.getInstance().core

    fun showInquiryPage(context: Context, unitId: String) {
        InquiryManager.showInquiryPage(context, unitId)
    }

    companion object {
        /** The ad server's base URL, ending in "/". */
        @JvmStatic
        var serverUrl: String? = "http://ads.benefit.example/"

        private var instance: BuzzAdBenefit? = null

        @JvmStatic
        fun getInstanceOrNull(): BuzzAdBenefit? = instance

        /**
         * Only the first call counts; later ones keep the first config. It also registers the feed units' and the pop units'
         * components and sets the kit's analytics (BenefitBI) going to the kit's BASE server.
         */
        @JvmStatic
        fun init(context: Context, config: BuzzAdBenefitConfig) {
            if (instance == null) {
                val benefit = BuzzAdBenefit(context.applicationContext, config)
                instance = benefit
                val component = DaggerBuzzAdBenefitBaseComponent.factory()
                    .create(benefit.context, config.appId, config, benefit.retrofit, null)
                BuzzAdBenefitBase.init(component)
                component.inject(BenefitBI)
                BenefitBI.eventsRepository = eventsRepository(benefit.context, config.appId)
                val provider = FeedComponentProvider()
                Injection.providerMap["BuzzAdBenefit"] = provider
                PopInteractor.initPopProvider(provider)
            }
        }

        @JvmStatic
        fun getInstance(): BuzzAdBenefit = instance ?: throw IllegalStateException("BuzzAdBenefit is not initialized")

        @JvmStatic
        fun getUserProfile(): UserProfile? = instance?.userProfile

        /**
         * A profile with a user id also signs that user in; the profile then holds the ad id and device id. Once the
         * user's session is open, the pop unit's remote config is fetched (BuzzAdPopSessionReadyReceiver).
         */
        @JvmStatic
        fun setUserProfile(userProfile: UserProfile?) {
            val benefit = getInstance()
            benefit.userProfile = userProfile
            if (userProfile?.userId.isNullOrEmpty()) return
            BuzzAdBenefitBase.getInstance().config.getUnitConfig(PopConfig::class.java)
                ?.let { BuzzAdPopSessionReadyReceiver(benefit.context, it.unitId, userProfile!!).register() }
            benefit.core.authManager.login(userProfile!!)
                .subscribe({ benefit.userProfile = it }, { BuzzLog.e(TAG, "Failed to sign in to the kit", it) })
        }

        /**
         * The kit's events, kept in the bi database and posted in batches to /bi/v1/events on the kit's BASE server
         * (ServerUrlSettings) under the app id (when it is a number), at the shortest period the repository allows.
         */
        private fun eventsRepository(context: Context, appId: String): EventsDataRepository {
            val filter = EventFilter()
            val appInfoHolder = AppInfoHolder().apply { appInfo = appId.toLongOrNull()?.let { AppInfo(it, null, 0) } }
            val remote = EventsRemoteDataSource(
                RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() },
                object : UrlBuilder {
                    override val url get() = ServerUrlSettings.get(ServerDomain.BASE, "/bi/v1/events").url
                },
                HeadersBuilder { emptyMap() },
                object : ParamsBuilder {
                    override val version get() = BuzzAdBenefitBase.getInstance().getRemoteConfig(null).getSdkVersion()
                    override fun build(): Map<String, Any?> = emptyMap()
                },
                appInfoHolder,
                filter,
            )
            val local = EventsLocalDataSource(BIDatabase.createInstance(context, "benefit").eventDao(), filter)
            return EventsDataRepository(local, remote, EventDataEntityMapper(), appInfoHolder, "benefit", BenefitBI.networkBlocker)
        }

        private const val TAG = "BuzzAdBenefit"
    }
}

package com.zenvitec.buzzad.benefit

import android.content.Context
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.network.AdServiceApi
import com.zenvitec.buzzad.benefit.core.network.SingleCallAdapterFactory
import com.zenvitec.buzzad.benefit.util.InquiryManager
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The kit's entry point: init() once from the Application with the config, then setUserProfile()
 * whenever the signed-in user changes. The ad server's address is not in the code: [serverUrl] holds
 * it, and the host may set another before ads are loaded.
 */
class BuzzAdBenefit private constructor(val context: Context, val config: BuzzAdBenefitConfig) {

    private var userProfile: UserProfile? = null

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(serverUrl ?: throw AdError(AdError.AdErrorType.NOT_INITIALIZED))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(SingleCallAdapterFactory())
            .build()
    }

    val adRepository: AdRepositoryImpl by lazy {
        AdRepositoryImpl(AdRemoteDataSourceRetrofit(context, config.appId, retrofit))
    }

    val campaignEventDispatcher: CampaignEventDispatcher by lazy {
        CampaignEventDispatcher(retrofit.create(AdServiceApi::class.java))
    }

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

        /** Only the first call counts; later ones keep the first config. */
        @JvmStatic
        fun init(context: Context, config: BuzzAdBenefitConfig) {
            if (instance == null) {
                instance = BuzzAdBenefit(context.applicationContext, config)
            }
        }

        @JvmStatic
        fun getInstance(): BuzzAdBenefit = instance ?: throw IllegalStateException("BuzzAdBenefit is not initialized")

        @JvmStatic
        fun getUserProfile(): UserProfile? = instance?.userProfile

        @JvmStatic
        fun setUserProfile(userProfile: UserProfile?) {
            getInstance().userProfile = userProfile
        }
    }
}

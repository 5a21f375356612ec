package com.zenvitec.buzzad.benefit.pop.potto.di

import android.content.Context
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.network.ObservableCallAdapterFactory
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings
import com.zenvitec.lottery.di.LotteryModule
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The potto's graph: its config (from the pop unit's), its ad loader, and the lottery service's Retrofit at the kit's BASE server. */
@Module(includes = [LotteryModule::class])
object PottoModule {
    /** Fails with IllegalStateException when the pop unit has no potto. */
    @Provides
    fun providePottoConfig(@PopUnitId unitId: String, baseConfig: BuzzAdBenefitBaseConfig): PottoConfig =
        baseConfig.getUnitConfig(unitId, PopConfig::class.java)?.pottoConfig ?: error("PottoConfig is not set for $unitId")

    @Provides
    fun provideLotteryRetrofit(context: Context): Retrofit = Retrofit.Builder()
        .baseUrl(ServerUrlSettings.get(ServerDomain.BASE, "/").url)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(ObservableCallAdapterFactory())
        .build()

    @Provides
    @PottoAdLoader
    fun providePottoAdLoader(pottoConfig: PottoConfig): NativeAdLoader = NativeAdLoader(pottoConfig.unitId)
}

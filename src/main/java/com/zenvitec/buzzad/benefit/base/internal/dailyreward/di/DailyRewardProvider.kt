package com.zenvitec.buzzad.benefit.base.internal.dailyreward.di

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.DailyRewardRepositoryImpl
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.local.LocalDailyRewardDataSourceImpl
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote.DailyRewardApi
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote.RemoteDailyRewardDataSourceRetrofit
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.repository.DailyRewardRepository

/** A unit's daily-reward repository: the local cache and the kit's ad server (through BuzzAdBenefit's Retrofit). */
internal object DailyRewardProvider {
    fun getDailyRewardRepository(unitId: String): DailyRewardRepository {
        val benefit = BuzzAdBenefit.getInstance()
        return DailyRewardRepositoryImpl(
            LocalDailyRewardDataSourceImpl(benefit.context),
            RemoteDailyRewardDataSourceRetrofit(unitId, benefit.retrofit.create(DailyRewardApi::class.java)),
        )
    }
}

package com.zenvitec.lottery.di

import com.zenvitec.lottery.api.LotteryServiceApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/** The lottery service's client, from the Retrofit that the including component provides. */
@Module
object LotteryModule {
    @Provides
    fun provideLotteryServiceApi(retrofit: Retrofit): LotteryServiceApi = retrofit.create(LotteryServiceApi::class.java)
}

/*
 * Implements LotteryDataSource over LotteryServiceApi: each call wraps the API observable as a
 * Single, converts the V1 ticket through LotteryMapper and subscribes on the io scheduler.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.LotteryTicket
import com.zenvitec.lottery.api.LotteryServiceApi
import com.zenvitec.lottery.model.V1DrawLotteryTicketRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers as b_2

internal class LotteryRemoteDataSource(
    private val lotteryServiceApi: LotteryServiceApi,
    private val mapper: LotteryMapper
) : LotteryDataSource {

    override fun requestDraw(lotteryId: Long): Single<LotteryTicket> {
        // Single.fromObservable succeeds only with exactly one item; an empty source or a second
        // item turns into an error.
        return Single.fromObservable(lotteryServiceApi.drawLotteryTicket(V1DrawLotteryTicketRequest(lotteryId)))
            .map {
                mapper.transform(it)
            }.subscribeOn(b_2.io())
    }

    override fun requestLotteryTicket(): Single<LotteryTicket> {
        return Single.fromObservable(lotteryServiceApi.activeLotteryTicket)
            .map {
                mapper.transform(it)
            }.subscribeOn(b_2.io())
    }
}

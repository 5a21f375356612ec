/*
 * Repository that forwards both calls unchanged to one LotteryDataSource, adding no caching,
 * threading or mapping of its own.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.LotteryTicket
import com.zenvitec.lottery.domain.LotteryRepository
import io.reactivex.Single

class LotteryRepositoryImpl(private val dataSource: LotteryDataSource) :
    LotteryRepository {

    override fun draw(lotteryId: Long): Single<LotteryTicket> {
        return dataSource.requestDraw(lotteryId)
    }

    override fun getLotteryTicket(): Single<LotteryTicket> {
        return dataSource.requestLotteryTicket()
    }
}

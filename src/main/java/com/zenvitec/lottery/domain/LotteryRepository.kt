/*
 * Domain access to the current ticket and to drawing a lottery.
 */
package com.zenvitec.lottery.domain

import com.zenvitec.lottery.LotteryTicket
import io.reactivex.Single

interface LotteryRepository {
    fun draw(lotteryId: Long): Single<LotteryTicket>

    fun getLotteryTicket(): Single<LotteryTicket>
}

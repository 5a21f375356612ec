/*
 * Contract for fetching the current ticket and drawing by lottery id.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.LotteryTicket
import io.reactivex.Single

interface LotteryDataSource {
    fun requestDraw(lotteryId: Long): Single<LotteryTicket>

    fun requestLotteryTicket(): Single<LotteryTicket>
}

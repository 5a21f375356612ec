package com.zenvitec.lottery.api

import com.zenvitec.lottery.model.V1DrawLotteryTicketRequest
import com.zenvitec.lottery.model.V1LotteryTicket
import io.reactivex.Observable

/**
 * The lottery service: the user's ticket for the active lottery, and a draw that fills the ticket's
 * next number.
 */
interface LotteryServiceApi {
    val activeLotteryTicket: Observable<V1LotteryTicket>

    fun drawLotteryTicket(request: V1DrawLotteryTicketRequest): Observable<V1LotteryTicket>
}

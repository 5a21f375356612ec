package com.zenvitec.lottery.api

import com.zenvitec.lottery.model.V1DrawLotteryTicketRequest
import com.zenvitec.lottery.model.V1LotteryTicket
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The lottery service: the user's ticket for the active lottery, and a draw that fills the ticket's
 * next number.
 */
interface LotteryServiceApi {
    @get:GET("lottery/v1/tickets/active")
    val activeLotteryTicket: Observable<V1LotteryTicket>

    @POST("lottery/v1/tickets/draw")
    fun drawLotteryTicket(@Body request: V1DrawLotteryTicketRequest): Observable<V1LotteryTicket>
}

package com.zenvitec.lottery.model

/**
 * The body of a draw request: the service draws on the user's ticket of the lottery with this id.
 */
class V1DrawLotteryTicketRequest(val lotteryId: Long)

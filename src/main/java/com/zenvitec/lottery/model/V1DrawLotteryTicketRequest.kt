package com.zenvitec.lottery.model

/**
 * The body of a draw request; the service draws on the user's ticket of the active lottery.
 */
class V1DrawLotteryTicketRequest

package com.zenvitec.lottery.model

/**
 * The user's ticket as the service sends it: the numbers drawn so far, in order.
 */
data class V1LotteryTicket(
    val lottery: V1Lottery,
    val numbers: List<Int>,
)

package com.zenvitec.lottery.model

/**
 * A lottery as the service sends it.
 */
data class V1Lottery(
    val id: Long,
    val isDrawable: Boolean,
    val day: Int,
    val winningNumbers: List<Int>,
)

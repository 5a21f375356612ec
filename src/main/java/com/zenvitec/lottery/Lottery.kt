/*
 * Holds one lottery's state; isLastDay is true when day equals LOTTERY_DAYS (6).
 */
package com.zenvitec.lottery

class Lottery(
    val id: Long,
    val active: Boolean,
    val day: Int,
    val winningNumbers: List<Int?>?
) {
    companion object {
        const val LOTTERY_DAYS = 6
    }

    fun isLastDay() = day == LOTTERY_DAYS
}

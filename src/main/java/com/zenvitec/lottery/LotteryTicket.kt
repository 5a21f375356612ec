/*
 * Derives ticket state by comparing the count of filled numbers slots with the lottery's day and
 * active flag; isWinner instead matches numbers against the winning numbers.
 */
package com.zenvitec.lottery

class LotteryTicket(val lottery: Lottery, val numbers: List<Int?>) {

    val isComplete get() = drawnCount() == Lottery.LOTTERY_DAYS
    val isWinner get() = !lottery.winningNumbers.isNullOrEmpty() && lottery.winningNumbers.containsAll(numbers)
    fun failed() = !lottery.active && lottery.day != drawnCount() ||
            (lottery.active && drawnCount() < lottery.day - 1)

    fun drawable(): Boolean {
        return lottery.active &&
                (lottery.day == drawnCount() || lottery.day == drawnCount() + 1)
    }

    /**
     * Example: day 3 with two slots filled is drawable and gives [2, 3]; otherwise the list is
     * empty.
     */
    val drawableIndices: ArrayList<Int>
        get() = ArrayList<Int>().apply {
            if (drawable()) {
                add(lottery.day - 1)
                add(lottery.day)
            }
        }

    // Number of ticket slots that already hold a number
    private fun drawnCount() = numbers.count { it != null }
}

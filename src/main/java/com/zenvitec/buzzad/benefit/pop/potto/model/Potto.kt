package com.zenvitec.buzzad.benefit.pop.potto.model

/** The user's potto ticket as the screen shows it: one item a lottery day, and the week's outcome. */
class Potto(
    val lotteryId: Long,
    val items: List<PottoItem>,
    val drawable: Boolean,
    val failed: Boolean,
    val lastDay: Boolean,
    val win: Boolean,
    val complete: Boolean,
    val winningNumbers: List<Int?>?,
) {
    /** One lottery day: its date label, the number drawn that day (null until drawn) and whether it can be drawn now. */
    class PottoItem(val date: String, val number: Int?, val drawable: Boolean)

    fun drawnNumberSize() = items.count { it.number != null }

    companion object {
        /** What the screen holds when the ticket could not be fetched: no days, nothing to draw. */
        @JvmStatic
        fun empty() = Potto(0L, emptyList(), drawable = false, failed = false, lastDay = false, win = false, complete = false, winningNumbers = null)
    }
}

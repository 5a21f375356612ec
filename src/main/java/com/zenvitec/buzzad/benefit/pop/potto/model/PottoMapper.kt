package com.zenvitec.buzzad.benefit.pop.potto.model

import android.content.Context
import com.zenvitec.lottery.LotteryTicket
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Turns the lottery's ticket into the screen's potto. Lottery day 1 is this week's Monday, day 6 its Saturday (the
 * days that PottoStateUseCase counts); each day is labelled with its date in the user's locale.
 */
class PottoMapper(private val context: Context) {
    fun transform(ticket: LotteryTicket): Potto {
        val format = SimpleDateFormat("M/d", context.resources.configuration.locales[0])
        val drawableIndices = ticket.drawableIndices
        val items = ticket.numbers.mapIndexed { index, number ->
            val day = Calendar.getInstance().apply {
                firstDayOfWeek = Calendar.MONDAY
                set(Calendar.DAY_OF_WEEK, Calendar.MONDAY + index)
            }
            Potto.PottoItem(format.format(day.time), number, number == null && index in drawableIndices)
        }
        return Potto(
            ticket.lottery.id,
            items,
            ticket.drawable(),
            ticket.failed(),
            ticket.lottery.isLastDay(),
            ticket.isWinner,
            ticket.isComplete,
            ticket.lottery.winningNumbers,
        )
    }
}

/*
 * Converts V1 API models into the domain Lottery and LotteryTicket; the ticket's embedded lottery
 * goes through the second transform, and isDrawable becomes active.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.Lottery
import com.zenvitec.lottery.LotteryTicket
import com.zenvitec.lottery.model.V1Lottery
import com.zenvitec.lottery.model.V1LotteryTicket

internal class LotteryMapper {
    fun transform(lotteryTicket: V1LotteryTicket): LotteryTicket {
        // Always builds six slots: four API numbers give those four values followed by two nulls,
        // and any number past the sixth is dropped.
        val numbers = ArrayList<Int?>(6).apply {
            for (i in 0..5) {
                this.add(
                    if (i < lotteryTicket.numbers.size)
                        lotteryTicket.numbers[i].toInt()
                    else null
                )
            }
        }
        return LotteryTicket(
            transform(lotteryTicket.lottery),
            numbers
        )
    }

    fun transform(lottery: V1Lottery): Lottery {
        return Lottery(
            lottery.id.toLong(),
            lottery.isDrawable,
            lottery.day.toInt(),
            lottery.winningNumbers.map { it.toInt() }
        )
    }

}

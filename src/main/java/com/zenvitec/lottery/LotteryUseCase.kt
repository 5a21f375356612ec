package com.zenvitec.lottery

import com.zenvitec.lottery.domain.LotteryRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers as b_2

class LotteryUseCase(
    private val repository: LotteryRepository
) {

    /**
     * Requests [LotteryTicket]. Lottery which has 'active' only can be obtained.
     * @return active lottery
     */
    fun getLottery(): Single<LotteryTicket> {
        // Downstream callbacks run on the scheduler from b_2.mainThread().
        return repository.getLotteryTicket().observeOn(b_2.mainThread())
    }

    fun draw(lotteryId: Long): Single<LotteryTicket> {
        return repository.draw(lotteryId)
    }
}

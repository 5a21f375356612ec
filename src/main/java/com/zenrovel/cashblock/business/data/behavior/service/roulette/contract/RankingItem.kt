package com.zenrovel.cashblock.business.data.behavior.service.roulette.contract

class RankingItem(val rankings: List<Ranking>?) {
    class Ranking(val rank: Int?, val userName: String?, val reward: Int?, val message: String?)
}

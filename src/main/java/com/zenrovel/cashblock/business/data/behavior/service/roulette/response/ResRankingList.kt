package com.zenrovel.cashblock.business.data.behavior.service.roulette.response

import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.RankingItem

class ResRankingList(val result: RankingItem)

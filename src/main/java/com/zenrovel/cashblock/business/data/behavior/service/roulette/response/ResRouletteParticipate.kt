package com.zenrovel.cashblock.business.data.behavior.service.roulette.response

import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.RouletteItem

class ResRouletteParticipate(val result: RouletteItem)

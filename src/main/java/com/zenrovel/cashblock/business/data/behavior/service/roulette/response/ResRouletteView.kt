package com.zenrovel.cashblock.business.data.behavior.service.roulette.response

import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.GameItem

class ResRouletteView(val result: GameItem)

package com.zenrovel.cashblock.business.data.behavior.service.roulette.contract

class RouletteItem(val participateID: String?, val reward: Int?)

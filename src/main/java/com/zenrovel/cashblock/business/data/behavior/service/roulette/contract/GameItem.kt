package com.zenrovel.cashblock.business.data.behavior.service.roulette.contract

class GameItem(val rouletteID: String?, val title: String?, val ticket: Int?) {
    class Simple(val rouletteID: String?, val title: String?)
}

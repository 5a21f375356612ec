package com.zenvitec.buzzad.benefit

interface RouletteStartListener {
    fun onSuccess()

    fun onFailure()
}

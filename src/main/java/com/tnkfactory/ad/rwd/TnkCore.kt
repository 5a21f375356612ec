package com.tnkfactory.ad.rwd

import com.tnkfactory.ad.off.OffRepository

object TnkCore {
    private val offRepository = OffRepository()

    @JvmStatic
    fun getOffRepository(): OffRepository = offRepository
}

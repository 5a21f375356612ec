package com.tnkfactory.ad.rwd

import com.tnkfactory.ad.off.OffHttpApi
import com.tnkfactory.ad.off.OffRepository

object TnkCore {
    /** The offerwall server's address; a host may set another before the first call. */
    @JvmStatic
    var serverUrl = "http://tnk.example"

    private val offRepository = OffRepository().apply { api = OffHttpApi() }

    @JvmStatic
    fun getOffRepository(): OffRepository = offRepository
}

package com.tnkfactory.ad.off

import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.off.data.AdListVo

interface AdEventListener {
    fun onComplete(adItem: AdListVo, result: Boolean)
    fun onError(error: TnkError)
}

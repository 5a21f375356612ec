package com.zenvitec.buzzad.benefit.core.ad.domain.service

import com.zenvitec.buzzad.benefit.core.models.Creative
import io.reactivex.Single

/** Completes an ad's creative before it is shown; a creative that can't be shown fails. */
interface CreativeSupplementService {
    /** Starts a new round of loads. */
    fun init()

    fun update(creative: Creative): Single<Creative>
}

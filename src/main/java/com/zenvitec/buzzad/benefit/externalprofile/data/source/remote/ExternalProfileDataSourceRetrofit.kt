package com.zenvitec.buzzad.benefit.externalprofile.data.source.remote

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.network.ExternalProfileServiceApi
import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile
import io.reactivex.Single

/** Asks with the current session's token, read on each call. */
class ExternalProfileDataSourceRetrofit(private val api: ExternalProfileServiceApi) {
    fun getExternalProfile(unitId: String): Single<ExternalProfile> = Single.defer {
        api.getExternalProfile("Bearer " + BuzzAdBenefitBase.getInstance().core.authManager.authToken, unitId)
    }
}

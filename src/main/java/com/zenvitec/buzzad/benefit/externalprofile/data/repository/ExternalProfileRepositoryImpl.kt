package com.zenvitec.buzzad.benefit.externalprofile.data.repository

import com.zenvitec.buzzad.benefit.externalprofile.data.source.remote.ExternalProfileDataSourceRetrofit
import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile
import com.zenvitec.buzzad.benefit.externalprofile.domain.repository.ExternalProfileRepository
import io.reactivex.Single

class ExternalProfileRepositoryImpl(private val dataSource: ExternalProfileDataSourceRetrofit) : ExternalProfileRepository {
    override fun getExternalProfile(unitId: String): Single<ExternalProfile> = dataSource.getExternalProfile(unitId)
}

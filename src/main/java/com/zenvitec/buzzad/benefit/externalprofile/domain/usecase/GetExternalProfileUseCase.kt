/*
 * Fetches an external profile for a unit id by passing the call straight to the repository, with
 * no caching, mapping or error handling, so its errors reach subscribers unchanged.
 */
package com.zenvitec.buzzad.benefit.externalprofile.domain.usecase

import com.zenvitec.buzzad.benefit.externalprofile.domain.model.ExternalProfile
import com.zenvitec.buzzad.benefit.externalprofile.domain.repository.ExternalProfileRepository

import io.reactivex.Single

class GetExternalProfileUseCase(
    private val repository: ExternalProfileRepository,
) {
    fun execute(unitId: String): Single<ExternalProfile> {
        return repository.getExternalProfile(unitId)
    }
}

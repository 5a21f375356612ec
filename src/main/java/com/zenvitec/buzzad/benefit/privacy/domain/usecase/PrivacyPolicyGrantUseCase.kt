package com.zenvitec.buzzad.benefit.privacy.domain.usecase

import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventManager
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl

class PrivacyPolicyGrantUseCase(
    private val repository: PrivacyPolicyRepositoryImpl,
    private val eventManager: PrivacyPolicyEventManager,
) {
    /** Granted, or no grant is needed. */
    fun isGranted(): Boolean = !repository.isConsentRequired() || repository.isGranted()
}

package com.zenvitec.buzzad.benefit.privacy.domain.usecase

import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventListener
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventManager
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl

class PrivacyPolicyGrantUseCase(
    private val repository: PrivacyPolicyRepositoryImpl,
    private val eventManager: PrivacyPolicyEventManager,
) {
    /** Granted, or no grant is needed. */
    fun isGranted(): Boolean = !repository.isConsentRequired() || repository.isGranted()

    /** Stores the user's answer and tells the listeners. */
    fun setGranted(granted: Boolean) {
        repository.setGranted(granted)
        eventManager.notifyUpdated(granted)
    }

    fun registerPrivacyPolicyUpdateListener(listener: PrivacyPolicyEventListener) = eventManager.register(listener)

    fun unregisterPrivacyPolicyUpdateListener(listener: PrivacyPolicyEventListener) = eventManager.unregister(listener)
}

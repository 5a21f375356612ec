package com.zenvitec.buzzad.benefit.privacy

/** The component's one channel for privacy-policy grant events, shared by every grant use case. */
class PrivacyPolicyEventManager {
    private val listeners = mutableListOf<PrivacyPolicyEventListener>()

    fun register(listener: PrivacyPolicyEventListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun unregister(listener: PrivacyPolicyEventListener) {
        listeners.remove(listener)
    }

    fun notifyUpdated(accepted: Boolean) {
        listeners.toList().forEach { it.onUpdated(accepted) }
    }
}

package com.zenvitec.buzzad.benefit.privacy

/** Hears each change of the user's privacy-policy grant. */
interface PrivacyPolicyEventListener {
    fun onUpdated(accepted: Boolean)
}

package com.zenvitec.buzzad.benefit.privacy

/** Ads may be allocated only while the user's privacy-policy consent is granted. */
class PrivacyPolicyManager(private val isPrivacyPolicyGranted: () -> Boolean) {
    fun canAllocateAd(): Boolean = isPrivacyPolicyGranted()
}

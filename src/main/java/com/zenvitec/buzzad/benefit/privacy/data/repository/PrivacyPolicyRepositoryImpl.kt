package com.zenvitec.buzzad.benefit.privacy.data.repository

import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService

class PrivacyPolicyRepositoryImpl(
    private val localDataSource: PrivacyPolicyLocalDataSource,
    private val remoteConfigService: BuzzAdBenefitRemoteConfigService,
) {
    /** The app's remote config says whether its users must grant the policy before ads are allocated. */
    fun isConsentRequired(): Boolean = remoteConfigService.isPrivacyPolicyConsentRequired()

    fun isGranted(): Boolean = localDataSource.isGranted()

    fun setGranted(granted: Boolean) = localDataSource.setGranted(granted)
}

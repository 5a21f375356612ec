package com.zenvitec.buzzad.benefit.privacy.domain.usecase

import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl

/** The consent screen's side of the privacy policy. */
class PrivacyPolicyUiUseCase(private val repository: PrivacyPolicyRepositoryImpl)

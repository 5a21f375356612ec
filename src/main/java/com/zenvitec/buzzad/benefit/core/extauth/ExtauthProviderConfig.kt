package com.zenvitec.buzzad.benefit.core.extauth

import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManagerFactory
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginActionFactory

/**
 * The settings of external sign-in (ConfigurableFeature.EXTAUTH_PROVIDER): what checks the sign-in
 * when a feed opens, and what makes the provider's manager (none unless the app has a provider).
 */
class ExtauthProviderConfig(
    @JvmField val feedOpenActionFactory: CheckLoginActionFactory,
    @JvmField val extauthProviderManagerFactory: ExtauthProviderManagerFactory? = null,
)

package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginActionFactory

/**
 * The settings of the ad feature (ConfigurableFeature.AD): what checks the sign-in before an ad's action, and what
 * tells whether the user is still anonymous.
 */
class AdConfig @JvmOverloads constructor(
    val checkLoginActionFactory: CheckLoginActionFactory?,
    val isAnonymousUsecase: IsAnonymousUsecase = IsAnonymousUsecase(),
)

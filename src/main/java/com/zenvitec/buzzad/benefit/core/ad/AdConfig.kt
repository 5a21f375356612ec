package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginActionFactory

/** The settings of the ad feature (ConfigurableFeature.AD): what checks the sign-in before an ad's action. */
class AdConfig(val checkLoginActionFactory: CheckLoginActionFactory?)

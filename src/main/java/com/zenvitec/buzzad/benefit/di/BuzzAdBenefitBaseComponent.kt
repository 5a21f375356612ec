package com.zenvitec.buzzad.benefit.di

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager

/** The benefit kit's base component: fills BuzzAdBenefitBase and hands out its shared parts. */
interface BuzzAdBenefitBaseComponent {
    fun inject(buzzAdBenefitBase: BuzzAdBenefitBase)

    fun privacyPolicyManager(): PrivacyPolicyManager
}

package com.zenvitec.buzzad.benefit.anonymous

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase

/** True while the app has set no signed-in user for the kit (a profile without a user id): such a user earns nothing yet. */
class IsAnonymousUsecase {
    fun execute(): Boolean = BuzzAdBenefitBase.getInstance().core.userProfile.userId.isNullOrEmpty()
}

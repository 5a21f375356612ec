package com.zenvitec.buzzad.benefit.presentation.login

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.lib.BuzzLog

/**
 * The sign-in check of a kit with no external sign-in provider: the user is signed in once the
 * kit's server has given a session for the profile that the app set (BuzzAdBenefit.setUserProfile).
 */
class SessionCheckLoginActionFactory : CheckLoginActionFactory {
    override fun with(context: Context, unitId: String): CheckLoginActionFactory = this

    override fun getCheckLoginAction(listener: OnLoggedInListener): CheckLoginAction = object : CheckLoginAction {
        override fun execute() {
            if (BuzzAdBenefitBase.getInstance().core.authManager.authToken != null) {
                listener.onLoggedIn()
            } else {
                BuzzLog.d("SessionCheckLoginAction", "No session yet: the app has not set a signed-in profile")
            }
        }
    }
}

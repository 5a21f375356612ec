package com.zenvitec.buzzad.benefit.profile.util

import com.zenvitec.buzzad.benefit.BuzzAdBenefit

/** What the kit knows of the signed-in user. */
class BuzzUserProfileUtil {
    /** True while the profile lacks the birth year or the gender that ads are targeted by. */
    fun needMoreInformation(): Boolean {
        val profile = BuzzAdBenefit.getUserProfile() ?: return true
        return profile.birthYear <= 0 || profile.gender == null
    }
}

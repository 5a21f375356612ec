/*
 * Validates profile fields: each check returns a Maybe that completes empty when the value is
 * valid and emits one Error otherwise. Birth year is range-checked against the constructor bounds,
 * and gender must name a UserProfile.Gender constant.
 */
package com.zenvitec.buzzad.benefit.profile.domain.service.impl

import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.domain.service.ProfileValidationService
import io.reactivex.Maybe

class ProfileValidationServiceImpl(
        private val minBirthYear: Int,
        private val maxBirthYear: Int
) : ProfileValidationService {

    override fun validateBirthYear(birthYear: Int): Maybe<ProfileValidationService.Error> {
        // Both bounds are inclusive: with bounds 1900 to 2010, 1900 and 2010 pass and 2011 fails.
        return if (birthYear >= minBirthYear && birthYear <= maxBirthYear) {
            Maybe.empty()
        } else {
            Maybe.just(ProfileValidationService.Error.InvalidBirthYear)
        }
    }

    override fun validateGender(gender: String): Maybe<ProfileValidationService.Error> {
        return if (enumValueOrNull<UserProfile.Gender>(gender) == null) {
            Maybe.just(ProfileValidationService.Error.InvalidGender)
        } else {
            Maybe.empty()
        }
    }
}

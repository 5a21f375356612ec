package com.zenvitec.buzzad.benefit.profile.domain.service.impl

import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.domain.service.ProfileValidationService
import ne.s

/**
 * minBirthYear must not exceed maxBirthYear, or every year is rejected.
 */
class ProfileValidationServiceImpl(
        private val minBirthYear: Int,
        private val maxBirthYear: Int
) : ProfileValidationService {

    override fun validateBirthYear(birthYear: Int): s<ProfileValidationService.Error> {
        // Both bounds are inclusive: with 1900 and 2010, both 1900 and 2010 pass, while 2011
        // fails.
        return if (birthYear >= minBirthYear && birthYear <= maxBirthYear) {
            s.empty()
        } else {
            s.just(ProfileValidationService.Error.InvalidBirthYear)
        }
    }

    override fun validateGender(gender: String): s<ProfileValidationService.Error> {
        // Gender must equal a UserProfile.Gender constant name exactly, case included.
        return if (enumValueOrNull<UserProfile.Gender>(gender) == null) {
            s.just(ProfileValidationService.Error.InvalidGender)
        } else {
            s.empty()
        }
    }
}

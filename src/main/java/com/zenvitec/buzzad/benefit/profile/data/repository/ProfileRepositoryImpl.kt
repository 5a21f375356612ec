package com.zenvitec.buzzad.benefit.profile.data.repository

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.repository.ProfileRepository
import io.reactivex.Maybe

/** Puts the submitted birth year and gender into the user profile that BuzzAdBenefit holds. */
class ProfileRepositoryImpl : ProfileRepository {
    override fun updateProfileInformation(profileInformation: ProfileInformation): Maybe<ProfileRepository.Error> =
        Maybe.fromCallable<ProfileRepository.Error> {
            BuzzAdBenefit.setUserProfile(
                UserProfile.Builder(BuzzAdBenefit.getUserProfile())
                    .birthYear(profileInformation.birthYear)
                    .gender(UserProfile.Gender.valueOf(profileInformation.gender))
                    .build()
            )
            null
        }
}

package com.zenvitec.buzzad.benefit.profile.domain.repository

import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import ne.s

interface ProfileRepository {
    /**
     * Callers map every Error to UnknownError, so subtypes carry no extra meaning upstream.
     */
    fun updateProfileInformation(profileInformation: ProfileInformation): s<Error>

    sealed class Error
}

package com.zenvitec.buzzad.benefit.profile.domain.service

import io.reactivex.Maybe

/**
 * Implementations return an empty result for valid input and the matching Error otherwise.
 */
interface ProfileValidationService {
    fun validateBirthYear(birthYear: Int): Maybe<Error>
    fun validateGender(gender: String): Maybe<Error>

    sealed class Error {
        // 생년을 잘못된 형식으로 입력한 경우의 에러
        object InvalidBirthYear: Error()
        // 성별을 잘못된 형식으로 입력한 경우의 에러
        object InvalidGender: Error()
    }
}

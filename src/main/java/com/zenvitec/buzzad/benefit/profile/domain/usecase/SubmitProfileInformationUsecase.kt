/*
 * Submits profile information after validating it. Each stage's error is mapped to this class's
 * Error. The returned Maybe emits the first such error, or completes empty when validation passes
 * and the update reports none.
 */
package com.zenvitec.buzzad.benefit.profile.domain.usecase

import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.repository.ProfileRepository
import com.zenvitec.buzzad.benefit.profile.domain.service.ProfileValidationService
import io.reactivex.Maybe

class SubmitProfileInformationUsecase(
        private val profileValidationService: ProfileValidationService,
        private val repository: ProfileRepository
) {
    sealed class Error {
        // 생년을 잘못된 형식으로 입력한 경우의 에러
        object InvalidBirthYear : Error()
        // 성별을 잘못된 형식으로 입력한 경우의 에러
        object InvalidGender : Error()
        // 그 외 알 수 없는 에러
        object UnknownError : Error()
    }

    fun execute(profileInformation: ProfileInformation): Maybe<Error> {
        // concat subscribes to the next source only once the previous one completes empty, so the
        // update Maybe is subscribed only after both validations pass; firstElement stops at the
        // first error.
        return Maybe.concat(
            profileValidationService
                .validateBirthYear(profileInformation.birthYear)
                .map { Error.InvalidBirthYear },
            profileValidationService
                .validateGender(profileInformation.gender)
                .map { Error.InvalidGender },
            repository
                .updateProfileInformation(profileInformation)
                .map { Error.UnknownError }
        ).firstElement()
    }
}

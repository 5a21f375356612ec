package com.zenvitec.buzzad.benefit.profile.di

import android.content.Context
import com.zenvitec.buzzad.benefit.profile.data.repository.ProfileRepositoryImpl
import com.zenvitec.buzzad.benefit.profile.domain.service.impl.ProfileValidationServiceImpl
import com.zenvitec.buzzad.benefit.profile.domain.usecase.GetProfileViewClosedObservableUsecase
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SetProfileViewClosedUsecase
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SubmitProfileInformationUsecase
import com.zenvitec.lib.rxbus.RxBus
import java.util.Calendar

/** The profile form's parts for a unit: birth years from [MIN_BIRTH_YEAR] to this year are accepted. */
class ProfileModule(private val context: Context, private val unitId: String) {
    fun provideGetProfileViewClosedObservableUsecase() = GetProfileViewClosedObservableUsecase(RxBus)

    fun provideSetProfileViewClosedUsecase() = SetProfileViewClosedUsecase(RxBus)

    fun provideSubmitProfileInformationUsecase() =
        SubmitProfileInformationUsecase(ProfileValidationServiceImpl(MIN_BIRTH_YEAR, maxBirthYear()), ProfileRepositoryImpl())

    companion object {
        const val MIN_BIRTH_YEAR = 1900

        fun maxBirthYear() = Calendar.getInstance().get(Calendar.YEAR)
    }
}

package com.zenvitec.buzzad.benefit.profile.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.profile.di.ProfileModule
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SetProfileViewClosedUsecase
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SubmitProfileInformationUsecase
import com.zenvitec.lib.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** The profile form: the birth year and gender that the user picks, checked and saved on submit. */
class ProfileFormViewModel(
    private val submitProfileInformationUsecase: SubmitProfileInformationUsecase,
    private val setProfileViewClosedUsecase: SetProfileViewClosedUsecase,
) : ViewModel() {
    enum class Gender { MALE, FEMALE }

    val isBirthYearInvalid = MutableLiveData(false)
    val isGenderInvalid = MutableLiveData(false)
    val close = MutableLiveData(false)

    private var birthYear: String? = null
    private var gender: Gender? = null
    private val disposables = CompositeDisposable()

    fun init() {
        isBirthYearInvalid.value = false
        isGenderInvalid.value = false
        close.value = false
    }

    fun getBirthYears(): List<String> =
        (ProfileModule.MIN_BIRTH_YEAR..ProfileModule.maxBirthYear()).map { it.toString() }

    fun setBirthYear(birthYear: String) {
        this.birthYear = birthYear
    }

    fun setGender(gender: Gender) {
        this.gender = gender
    }

    /** A text that is not a year (the prompt) fails as an invalid birth year. */
    fun submit() {
        val information = ProfileInformation(birthYear?.toIntOrNull() ?: 0, gender?.name ?: "")
        disposables.add(
            submitProfileInformationUsecase.execute(information)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ error ->
                    isBirthYearInvalid.value = error == SubmitProfileInformationUsecase.Error.InvalidBirthYear
                    isGenderInvalid.value = error == SubmitProfileInformationUsecase.Error.InvalidGender
                }, { BuzzLog.e(TAG, it) }, { close.value = true })
        )
    }

    fun skip() {
        close.value = true
    }

    /** Tells whoever waits for the form that it closed. */
    fun onDismiss() {
        disposables.add(setProfileViewClosedUsecase().subscribe())
    }

    override fun onCleared() {
        disposables.clear()
    }

    private companion object {
        const val TAG = "ProfileFormViewModel"
    }
}

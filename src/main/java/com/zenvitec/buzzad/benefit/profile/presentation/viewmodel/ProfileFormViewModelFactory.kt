package com.zenvitec.buzzad.benefit.profile.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.profile.di.ProfileModule

class ProfileFormViewModelFactory(private val context: Context, private val unitId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val module = ProfileModule(context, unitId)
        return ProfileFormViewModel(module.provideSubmitProfileInformationUsecase(), module.provideSetProfileViewClosedUsecase()) as T
    }
}

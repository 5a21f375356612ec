package com.zenvitec.buzzad.benefit.pop.di

import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager

/** The pop unit's graph (DaggerPopComponent). */
interface PopComponent {
    fun popOptInManager(): BuzzAdPopOptInManager

    fun showPopUseCase(): ShowPopUseCase

    fun inject(popContentActivity: PopContentActivity)
}

package com.zenvitec.buzzad.benefit.presentation

/** The launcher BuzzAdBenefitBase uses until the app sets another. */
class DefaultLauncher : Launcher

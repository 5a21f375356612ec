package com.zenvitec.buzzad.benefit.presentation

/** Opens the kit's screens; apps may set their own on BuzzAdBenefitBase. */
interface Launcher

package com.zenvitec.buzzad.benefit.presentation.navigation

import android.content.Context

/** Opens one of the kit's screens. */
interface BuzzAdNavigator {
    fun navigate(context: Context)
}

package com.zenvitec.buzzad.benefit.presentation.login

import android.content.Context

/** Makes the actions that first make sure the user is signed in to the kit; with() binds it to a screen's unit. */
interface CheckLoginActionFactory {
    fun with(context: Context, unitId: String): CheckLoginActionFactory

    fun getCheckLoginAction(listener: OnLoggedInListener): CheckLoginAction
}

package com.zenvitec.buzzad.benefit.presentation.login

/** Makes sure the user is signed in to the kit, then tells the listener. */
interface CheckLoginAction {
    fun execute()
}

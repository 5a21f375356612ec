package com.zenvitec.buzzad.benefit.pop.potto.customization

import android.content.Context
import android.view.View

/** The view that the potto screen shows above its button for the ticket's state; PottoConfig names the class. */
interface PottoPlaceHolder {
    enum class State { NEVER_PARTICIPATED, FAILED, DRAWABLE, ALREADY_DRAWN, LAST_DAY }

    fun getView(context: Context): View

    fun updateView(state: State)
}

package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.R

/** The bubble for a user who has not signed in: asks them to sign in, with the seconds it still stays. */
open class PopAnonymousMessageView(context: Context) : PopMessageView(context) {
    override fun updateView(remainingSeconds: Int) {
        textView.text = context.getString(R.string.bz_pop_message_anonymous, remainingSeconds)
    }
}

package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.R

/** The bubble of a pop whose feed pays: the points the user can earn now. */
open class PopAdMessageView(context: Context) : PopMessageView(context) {
    override fun setReward(reward: Int) {
        textView.text = context.getString(R.string.bz_pop_message_reward, reward)
    }
}

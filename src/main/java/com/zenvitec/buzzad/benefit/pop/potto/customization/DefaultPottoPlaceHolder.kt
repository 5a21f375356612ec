package com.zenvitec.buzzad.benefit.pop.potto.customization

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zenvitec.buzzad.benefit.pop.R

/** A line of text telling the user what the ticket's state lets them do. */
class DefaultPottoPlaceHolder : PottoPlaceHolder {
    private var textView: TextView? = null

    override fun getView(context: Context): View = TextView(context).also { textView = it }

    override fun updateView(state: PottoPlaceHolder.State) {
        textView?.setText(
            when (state) {
                PottoPlaceHolder.State.NEVER_PARTICIPATED -> R.string.pop_potto_placeholder_never_participated
                PottoPlaceHolder.State.FAILED -> R.string.pop_potto_placeholder_failed
                PottoPlaceHolder.State.DRAWABLE -> R.string.pop_potto_placeholder_drawable
                PottoPlaceHolder.State.ALREADY_DRAWN -> R.string.pop_potto_placeholder_already_drawn
                PottoPlaceHolder.State.LAST_DAY -> R.string.pop_potto_placeholder_last_day
            }
        )
    }
}

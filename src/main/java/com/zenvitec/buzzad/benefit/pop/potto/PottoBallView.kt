package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.pop.R

/** One ball of the potto's daily row: the drawn number, a missed day greyed out, or blank while it can still be drawn. */
class PottoBallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    sealed class PottoBallStatus {
        data class Active(val title: String) : PottoBallStatus()
        data class Disabled(val title: String) : PottoBallStatus()
        object Pending : PottoBallStatus()
    }

    fun setStatus(status: PottoBallStatus) {
        val (title, colorRes) = when (status) {
            is PottoBallStatus.Active -> status.title to R.color.pop_potto_ball_active
            is PottoBallStatus.Disabled -> status.title to R.color.pop_potto_ball_idle
            PottoBallStatus.Pending -> "" to R.color.pop_potto_ball_idle
        }
        text = title
        isEnabled = status !is PottoBallStatus.Disabled
        setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }
}

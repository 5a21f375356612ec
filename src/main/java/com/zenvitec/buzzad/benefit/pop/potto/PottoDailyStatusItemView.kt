/*
 * Shows one day's cell in a weekly lottery strip, with a date label and a ball view. Assigning
 * dailyStatus turns the day's status into a ball state, and setEnabled only recolors the date
 * text.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.zenvitec.buzzad.benefit.pop.R

class PottoDailyStatusItemView : FrameLayout {
    /**
     * This holds the value returned by dailyStatus. The ball view keeps its initial look until
     * dailyStatus is first assigned.
     */
    private var status: PottoDailyStatus = PottoDailyStatus.Disabled("?")

    private val itemView: View = inflate(context, R.layout.benefit_pop_view_potto_daily_status_item, this)
    private val dateView: TextView = itemView.findViewById(R.id.todayDate)
    private val ballView: PottoBallView = itemView.findViewById(R.id.pottoBall)

    constructor(context: Context) : super(context)

    var dailyStatus: PottoDailyStatus
        get() = status
        set(dailyStatus) {
            this.status = dailyStatus
            // Drawn maps to an active ball and Disabled to a disabled ball, and both pass on the
            // title. Drawable maps to a pending ball with no title.
            if (dailyStatus is PottoDailyStatus.Drawn) {
                ballView.setStatus(PottoBallView.PottoBallStatus.Active(dailyStatus.title))
            } else if (dailyStatus is PottoDailyStatus.Disabled) {
                ballView.setStatus(PottoBallView.PottoBallStatus.Disabled(dailyStatus.title))
            } else if (dailyStatus is PottoDailyStatus.Drawable) {
                ballView.setStatus(PottoBallView.PottoBallStatus.Pending)
            }
        }

    var date: String
        get() = dateView.text.toString()
        set(date) {
            dateView.text = date
        }

    /**
     * Only the date color changes here. The ball keeps whatever state dailyStatus last gave it.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            dateView.setTextColor(resources.getColor(R.color.bzv_black_087))
        } else {
            dateView.setTextColor(resources.getColor(R.color.bzv_gray_dark))
        }
    }

    sealed class PottoDailyStatus {
        data class Drawn(val title: String): PottoDailyStatus()
        data class Disabled(val title: String): PottoDailyStatus()
        object Drawable: PottoDailyStatus()
    }
}

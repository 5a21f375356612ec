/*
 * Holds the Gson-mapped daily-reward response and converts it to the domain model. Its flat
 * page_detail fields are split into DailyReward.Details (progress, points, notices and messages)
 * and DailyReward.EntryPoint (entry text, today's status and reward callback). Both data sources
 * use this one conversion for fetch responses and attendance responses alike.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward
import com.google.gson.annotations.SerializedName

internal data class DailyRewardResponseDto (
    @SerializedName("page_detail") val pageDetail: PageDetail
) {

    /**
     * Most fields copy across by name, but notice becomes noticeList and isAttendedToday becomes
     * attendedToday.
     */
    fun toDailyReward(): DailyReward {
        return DailyReward(
            details = DailyReward.Details(
                attendedDays = pageDetail.attendedDays,
                maxAttendableDays = pageDetail.maxAttendableDays,
                rewardPointAmount = pageDetail.rewardPointAmount,
                tooltipMessage = pageDetail.tooltipMessage,
                noticeList = pageDetail.notice,
                toastMessage = pageDetail.toastMessage,
                description = pageDetail.description,
            ),
            entryPoint = DailyReward.EntryPoint(
                entryDescription = pageDetail.entryDescription,
                attendedToday = pageDetail.isAttendedToday,
                rewardCallback = pageDetail.rewardCallback,
            )
        )
    }

    /**
     * Gson fills these fields by reflection and does not check Kotlin nullability. A key missing
     * from the JSON can therefore leave a non-null property null. Only toastMessage and
     * description are declared nullable.
     */
    data class PageDetail(
        @SerializedName("is_attended_today") val isAttendedToday: Boolean,
        @SerializedName("entry_description") val entryDescription: String,
        @SerializedName("tooltip_message") val tooltipMessage: String,
        @SerializedName("reward_callback") val rewardCallback: String,
        @SerializedName("notice") val notice: List<String>,
        @SerializedName("attended_days") val attendedDays: Int,
        @SerializedName("max_attendable_days") val maxAttendableDays: Int,
        @SerializedName("reward_point_amount") val rewardPointAmount: Int,
        @SerializedName("toast_message") val toastMessage: String?,
        @SerializedName("description") val description: String? = null,
    )
}

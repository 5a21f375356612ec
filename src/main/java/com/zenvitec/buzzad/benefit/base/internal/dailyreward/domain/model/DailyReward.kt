package com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model

/** The daily check-in: its progress and messages, and today's state at the entry point. */
data class DailyReward(
    val details: Details,
    val entryPoint: EntryPoint,
) {
    /** description: the detail page's own line, where the server gives one (the page counts the days otherwise). */
    data class Details @JvmOverloads constructor(
        val attendedDays: Int,
        val maxAttendableDays: Int,
        val rewardPointAmount: Int,
        val tooltipMessage: String,
        val noticeList: List<String>,
        val toastMessage: String?,
        val description: String? = null,
    ) {
        val notice: List<String> get() = noticeList
        val attendanceResultMessage: String? get() = toastMessage
    }

    data class EntryPoint(
        val entryDescription: String,
        val attendedToday: Boolean,
        val rewardCallback: String,
    ) {
        val description: String get() = entryDescription

        @get:JvmName("getIsAttended")
        val isAttended: Boolean get() = attendedToday

        fun isAttended(): Boolean = attendedToday
    }
}

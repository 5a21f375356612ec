/*
 * Implements DailyRewardApi with two fixed JSON payloads, which Gson parses into a
 * DailyRewardResponseDto on every call and Single.just emits. The fetch call yields a
 * not-yet-attended state and the attendance call yields an attended state for the same page. A
 * fetch followed by an attendance request can therefore be exercised without a server.
 */
package com.zenvitec.buzzad.benefit.base.internal.dailyreward.test

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote.DailyRewardApi
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote.DailyRewardResponseDto
import com.google.gson.Gson
import io.reactivex.Single

internal class DailyRewardApiStub : DailyRewardApi {
    /**
     * Pre-attendance state: attended_days 1 of max_attendable_days 5, is_attended_today false and
     * toast_message null; its reward_callback matches the one in the attendance payload below.
     */
    private val dailyRewardSuccessJson = """    {
        "page_type": "daily_reward_a_01",
        "page_id": "52f3a1c6-ab9b-44ce-b87c-9456e1217148",
        "page_detail": {
            "attended_days": 1,
            "entry_description": "바텀시트 테스트 입니다~",
            "is_attended_today": false,
            "max_attendable_days": 5,
            "notice": [
                "[테스트] 체크인 이벤트는 매일 12:00AM 부터 다음날 11:59PM 까지 참여할 수 있습니다.",
                "모바일 기종 및 OS 환경에 따라 화면이 잘 보이지 않을 수 있습니다. 화면이 잘 보이지 않으면 OS를 업데이트해 주세요.",
                "출석체크에 참여했는데도 포인트를 받지 못했다면 메뉴에 [문의하기]를 통해 문의를 접수해 주세요.",
                "부정한 방법으로 포인트를 받은 사실이 확인되면, 당사에서 회원의 포인트 회수 또는 계정 이용 정지 등의 조치를 취할 수 있습니다.",
                "해당 이벤트는 당사 사정에 따라 고지 없이 변경 또는 종료될 수 있습니다."
            ],
            "reward_callback": "sdk/100000043/promotions/52f3a1c6-ab9b-44ce-b87c-9456e1217148/page/click/cGV0ZXIx?field=asset",
            "reward_point_amount": 2,
            "toast_message": null,
            "tooltip_message": "툴팁 테스트"
        },
        "page_details_v2": {}
    }"""

    /**
     * Post-attendance state for the same page_id: attended_days is 4 instead of 1,
     * is_attended_today is true and toast_message is set, while every other field matches the
     * fetch payload.
     */
    private val requestAttendanceSuccessJson = """    {
        "page_type": "daily_reward_a_01",
        "page_id": "52f3a1c6-ab9b-44ce-b87c-9456e1217148",
        "page_detail": {
            "attended_days": 4,
            "entry_description": "바텀시트 테스트 입니다~",
            "is_attended_today": true,
            "max_attendable_days": 5,
            "notice": [
                "[테스트] 체크인 이벤트는 매일 12:00AM 부터 다음날 11:59PM 까지 참여할 수 있습니다.",
                "모바일 기종 및 OS 환경에 따라 화면이 잘 보이지 않을 수 있습니다. 화면이 잘 보이지 않으면 OS를 업데이트해 주세요.",
                "출석체크에 참여했는데도 포인트를 받지 못했다면 메뉴에 [문의하기]를 통해 문의를 접수해 주세요.",
                "부정한 방법으로 포인트를 받은 사실이 확인되면, 당사에서 회원의 포인트 회수 또는 계정 이용 정지 등의 조치를 취할 수 있습니다.",
                "해당 이벤트는 당사 사정에 따라 고지 없이 변경 또는 종료될 수 있습니다."
            ],
            "reward_callback": "sdk/100000043/promotions/52f3a1c6-ab9b-44ce-b87c-9456e1217148/page/click/cGV0ZXIx?field=asset",
            "reward_point_amount": 2,
            "toast_message": "출석체크 완료! 2P 받았어요 🙌",
            "tooltip_message": "툴팁 테스트"
        },
        "page_details_v2": {}
    }"""

    /**
     * Parsing runs with a fresh Gson on each call, so each caller gets a new DTO instance; because
     * Single.just takes an already built value, a parse failure throws here synchronously instead
     * of reaching the Single's error path.
     */
    private fun fetchDailyRewardSuccess(): Single<DailyRewardResponseDto> {
        return Single.just(
            Gson().fromJson(dailyRewardSuccessJson, DailyRewardResponseDto::class.java),
        )
    }

    private fun requestAttendanceSuccess(): Single<DailyRewardResponseDto> {
        return Single.just(
            Gson().fromJson(requestAttendanceSuccessJson, DailyRewardResponseDto::class.java),
        )
    }

    override fun fetchDailyReward(
        authToken: String,
        unitId: String,
        userId: String,
        appId: String,
    ): Single<DailyRewardResponseDto> {
        // authToken, unitId, userId and appId are ignored, so every caller sees the same payload.
        return fetchDailyRewardSuccess()
    }

    override fun requestRewardAttendance(
        authToken: String,
        unitId: String,
        rewardPath: String,
    ): Single<DailyRewardResponseDto> {
        // rewardPath is never inspected, so any path yields the same attended payload.
        return requestAttendanceSuccess()
    }
}

package com.tnkfactory.ad.rwd

/** The offerwall's texts. */
class Resources {
    val confirm = "확인"
    val cancel = "취소"
    val hide_app_message = "{0} 광고를 목록에서 숨기시겠습니까?"
    val hide_app_confirm = "숨기기"
    val hide_app_cancel = "숨긴 광고 모두 보이기"
    val info_check_run = "설치한 앱을 실행하면 적립이 확인됩니다. 지금 실행하시겠습니까?"
    val error_not_installed_through_market = "마켓을 통해 설치한 앱만 적립됩니다."
    val error_check_run_failed = "앱을 실행하지 못했습니다."
    val error_no_server = "광고 서버에 연결할 수 없습니다."

    companion object {
        private val resources = Resources()

        @JvmStatic
        fun getResources(): Resources = resources
    }
}

package kr.co.cyvevia.sdk.offerwall.core.consts;

/**
 * The server's result codes. ERROR_999 is the result that stands in for a failed request (offerwall2.OfferwallLoader).
 * Each message names the request it answers, followed by what the code means.
 */
public enum RESPONSE_KIND {

    SUCCESS_200(200, "성공했습니다."),
    ERROR_400(400, "요청 값이 올바르지 않습니다."),
    ERROR_404(404, "광고를 찾을 수 없습니다."),
    ERROR_450(450, "이미 참여했거나 참여할 수 없는 광고입니다."),
    ERROR_500(500, "서버 오류가 발생했습니다."),
    ERROR_999(999, "네트워크 오류가 발생했습니다.");

    private final int code;
    private final String message;

    RESPONSE_KIND(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Null for a code that is not listed. */
    public static RESPONSE_KIND getResponseKindByResponseCode(int code) {
        for (RESPONSE_KIND kind : values()) {
            if (kind.code == code) {
                return kind;
            }
        }
        return null;
    }

    public String getMediaInfoResponseUIMessage() { return "매체 정보 조회: " + message; }
    public String getAdListResponseUIMessage() { return "광고 목록 조회: " + message; }
    public String getCheckResponseUIMessage() { return "광고 참여: " + message; }
    public String getConfirmResponseUIMessage() { return "참여 확인: " + message; }
    public String getRewardCheckResponseUIMessage() { return "적립 확인: " + message; }
    public String getCountViewHitsResponseUIMessage() { return "조회수 집계: " + message; }
    public String getJoinAdHistoryListResponseUIMessage() { return "참여 내역 조회: " + message; }
    public String getQnaAvailableAdsResponseUIMessage() { return "문의 광고 조회: " + message; }
    public String getRegisterQnaResponseUIMessage() { return "문의 등록: " + message; }
}

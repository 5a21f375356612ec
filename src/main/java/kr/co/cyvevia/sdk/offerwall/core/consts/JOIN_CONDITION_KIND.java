package kr.co.cyvevia.sdk.offerwall.core.consts;

/**
 * What the user has to do to earn an ad's reward, keyed by the ad's sub type (ad_type_sub). An unknown or null sub
 * type gives DEFAULT.
 */
public enum JOIN_CONDITION_KIND {

    DEFAULT("", "참여 후 적립"),
    INSTALL("INSTALL", "설치 후 적립"),
    RUN("RUN", "설치 후 실행 시 적립"),
    SIGNUP("SIGNUP", "회원가입 시 적립"),
    CLICK("CLICK", "클릭 시 적립"),
    SUBSCRIBE("SUBSCRIBE", "구독 시 적립"),
    PURCHASE("PURCHASE", "구매 시 적립");

    private final String adTypeSub;
    private final String joinCondition;

    JOIN_CONDITION_KIND(String adTypeSub, String joinCondition) {
        this.adTypeSub = adTypeSub;
        this.joinCondition = joinCondition;
    }

    public static JOIN_CONDITION_KIND getJoinCondition(String adTypeSub) {
        for (JOIN_CONDITION_KIND kind : values()) {
            if (kind.adTypeSub.equals(adTypeSub)) {
                return kind;
            }
        }
        return DEFAULT;
    }

    public String getJoinCondition() {
        return joinCondition;
    }
}

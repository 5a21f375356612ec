package kr.co.cyvevia.sdk.offerwall.core.consts;

/**
 * The requests to the offerwall server: page, action, OS and ad kind. A null OS or ad kind means the request does not
 * depend on it.
 */
public enum REQUEST_KIND {

    BASIC_GET_MEDIA_INFO(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.GET_MEDIA_INFO_ACTION, null, null),
    BASIC_GET_LIST_AOS_ALL(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.GET_LIST_ACTION, PARAM_OS_KIND.AOS, PARAM_AD_KIND.ALL),
    BASIC_GET_LIST_AOS_PARTICIPATE(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.GET_LIST_ACTION, PARAM_OS_KIND.AOS, PARAM_AD_KIND.PARTICIPATE),
    BASIC_GET_LIST_AOS_SHOPPING(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.GET_LIST_ACTION, PARAM_OS_KIND.AOS, PARAM_AD_KIND.SHOPPING),
    BASIC_GET_LIST_AOS_CPI(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.GET_LIST_ACTION, PARAM_OS_KIND.AOS, PARAM_AD_KIND.CPI),
    BASIC_GET_LIST_AOS_CPE(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.GET_LIST_ACTION, PARAM_OS_KIND.AOS, PARAM_AD_KIND.CPE),
    BASIC_GET_LIST_AOS_CPA(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.GET_LIST_ACTION, PARAM_OS_KIND.AOS, PARAM_AD_KIND.CPA),
    BASIC_GET_LIST_ANY_CPC(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.GET_LIST_ACTION, PARAM_OS_KIND.ANY, PARAM_AD_KIND.CPC),
    BASIC_CHECK_AOS(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.CHECK_ACTION, PARAM_OS_KIND.AOS, null),
    BASIC_CONFIRM_AOS(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.CONFIRM_ACTION, PARAM_OS_KIND.AOS, null),
    BASIC_CHECK_IF_REWARDED(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.CHECK_IF_REWARDED_ACTION, null, null),
    BASIC_COUNT_VIEW_HITS(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.COUNT_VIEW_HITS_ACTION, null, null),
    BASIC_HISTORY_LIST(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.HISTORY_ACTION, null, null),
    BASIC_AVAILABLE_QNA_LIST(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.AVAILABLE_QNA_ACTION, null, null),
    BASIC_REGISTER_QNA(PARAM_PAGE_KIND.OFFERWALL_PAGE, PARAM_ACTION_KIND.REGISTER_QNA_ACITON, null, null);

    private final PARAM_PAGE_KIND pageKind;
    private final PARAM_ACTION_KIND actionKind;
    private final PARAM_OS_KIND osKind;
    private final PARAM_AD_KIND adKind;

    REQUEST_KIND(PARAM_PAGE_KIND pageKind, PARAM_ACTION_KIND actionKind, PARAM_OS_KIND osKind, PARAM_AD_KIND adKind) {
        this.pageKind = pageKind;
        this.actionKind = actionKind;
        this.osKind = osKind;
        this.adKind = adKind;
    }

    /** The first request for this action whose OS and ad kind match or don't matter; null when there is none. */
    public static REQUEST_KIND getRequestKind(PARAM_AD_KIND adKind, PARAM_OS_KIND osKind, PARAM_ACTION_KIND actionKind) {
        for (REQUEST_KIND request : values()) {
            if (request.actionKind == actionKind && (request.osKind == null || request.osKind == osKind)
                    && (request.adKind == null || request.adKind == adKind)) {
                return request;
            }
        }
        return null;
    }

    public String getPageName() {
        return pageKind.getPageName();
    }

    public String getActionName() {
        return actionKind.getActionName();
    }

    public String getOsTypeName() {
        return osKind == null ? "" : osKind.getTypeName();
    }

    public String getAdTypeName() {
        return adKind == null ? "" : adKind.getKindName();
    }
}

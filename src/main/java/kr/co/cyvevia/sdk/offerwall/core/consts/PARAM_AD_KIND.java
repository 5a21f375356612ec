package kr.co.cyvevia.sdk.offerwall.core.consts;

import res.StringRes;

import app.common.Common;

/**
 * Ad kinds. The first three are the tabs (their names are the tab titles); the others are the ad types the server
 * puts in ad_type. The action kind is the name under which a join is saved until it is confirmed.
 */
public enum PARAM_AD_KIND {

    ALL(0, StringRes.str_ad_kind_all, "ALL"),
    PARTICIPATE(1, StringRes.str_ad_kind_participate, "PARTICIPATE"),
    SHOPPING(2, StringRes.str_ad_kind_shopping, "SHOPPING"),
    CPI(-1, StringRes.str_ad_kind_cpi, "INSTALL"),
    CPE(-1, StringRes.str_ad_kind_cpe, "ENGAGE"),
    CPA(-1, StringRes.str_ad_kind_cpa, "ACTION"),
    CPC(-1, StringRes.str_ad_kind_cpc, "CLICK"),
    CPS(-1, StringRes.str_ad_kind_cps, "PURCHASE"),
    CPSNS(-1, StringRes.str_ad_kind_cpsns, "SNS");

    private final int tabPosition;
    private final int kindNameResId;
    private final String actionKind;

    PARAM_AD_KIND(int tabPosition, int kindNameResId, String actionKind) {
        this.tabPosition = tabPosition;
        this.kindNameResId = kindNameResId;
        this.actionKind = actionKind;
    }

    public String getKindName() {
        return Common.appContext.getResources().getString(kindNameResId);
    }

    public String getActionKind() {
        return actionKind;
    }

    /** An unknown or null name gives ALL. */
    public static PARAM_AD_KIND getAdKindByKindNameResId(String kindName) {
        for (PARAM_AD_KIND kind : values()) {
            if (kind.getKindName().equals(kindName)) {
                return kind;
            }
        }
        return ALL;
    }

    /** A position with no tab gives ALL. */
    public static PARAM_AD_KIND getAdKindByTabPosition(int position) {
        for (PARAM_AD_KIND kind : values()) {
            if (kind.tabPosition == position) {
                return kind;
            }
        }
        return ALL;
    }
}

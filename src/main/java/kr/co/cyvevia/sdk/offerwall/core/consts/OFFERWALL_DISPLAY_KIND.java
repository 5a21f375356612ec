/*
 * Names the offerwall display modes, each carrying a numeric layout mode id and two string
 * resources, the _eng and _kor entries, that are resolved from Common.appContext on every access.
 * Static helpers convert between a constant, its id and its resolved strings by linear scan. Every
 * helper falls back to DEFAULT, whose id is -1, when nothing matches.
 */
package kr.co.cyvevia.sdk.offerwall.core.consts;

import res.StringRes;

import app.common.Common;

public enum OFFERWALL_DISPLAY_KIND {

    DEFAULT(-1, StringRes.str_default_mode_eng, StringRes.str_default_mode_kor),
    CARD_MODE(1, StringRes.str_card_mode_eng, StringRes.str_card_mode_kor),
    BANNER_MODE(2, StringRes.str_banner_mode_eng, StringRes.str_banner_mode_kor),
    INTERSTITIAL_MODE(3, StringRes.str_interstitial_mode_eng, StringRes.str_interstitial_mode_kor),
    HISTORY_MODE(4, StringRes.str_history_mode_eng, StringRes.str_history_mode_kor);

    private final int layoutModeId;
    private final int kindDescResId;
    private final int uiMsgResId;

    public String getKindDesc() {
        return Common.appContext.getResources().getString(this.kindDescResId);
    }

    public String getUiMsg() {
        return Common.appContext.getResources().getString(this.uiMsgResId);
    }

    OFFERWALL_DISPLAY_KIND(int kindNum, int descResId, int uiMsgResId) {
        this.layoutModeId = kindNum;
        this.kindDescResId = descResId;
        this.uiMsgResId = uiMsgResId;
    }

    /**
     * The scan matches only the same constant, so for a non-null kind this equals
     * kind.getKindDesc(); a null kind matches nothing and yields DEFAULT's description. getKindNum
     * and getUIMessage behave the same way, with getKindNum(null) returning -1.
     */
    public static String getDescription(OFFERWALL_DISPLAY_KIND kind) {
        for (OFFERWALL_DISPLAY_KIND value : OFFERWALL_DISPLAY_KIND.values()) {
            if (value.equals(kind)) {
                return value.getKindDesc();
            }
        }
        return DEFAULT.getKindDesc();
    }

    public static int getKindNum(OFFERWALL_DISPLAY_KIND kind) {
        for (OFFERWALL_DISPLAY_KIND value : OFFERWALL_DISPLAY_KIND.values()) {
            if (value.equals(kind)) {
                return value.getLayoutModeId();
            }
        }
        return DEFAULT.layoutModeId;
    }

    public static String getUIMessage(OFFERWALL_DISPLAY_KIND kind) {
        for (OFFERWALL_DISPLAY_KIND value : OFFERWALL_DISPLAY_KIND.values()) {
            if (value.equals(kind)) {
                return value.getUiMsg();
            }
        }
        return DEFAULT.getUiMsg();
    }

    /**
     * Compares against freshly resolved resource text, so a description saved earlier matches only
     * while the resource text is unchanged; otherwise, or for null, DEFAULT is returned.
     */
    public static OFFERWALL_DISPLAY_KIND getOfferwallLayoutDisplayKindByDescription(String description) {
        for (OFFERWALL_DISPLAY_KIND layout : OFFERWALL_DISPLAY_KIND.values()) {
            if (layout.getKindDesc().equals(description)) {
                return layout;
            }
        }
        return DEFAULT;
    }

    public static OFFERWALL_DISPLAY_KIND getOfferwallLayoutDisplayKindByUiMsg(String uiMsg) {
        for (OFFERWALL_DISPLAY_KIND layout : OFFERWALL_DISPLAY_KIND.values()) {
            if (layout.getUiMsg().equals(uiMsg)) {
                return layout;
            }
        }
        return DEFAULT;
    }

    /**
     * Example: 3 returns INTERSTITIAL_MODE, and 0 returns DEFAULT because no constant uses 0.
     */
    public static OFFERWALL_DISPLAY_KIND getOfferwallLayoutModeKindByKindNum(int num) {
        for (OFFERWALL_DISPLAY_KIND kind : OFFERWALL_DISPLAY_KIND.values()) {
            if (kind.getLayoutModeId() == num) {
                return kind;
            }
        }
        return DEFAULT;
    }


    public int getLayoutModeId() {
        return layoutModeId;
    }
}

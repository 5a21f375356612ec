/*
 * Maps the request action kinds to numeric indexes and to action names read from string resources
 * at call time, with lookups in both directions.
 */
package kr.co.cyvevia.sdk.offerwall.core.consts;

import res.StringRes;

import app.common.Common;

public enum PARAM_ACTION_KIND {

    DEFAULT_ACTION(0, StringRes.str_empty_string),
    GET_LIST_ACTION(1, StringRes.str_get_ad_list),
    CHECK_ACTION(2, StringRes.str_check_ad),
    CONFIRM_ACTION(3, StringRes.str_confirm_ad),
    GET_RUNCOM_AD_LIST_ACTION(4, StringRes.str_runcom_get_ad_list),
    GET_RUNCOM_AD_CHECK_ACTION(5, StringRes.str_runcom_ad_check),
    GET_RUNCOM_AD_CONFIRM_ACTION(6, StringRes.str_runcom_ad_confirm),
    HISTORY_ACTION(7, StringRes.str_history_page),
    AVAILABLE_QNA_ACTION(8, StringRes.str_available_qna_list_page),
    REGISTER_QNA_ACITON(9, StringRes.str_qna_page),
    CHECK_IF_REWARDED_ACTION(10, StringRes.str_check_if_rewarded_page),
    COUNT_VIEW_HITS_ACTION(11, StringRes.str_count_view_hits_page),
    GET_MEDIA_INFO_ACTION(12, StringRes.str_get_media_info_page),
    ;

    private final int idx;
    /**
     * Holds a string resource id; the action name itself is read only through getActionName.
     */
    private final int actionNameResId;


    public String getActionName() {
        return Common.appContext.getResources().getString(this.actionNameResId);
    }

    /**
     * Unknown indexes, such as 13 or a negative number, resolve to DEFAULT_ACTION.
     */
    public static PARAM_ACTION_KIND getActionKind(int idx) {
        for (PARAM_ACTION_KIND action : values()) {
            if (action.getIdx() == idx) {
                return action;
            }
        }
        return DEFAULT_ACTION;
    }

    /**
     * Resolves each constant's string resource while scanning, so one lookup may read all thirteen
     * names; a name matching none, or null, returns DEFAULT_ACTION.
     */
    public static PARAM_ACTION_KIND getActionKind(String actionName) {
        for (PARAM_ACTION_KIND action : values()) {
            if (action.getActionName().equals(actionName)) {
                return action;
            }
        }
        return DEFAULT_ACTION;
    }

    PARAM_ACTION_KIND(int idx, int actionResId) {
        this.idx = idx;
        this.actionNameResId = actionResId;
    }

    public int getIdx() {
        return idx;
    }
}

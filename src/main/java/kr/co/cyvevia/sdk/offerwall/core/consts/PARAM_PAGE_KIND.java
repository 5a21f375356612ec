/*
 * Maps request page kinds to indexes and to page names read from string resources, with lookups in
 * both directions that fall back to DEFAULT_PAGE.
 */
package kr.co.cyvevia.sdk.offerwall.core.consts;

import res.StringRes;

import app.common.Common;

public enum PARAM_PAGE_KIND {

    DEFAULT_PAGE(0, StringRes.str_empty_string),
    OFFERWALL_PAGE(1, StringRes.str_offerwall_page),
    API_PAGE(2, StringRes.str_api_page),
    VIDEO_PAGE(3, StringRes.str_video_page);

    private final int idx;
    private final int pageNameResId;

    public static PARAM_PAGE_KIND getPageKind(int idx) {
        for (PARAM_PAGE_KIND page : values()) {
            if (page.getIdx() == idx) {
                return page;
            }
        }
        return DEFAULT_PAGE;
    }

    /**
     * Each comparison reads the resource anew; a null or unknown name returns DEFAULT_PAGE.
     */
    public static PARAM_PAGE_KIND getPageKind(String pageName) {
        for (PARAM_PAGE_KIND page : values()) {
            if (page.getPageName().equals(pageName)) {
                return page;
            }
        }
        return DEFAULT_PAGE;
    }

    PARAM_PAGE_KIND(int idx, int pageNameResId) {
        this.idx = idx;
        this.pageNameResId = pageNameResId;
    }

    /**
     * Reads the resource from Common.appContext on every call, so Common.appContext must be set
     * before any page name lookup.
     */
    public String getPageName() {
        return Common.appContext.getResources().getString(this.pageNameResId);
    }

    public int getIdx() {
        return idx;
    }
}

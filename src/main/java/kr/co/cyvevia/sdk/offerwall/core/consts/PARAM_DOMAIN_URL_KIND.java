/*
 * Maps server domain kinds to indexes and to base URLs read from string resources, falling back to
 * BASIC rather than NONE for unmatched input.
 */
package kr.co.cyvevia.sdk.offerwall.core.consts;

import res.StringRes;

import app.common.Common;

public enum PARAM_DOMAIN_URL_KIND {

    NONE(0, StringRes.str_empty_string),
    BASIC(1, StringRes.str_server_base_url),
    RUNCOM(2, StringRes.str_server_base_url),
    VIDEO(3, StringRes.str_server_base_url),
    CONTROLLER(4, StringRes.str_controller_server_base_url),
    TEST(999, StringRes.str_server_test_url);

    private final int idx;
    private final int url;

    public String getUrl() {
        return Common.appContext.getResources().getString(this.url);
    }

    /**
     * Example: 999 returns TEST, while 5 returns BASIC.
     */
    public static PARAM_DOMAIN_URL_KIND getDomainUrlKind(int idx) {
        for (PARAM_DOMAIN_URL_KIND domain : values()) {
            if (domain.getIdx() == idx) {
                return domain;
            }
        }
        return BASIC;
    }

    /**
     * BASIC, RUNCOM and VIDEO share one resource, so a URL lookup for that text stops at BASIC,
     * the first declared, and never returns RUNCOM or VIDEO.
     */
    public static PARAM_DOMAIN_URL_KIND getDomainUrlKind(String url) {
        for (PARAM_DOMAIN_URL_KIND domain : values()) {
            if (domain.getUrl().equals(url)) {
                return domain;
            }
        }
        return BASIC;
    }

    PARAM_DOMAIN_URL_KIND(int idx, int urlResId) {
        this.idx = idx;
        this.url = urlResId;
    }

    public int getIdx() {
        return idx;
    }
}

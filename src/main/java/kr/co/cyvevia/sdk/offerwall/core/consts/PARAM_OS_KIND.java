/*
 * Maps operating system kinds to indexes and to type names read from string resources, for lookups
 * in either direction.
 */
package kr.co.cyvevia.sdk.offerwall.core.consts;

import res.StringRes;

import app.common.Common;

public enum PARAM_OS_KIND {

    DEFAULT(0, StringRes.str_empty_string),
    AOS(1, StringRes.str_os_type_aos),
    IOS(2, StringRes.str_os_type_ios),
    ANY(3, StringRes.str_os_type_any);

    private final int idx;
    private final int typeNameResId;


    /**
     * Unmatched indexes fall back to AOS, not DEFAULT; for instance 7 yields AOS while 0 yields
     * DEFAULT.
     */
    public static PARAM_OS_KIND getOsType(int idx) {
        for (PARAM_OS_KIND osType : values()) {
            if (osType.getIdx() == idx) {
                return osType;
            }
        }
        return AOS;
    }

    /**
     * Likewise, an unknown or null type name yields AOS.
     */
    public static PARAM_OS_KIND getOsType(String typeName) {
        for (PARAM_OS_KIND osType : values()) {
            if (osType.getTypeName().equals(typeName)) {
                return osType;
            }
        }
        return AOS;
    }

    PARAM_OS_KIND(int idx, int typeResId) {
        this.idx = idx;
        this.typeNameResId = typeResId;
    }

    public String getTypeName() {
        return Common.appContext.getResources().getString(this.typeNameResId);
    }

    public int getIdx() {
        return idx;
    }
}

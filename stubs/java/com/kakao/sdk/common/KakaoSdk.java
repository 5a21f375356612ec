package com.kakao.sdk.common;

import android.content.Context;

/** Plain stand-in for the Kakao SDK, which no registry serves. */
public final class KakaoSdk {
    public static void init(Context context, String appKey) {
    }
}

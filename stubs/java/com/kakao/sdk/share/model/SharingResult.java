package com.kakao.sdk.share.model;

import android.content.Intent;

/** Plain stand-in for the Kakao SDK, which no registry serves. */
public class SharingResult {
    private final Intent intent;

    public SharingResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}

package com.kakao.sdk.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import com.kakao.sdk.share.model.SharingResult;
import com.kakao.sdk.template.model.FeedTemplate;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Plain stand-in for the Kakao SDK, which no registry serves: sharing through KakaoTalk is available when the
 * package com.kakao.talk is installed; shareDefault hands back (on the main thread) an intent that opens the
 * template's sharer address in KakaoTalk.
 */
public class ShareClient {
    private static final ShareClient instance = new ShareClient();

    public static ShareClient getInstance() {
        return instance;
    }

    public boolean isKakaoTalkSharingAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.kakao.talk", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareDefault(Context context, FeedTemplate template, Function2<? super SharingResult, ? super Throwable, Unit> callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, new WebSharerClient().makeDefaultUrl(template)).setPackage("com.kakao.talk");
        new Handler(Looper.getMainLooper()).post(() -> callback.invoke(new SharingResult(intent), null));
    }
}

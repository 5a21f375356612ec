/*
 * Retries login through KakaoTalk once a logout finishes. It reuses the activity and result
 * callback held by the KakaoMeCallback that started the logout, and ignores the error argument the
 * logout passes in.
 */
package co.draviria.kr.activity;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

class KakaoLogoutCallback implements Function1 {
   final  KakaoMeCallback kakaoMeCallback;

    KakaoLogoutCallback(KakaoMeCallback kakaoMeCallback) {
        this.kakaoMeCallback = kakaoMeCallback;
    }

    @Override
    public Object invoke(Object o) {
        return invoke((Throwable) o);
    }

    public Unit invoke(Throwable e) {
        StoreActivity.invokeLoginWithKakaoTalk(kakaoMeCallback.storeActivity, kakaoMeCallback.callback);
        return null;
    }
}

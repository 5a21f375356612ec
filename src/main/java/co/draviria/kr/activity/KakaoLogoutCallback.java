package co.draviria.kr.activity;

import fg.c0_2;

import tg.l_2;

class KakaoLogoutCallback implements l_2 {
   final  KakaoMeCallback kakaoMeCallback;

    KakaoLogoutCallback(KakaoMeCallback kakaoMeCallback) {
        this.kakaoMeCallback = kakaoMeCallback;
    }

    @Override
    public Object invoke(Object o) {
        return invoke((Throwable) o);
    }

    public c0_2 invoke(Throwable e) {
        KakaoMeCallback callback = kakaoMeCallback;
        StoreActivity.invokeLoginWithKakaoTalk(callback.storeActivity, callback.callback);
        return null;
    }
}

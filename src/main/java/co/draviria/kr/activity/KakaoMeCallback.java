package co.draviria.kr.activity;

import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.User;

import fg.c0_2;

import tg.p_2;

class KakaoMeCallback implements p_2 {
    final StoreActivity storeActivity;
    final p_2 callback;

    KakaoMeCallback(StoreActivity storeActivity, p_2 callback) {
        this.storeActivity = storeActivity;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        return invoke((User) o, (Throwable) o2);
    }

    public c0_2 invoke(User user, Throwable e) {
        if (e != null) {
            StoreActivity.invokeReportKakaoError(this.storeActivity, "STK_ME", e);
            UserApiClient.getInstance().logout(new KakaoLogoutCallback(this));
        } else {
            this.callback.invoke(user, null);
        }
        return null;
    }
}

/*
 * Handles the result of a Kakao user-info request. On success it passes the user to the stored
 * callback with a null error. On failure it reports the error under "STK_ME", logs out, and hands
 * itself to KakaoLogoutCallback, which then starts a new KakaoTalk login with the same callback.
 */
package co.draviria.kr.activity;

import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.User;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

class KakaoMeCallback implements Function2 {
    final StoreActivity storeActivity;
    final Function2 callback;

    KakaoMeCallback(StoreActivity storeActivity, Function2 callback) {
        this.storeActivity = storeActivity;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        return invoke((User) o, (Throwable) o2);
    }

    public Unit invoke(User user, Throwable e) {
        if (e != null) {
            StoreActivity.invokeReportKakaoError(this.storeActivity, "STK_ME", e);
            UserApiClient.getInstance().logout(new KakaoLogoutCallback(this));
        } else {
            this.callback.invoke(user, null);
        }
        return null;
    }
}

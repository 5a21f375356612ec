package com.kakao.sdk.user;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.user.model.User;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Plain stand-in for the Kakao SDK, which no registry serves. KakaoTalk login is available when the package
 * com.kakao.talk is installed; login then signs in the account that a test set with {@link #setAccount}, and
 * reports a cancelled login when none is set. Results arrive on the main thread.
 */
public class UserApiClient {
    private static final UserApiClient instance = new UserApiClient();
    private static User account;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UserApiClient getInstance() {
        return instance;
    }

    /** Test hook: the Kakao account that login signs in (null: nobody signs in). */
    public static void setAccount(User user) {
        account = user;
        if (user == null) AuthApiClient.getInstance().setToken(null);
    }

    public boolean isKakaoTalkLoginAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.kakao.talk", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void loginWithKakaoTalk(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        User user = account;
        handler.post(() -> {
            if (user == null) {
                callback.invoke(null, new ClientError(ClientErrorCause.Cancelled, "not signed in"));
            } else {
                OAuthToken token = new OAuthToken("token-" + user.getId());
                AuthApiClient.getInstance().setToken(token);
                callback.invoke(token, null);
            }
        });
    }

    public void me(Function2<? super User, ? super Throwable, Unit> callback) {
        handler.post(() -> {
            if (AuthApiClient.getInstance().hasToken() && account != null) callback.invoke(account, null);
            else callback.invoke(null, new ClientError(ClientErrorCause.TokenNotFound, "not signed in"));
        });
    }

    public void logout(Function1<? super Throwable, Unit> callback) {
        boolean hadToken = AuthApiClient.getInstance().hasToken();
        AuthApiClient.getInstance().setToken(null);
        handler.post(() -> callback.invoke(hadToken ? null : new ClientError(ClientErrorCause.TokenNotFound, "not signed in")));
    }
}

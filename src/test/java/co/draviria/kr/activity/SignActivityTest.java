package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.User;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.StringIds;
import app.resources2.ViewIds;
import appserver.AppServer;
import co.draviria.kr.R;
import co.draviria.kr.util.Applications;

/**
 * The launcher: its package-hash check shows the notice; behind it (the screen built as a normal start would leave
 * it) each sign-in path runs against the server stand-in: sn_k (this device's account), sn_g with new_user, jn,
 * sn_g again, sn_t (transfer), jn with a wrong friend code, init and nv.
 */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    SignActivity activity;

    @Before
    public void setUp() throws Exception {
        ScreenTestBase.openOwnDatabase();
        AppServer.start();
        activity = Robolectric.buildActivity(SignActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppServer.stop();
        UserApiClient.setAccount(null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** What the normal start (matching hash) sets up before the screen talks to the server. */
    void signedStart(String advertiseId) throws Exception {
        activity.crashlytics = FirebaseCrashlytics.getInstance();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder()
                .requestIdToken(activity.getString(R.string.default_web_client_id)).requestEmail().build();
        java.lang.reflect.Field client = SignActivity.class.getDeclaredField("googleSignInClient");
        client.setAccessible(true);
        client.set(activity, GoogleSignIn.getClient(activity, gso));
        Applications.preference.put("advertiseId", advertiseId);
    }

    void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.POST_NOTIFICATIONS, "android.permission.ACTIVITY_RECOGNITION");
    }

    String nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theLauncherShowsItsNoticeWhenThePackageHashMatchesNeitherValue() {
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.rooting), text(notice, ViewIds.dialog_title));

        notice.findViewById(ViewIds.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStartAsksForConsentAndPermissionsThenSignsInThisDevicesAccountAndGoesOnToTheMainScreen() throws Exception {
        signedStart("demo-device");
        activity.appStart();

        // the privacy consent, then the permission notice; confirming asks for the permissions
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.access_privacy_pop), text(consent, ViewIds.dialog_title));
        consent.findViewById(ViewIds.btn_confirm).performClick();
        Dialog permissions = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(StringIds.access_permission), text(permissions, ViewIds.dialog_title));
        permissions.findViewById(ViewIds.btn_confirm).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.POST_NOTIFICATIONS));
        grant();
        int[] granted = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        // nv, then sn_k signs in the account of this device
        waitFor(() -> MainActivity.class.getName().equals(nextStarted()));
        assertEquals("10001", Applications.preference.getValue("userId", ""));
        assertEquals("demo-device", Applications.preference.getValue("adId", ""));
        assertEquals("1", Applications.ePreference.getValue("version_c", ""));
        assertTrue(Applications.preference.getValue("app_access", false));
        // init and atmt_n were answered too: the first-start settings and the ad settings' version are kept
        waitFor(() -> Applications.preference.getValue("first_setting", false) && "1".equals(Applications.ePreference.getValue("atm_ud", "")));
        assertEquals(100, Applications.preference.getValue("join_cash", 0));
    }

    @Test
    public void anUnknownDeviceGetsTheSignInButtons() throws Exception {
        signedStart("device-unknown");
        grant();
        activity.firstInit();

        // sn_k: no_user; the caller shows the sign-in buttons (Google, as ktl is N)
        waitFor(() -> activity.findViewById(R.id.btns).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_group_google).getVisibility());
        assertEquals("", Applications.preference.getValue("userId", ""));
    }

    @Test
    public void aNewGoogleAccountJoinsThenSignsInAgainAndMovesToAnotherDevice() throws Exception {
        signedStart("device-1");
        grant();
        Applications.preference.put("adId", "device-1");
        Applications.preference.put("gid", "Gnew-account");

        activity.GLogin();
        // new_user: the join question, then the friend-code step, skipped with "later"
        waitFor(() -> ShadowDialog.getLatestDialog() != null && app.getString(R.string.join_title).equals(text(ShadowDialog.getLatestDialog(), ViewIds.dialog_title)));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_ok).performClick();
        Dialog friend = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.title_friend), text(friend, ViewIds.dialog_title));
        friend.findViewById(ViewIds.btn_cancel).performClick();

        waitFor(() -> app.getString(R.string.congratulation).equals(text(ShadowDialog.getLatestDialog(), ViewIds.dialog_title)));
        String userId = Applications.preference.getValue("userId", "");
        assertTrue(userId, Long.parseLong(userId) > 10001);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_ok).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());

        // the same Google account on this device signs in (sn_g)
        Applications.preference.put("userId", "");
        activity.GLogin();
        waitFor(() -> MainActivity.class.getName().equals(nextStarted()));
        assertEquals(userId, Applications.preference.getValue("userId", ""));

        // on another device the server asks to move the account (transfer); ok moves it (sn_t)
        Applications.preference.put("userId", "");
        Applications.preference.put("adId", "device-2");
        activity.GLogin();
        waitFor(() -> app.getString(R.string.g_transfer_title).equals(text(ShadowDialog.getLatestDialog(), ViewIds.dialog_title)));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_ok).performClick();
        waitFor(() -> MainActivity.class.getName().equals(nextStarted()));
        assertEquals(userId, Applications.preference.getValue("userId", ""));
    }

    @Test
    public void theGoogleButtonAsksForAGoogleAccount() throws Exception {
        signedStart("device-g");
        grant();
        activity.firstInit();
        waitFor(() -> activity.findViewById(R.id.btns).getVisibility() == android.view.View.VISIBLE);

        activity.findViewById(R.id.tv_user_agree).performClick();
        activity.findViewById(R.id.tv_privacy_agree).performClick();
        activity.findViewById(R.id.btn_join).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, asked.requestCode);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", asked.intent.getComponent().getClassName());
    }

    @Test
    public void aKakaoAccountSignsInThroughTheKakaoButton() throws Exception {
        signedStart("device-k");
        grant();
        activity.firstInit();
        waitFor(() -> activity.findViewById(R.id.btns).getVisibility() == android.view.View.VISIBLE);
        PackageInfo talk = new PackageInfo();
        talk.packageName = "com.kakao.talk";
        talk.applicationInfo = new android.content.pm.ApplicationInfo();
        talk.applicationInfo.packageName = "com.kakao.talk";
        shadowOf(app.getPackageManager()).installPackage(talk);
        UserApiClient.setAccount(new User(777L));

        activity.findViewById(R.id.tv_user_agree).performClick();
        activity.findViewById(R.id.tv_privacy_agree).performClick();
        activity.findViewById(R.id.btn_kakao_join).performClick();

        // gid K777 is new: the join question follows, as for Google
        waitFor(() -> ShadowDialog.getLatestDialog() != null && app.getString(R.string.join_title).equals(text(ShadowDialog.getLatestDialog(), ViewIds.dialog_title)));
        assertEquals("K777", Applications.preference.getValue("gid", ""));
    }

    @Test
    public void aWrongFriendCodeIsRefused() throws Exception {
        signedStart("device-3");
        grant();
        Applications.preference.put("adId", "device-3");
        Applications.preference.put("gid", "Gfriendless");
        activity.Join("zzzzzzzz");
        waitFor(() -> activity.getString(R.string.no_friend_code).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("", Applications.preference.getValue("userId", ""));
    }

    @Test
    public void aQuizInvitationLinkKeepsWhoInvitedAndTheQuiz() throws Exception {
        activity.setIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "https://invite.example/?link=" + android.net.Uri.encode("https://quiz.example/?q1=Amy&q2=q7"))));
        activity.checkLink();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Amy", Applications.preference.getValue("quiz_invite_name", ""));
        assertEquals("q7", Applications.preference.getValue("quiz_invite_id", ""));
    }
}

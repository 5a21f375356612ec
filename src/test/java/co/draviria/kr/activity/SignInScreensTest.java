package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.resources2.StringIds;
import app.resources2.ViewIds;
import appserver.AppServer;
import co.draviria.kr.util.Applications;

/** The screens behind the launcher: e-mail sign-in (sn_s), the mail request (nlt), the two web pages and the ad link. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ScreenTestBase.openOwnDatabase();
        AppServer.start();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theIdAndPasswordSignInStoresTheAccountAndOpensTheMainScreenAndAWrongPasswordIsRefused() throws Exception {
        Applications.preference.put("adId", "demo-device");
        SignLoginActivity activity = Robolectric.buildActivity(SignLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.et_userid)).setText("10001");
        ((EditText) activity.findViewById(ViewIds.et_userpw)).setText("wrong");
        activity.findViewById(ViewIds.btn_login).performClick();
        waitFor(() -> app.getString(StringIds.error_login).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Applications.preference.getValue("userId", ""));

        ((EditText) activity.findViewById(ViewIds.et_userpw)).setText("demo-pass");
        activity.findViewById(ViewIds.btn_login).performClick();
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        assertEquals("10001", Applications.preference.getValue("userId", ""));
        assertEquals("cp10001", Applications.preference.getValue("cpid", ""));
    }

    @Test
    public void theMailRequestIsSentAndAnEmptyOneGetsTheServersMessage() throws Exception {
        NotLoginTActivity activity = Robolectric.buildActivity(NotLoginTActivity.class).setup().get();
        WebView web = activity.findViewById(ViewIds.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("requestMailSend"));

        activity.requestMail("", "", "", "", "", "", "", "", "", "");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Support", ((TextView) refused.findViewById(ViewIds.dialog_title)).getText().toString());
        refused.dismiss();

        activity.requestMail("me@example.com", "", "010-0000-0000", "", "", "", "", "", "", "");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("고객지원에게 전달하였습니다.", ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_desc)).getText().toString());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("#success"));
    }

    @Test
    public void theTermsAndPrivacyScreensLoadTheirPagesFromTheServer() throws Exception {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        String termsUrl = shadowOf((WebView) terms.findViewById(ViewIds.webview)).getLastLoadedUrl();
        assertEquals("http://b.backend.example/user.html?country=KR", termsUrl);
        assertTrue(page(termsUrl).contains("Terms of use"));

        PrivateActivity privacy = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        String privacyUrl = shadowOf((WebView) privacy.findViewById(ViewIds.webview)).getLastLoadedUrl();
        assertEquals("http://b.service.example/privacy.html?country=KR", privacyUrl);
        assertTrue(page(privacyUrl).contains("Privacy policy"));

        privacy.findViewById(ViewIds.btn_back).performClick();
        assertTrue(privacy.isFinishing());
    }

    /** What the web view would show: the page the stand-in serves at that address. */
    static String page(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void theAdLinkOfASignedInUserOpensTheMainScreenWithTheAd() {
        Applications.preference.put("userId", "10001");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cayad://open?adno=42&type=ad"));
        CYADActivity activity = Robolectric.buildActivity(CYADActivity.class, link).setup().get();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("CAY_AD", main.getAction());
        assertEquals("42", main.getStringExtra("adno"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherTypeOfLinkOpensTheLandingPageWithTheWholeAdNumber() {
        Applications.preference.put("userId", "10001");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cayad://open?adno=42%26af_sub1%3D9&type=web"));
        Robolectric.buildActivity(CYADActivity.class, link).setup();

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("42&af_sub1=9", view.getData().getQueryParameter("af_sub2"));
        assertEquals("10001", view.getData().getQueryParameter("af_sub1"));
    }
}

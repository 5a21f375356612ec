package com.mitetix.nstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.mitetix.nstation.ui.activity.DetailActivity;
import com.mitetix.nstation.ui.activity.NStationActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import nstation.IdResources;
import nstation.NStationServer;
import nstation.NStationSdk;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.webkit.WebView;
import java.util.Map;
import com.mitetix.nstation.ui.activity.BenefitsReceivedActivity;
import com.mitetix.nstation.ui.activity.RequestActivity;
import com.mitetix.nstation.ui.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NStationTest {
    static final String USER = "user-1";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        NStationServer.start();
        campaign.CampaignPresenter.Companion.setInstance(null);
        // as MissionActivity does before it starts NStationActivity
        NStationSdk.init(app, 7, 3, -1, USER);
        NStationSdk.setBenefitsType(NStationSdk.TYPE_BENEFITS_DISPLAY_LIST_TOP);
    }

    @After
    public void tearDown() {
        NStationServer.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    Activity openList() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(NStationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(IdResources.rv_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return activity;
    }

    @Test
    public void nstationOpensWithTheCampaignListAndTheTotal() throws Exception {
        Activity activity = openList();
        RecyclerView list = activity.findViewById(IdResources.rv_list);
        // three campaigns on the first tab (the CPS one is on the purchase tab), then the footer
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("날씨 앱 설치하기", text(list.getChildAt(0), IdResources.tv_name));
        assertEquals("+300 P", text(list.getChildAt(0), IdResources.tv_point));
        // every kept campaign counts, the CPS one included
        assertEquals("2,000 P", text(activity.getWindow().getDecorView(), IdResources.tv_coins_value));
        assertEquals("엔스테이션", text(activity.getWindow().getDecorView(), IdResources.tv_ns_title));
    }

    @Test
    public void listShowsTheErrorCodeWhenTheServerRefuses() throws Exception {
        NStationSdk.init(app, 7, 3, -1, USER);
        app.getSharedPreferences("NStationSDK", 0).edit().putInt("PREFER_MKEY", 0).apply();
        Activity activity = Robolectric.buildActivity(NStationActivity.class).setup().get();
        View error = activity.findViewById(IdResources.ll_error_refresh);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Error Code : 401", text(error, IdResources.tv_error_code));
    }

    @Test
    public void detailJoinsAnInstallCampaignAndTheInstallEarnsTheReward() throws Exception {
        Activity list = openList();
        RecyclerView rv = list.findViewById(IdResources.rv_list);
        rv.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        TextView join = detail.findViewById(IdResources.tv_join);
        assertEquals("참여하기", join.getText().toString());
        await(join::hasOnClickListeners);
        join.performClick();
        // the join opens the landing page and watches the install
        await(() -> "참여 확인".contentEquals(join.getText()));
        Intent landing = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://nstation.example/landing?campid=101", landing.getDataString());
        assertEquals(1, NStationServer.state(USER, 101));

        // the campaign's app gets installed
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.example.weather";
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather")));
        await(() -> NStationServer.state(USER, 101) == 3);

        // joining again now asks for the state, which pays the reward
        campaign.CampaignPresenter.Companion.getInstance().joinCampaign(
                detailIntent.getParcelableExtra(campaign.ApiConstantsKt.EXTRA_CAMPAIGN, com.mitetix.nstation.model.Campaign.class));
        await(() -> NStationServer.state(USER, 101) == 4);
        assertEquals("참여가 완료되었습니다.", dialogMessage());
    }

    /** The message of the latest dialog that shows one (a list reload may show its progress dialog after it). */
    static String dialogMessage() throws InterruptedException {
        await(() -> message() != null);
        return message();
    }

    static String message() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView m = shown.get(i).findViewById(android.R.id.message);
            if (m != null) return m.getText().toString();
        }
        return null;
    }

    @Test
    public void webCampaignCountsDownThenConvertsAndThePollSeesIt() throws Exception {
        Activity list = openList();
        RecyclerView rv = list.findViewById(IdResources.rv_list);
        // the sign-up campaign opens in the in-app web view
        rv.getChildAt(1).performClick();
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("user-1-102", web.getStringExtra("subParam"));

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = activity.findViewById(IdResources.web_view);
        assertEquals("http://nstation.example/landing?campid=102", shadowOf(webView).getLastLoadedUrl());
        // the finished page starts the countdown; the gauge fills in retentionsec (5 s), then the conversion is sent and
        // the poll finds the reward state
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        await(() -> NStationServer.state(USER, 102) == 3);
        assertEquals("이미 참여하셨습니다. 이벤트 페이지를 확인해 주세요.", dialogMessage());
        assertEquals("0", activity.timerText.getText().toString());
        assertEquals(View.GONE, activity.timerView.getVisibility());
    }

    @Test
    public void participationRequestIsSentWithTheForm() throws Exception {
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        await(() -> text(root, IdResources.tv_agree_contents).length() > 0);
        activity.setRequestType("기타");
        ((TextView) root.findViewById(IdResources.et_name)).setText("홍길동");
        ((TextView) root.findViewById(IdResources.et_phone_number)).setText("01012345678");
        ((TextView) root.findViewById(IdResources.et_email)).setText(" hong@example.com ");
        ((TextView) root.findViewById(IdResources.et_input_inquiry)).setText("적립이 안 됐어요");
        View send = root.findViewById(IdResources.tv_positive);
        assertTrue(!send.isEnabled());
        ((android.widget.CheckBox) root.findViewById(IdResources.cb_agree)).setChecked(true);
        send.performClick();
        assertEquals("문의가 접수되었습니다.", dialogMessage());
        Map<String, String> sent = NStationServer.inquiries(USER).get(0);
        assertEquals("etc", sent.get("cstype"));
        assertEquals("hong@example.com", sent.get("email"));
        assertEquals("0", sent.get("campid"));
    }

    @Test
    public void requestRefusesAPhoneNumberWithHyphens() throws Exception {
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        activity.setRequestType("기타");
        ((TextView) root.findViewById(IdResources.et_name)).setText("홍길동");
        ((TextView) root.findViewById(IdResources.et_phone_number)).setText("010-1234-5678");
        ((TextView) root.findViewById(IdResources.et_email)).setText("hong@example.com");
        ((TextView) root.findViewById(IdResources.et_input_inquiry)).setText("문의");
        ((android.widget.CheckBox) root.findViewById(IdResources.cb_agree)).setChecked(true);
        root.findViewById(IdResources.tv_positive).performClick();
        assertEquals("휴대폰 번호 형식이 올바르지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(NStationServer.inquiries(USER).isEmpty());
    }

    @Test
    public void benefitsReceivedListsThePaidRewardsByKind() throws Exception {
        NStationServer.pay(USER, 101);
        NStationServer.pay(USER, 104);
        BenefitsReceivedActivity activity = Robolectric.buildActivity(BenefitsReceivedActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(IdResources.rv_list);
        await(() -> rv.getChildCount() == 2);
        assertEquals("날씨 앱 설치하기", text(rv.getChildAt(0), IdResources.tv_name));
        assertEquals("300 P", text(rv.getChildAt(0), IdResources.tv_reward_price));
        assertEquals(java.time.LocalDate.now().toString(), text(rv.getChildAt(0), IdResources.tv_date));
        // purchase benefits only (rewardtype 2)
        activity.tvBenefitsKind.setText("구매 혜택");
        activity.setList(activity.tvPeriod.getText().toString());
        await(() -> rv.getChildCount() == 1);
        assertEquals("1,000 P", text(rv.getChildAt(0), IdResources.tv_reward_price));
    }
}

package kr.co.cyvevia.sdk.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.common.Common;
import kr.co.cyvevia.sdk.offerwall.core.PointClickAd;
import kr.co.cyvevia.sdk.offerwall.core.events.PackageReceiver;
import kr.co.cyvevia.sdk.offerwall.core.models.AdItem;
import kr.co.cyvevia.sdk.offerwall.ui.activities.ActionMoreActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.AdItemDetailActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.FinishQnARegisterActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.FloatingCpcActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallMainActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallWebViewActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickSplashActivity;
import kr.co.cyvevia.sdk.offerwall.ui.fragments.CommonAdListFragment;
import kr.co.cyvevia.sdk.offerwall.ui.fragments.RegisterQnAFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pointclick.PointClickServer;
import res.IdRes;
import tracker.AdJoinTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointClickOfferwallTest {
    static final String PLACEMENT = "placement-7", USER = "user-1";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PointClickServer.start();
        PointClickServer.reset();
        // the offerwall's process-wide state outlives an activity; start each test from a fresh process
        Common.commonInstance = null;
        Common.mainActivity = null;
        Common.webViewActivity = null;
        Common.moreActivity = null;
        Common.splashActivity = null;
        Common.itemDetailActivity = null;
        AdJoinTracker.instance = null;
        // what the device's merged manifest does with picasso's provider: Picasso.get() takes its context from it
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void tearDown() {
        PointClickServer.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** As MissionActivity does: the install receiver, init with the app's code and the user, then showOfferwall. */
    PointClickOfferwallMainActivity openOfferwall() throws InterruptedException {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        app.registerReceiver(new PackageReceiver(), filter, Context.RECEIVER_EXPORTED);
        PointClickAd.init(PLACEMENT, USER);
        Activity mission = Robolectric.buildActivity(Activity.class).setup().get();
        PointClickAd.showOfferwall(mission, "Draviria", 5);
        Intent intent = shadowOf(mission).getNextStartedActivity();
        assertEquals(PointClickOfferwallMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PointClickOfferwallMainActivity.class, intent).setup().get();
    }

    static RecyclerView list(PointClickOfferwallMainActivity activity, int page) throws InterruptedException {
        await(() -> activity.pagerAdapter != null && activity.getSupportFragmentManager().getFragments().size() > page);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            CommonAdListFragment fragment = (CommonAdListFragment) f;
            if (fragment.adKind == kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_AD_KIND.getAdKindByTabPosition(page)) {
                await(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0 && fragment.recyclerView.getChildCount() > 0);
                return fragment.recyclerView;
            }
        }
        throw new AssertionError("no page " + page);
    }

    @Test
    public void offerwallOpensFromTheMissionScreenWithItsCardListTabsAndTotal() throws Exception {
        PointClickOfferwallMainActivity activity = openOfferwall();
        View root = activity.getWindow().getDecorView();
        RecyclerView all = list(activity, 0);

        assertEquals("Draviria", text(root, IdRes.tv_action_bar_main_title));
        assertEquals(3, activity.tlAdType.getTabCount());
        assertEquals("쇼핑형", activity.tlAdType.getTabAt(2).getText());
        assertEquals(6, all.getAdapter().getItemCount());
        assertEquals("퍼즐 나라 설치하기", text(all.getChildAt(0), IdRes.tv_ad_title));
        assertEquals("설치 후 실행 시 적립", text(all.getChildAt(0), IdRes.tv_join_ad_condition));
        assertEquals("150", text(all.getChildAt(0), IdRes.tv_join_ad_profit));
        // every ad of the ALL page counts into the total
        await(() -> text(root, IdRes.tv_total_available_reward_point_value).equals("3,710"));
        assertEquals("P", text(root, IdRes.tv_total_available_reward_point_unit));
        // the user has not agreed yet: the privacy dialog is up
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the shopping tab turns the pager to the page that lists the shopping ad only
        activity.tlAdType.getTabAt(2).select();
        assertEquals(2, activity.vpAdList.getCurrentItem());
        RecyclerView shopping = list(activity, 2);
        assertEquals(1, shopping.getAdapter().getItemCount());
        assertEquals("쇼핑몰 첫 구매", text(shopping.getChildAt(0), IdRes.tv_ad_title));
    }

    @Test
    public void mediaInfoPicksTheLayoutAndTheSplash() throws Exception {
        PointClickServer.setMedia(PLACEMENT, "INTERSTITIAL", true);
        PointClickOfferwallMainActivity activity = openOfferwall();
        await(() -> activity.interstitialAdapter != null && activity.interstitialAdapter.getCount() == 6);
        assertEquals(View.VISIBLE, activity.rlFullscreenArea.getVisibility());
        assertEquals(View.GONE, activity.rlTabArea.getVisibility());
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(PointClickSplashActivity.class.getName(), splash.getComponent().getClassName());

        // "do not show today" keeps the splash away on the next opening
        PointClickSplashActivity splashActivity = Robolectric.buildActivity(PointClickSplashActivity.class, splash).setup().get();
        splashActivity.tvDoNotShowToday.performClick();
        activity.showSplashIfNeeded();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adDetailJoinsAnAdAndAnInstallConfirmsIt() throws Exception {
        PointClickOfferwallMainActivity activity = openOfferwall();
        RecyclerView all = list(activity, 0);
        // agree in the privacy dialog, then the rows open their details
        Dialog privacy = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) content.getChildAt(1)).performClick();
        assertFalse(privacy.isShowing());

        all.getChildAt(0).performClick();
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AdItemDetailActivity.class.getName(), open.getComponent().getClassName());
        AdItemDetailActivity detail = Robolectric.buildActivity(AdItemDetailActivity.class, open).setup().get();
        assertEquals("퍼즐 나라 설치하기", detail.tvAdTitle.getText().toString());
        assertEquals("150", detail.tvJoinAdProfit.getText().toString());
        await(() -> PointClickServer.hits("1001") == 1);

        // an install ad whose app is missing: the join is kept and the store opens (clicks within a second of the
        // last one, here of the device's start, are dropped)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.rlJoinAdButtonArea.performClick();
        await(() -> Common.sdk.hasSavedAction("1001", "INSTALL"));
        await(() -> PointClickServer.joined(PLACEMENT, USER).contains("1001"));

        // the app arrives: the receiver confirms the join, the server rewards it and the saved join is dropped
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzle")));
        await(() -> !Common.sdk.hasSavedAction("1001", "INSTALL"));
        detail.requestCheckIfRewarded();
        await(() -> detail.tvJoinAdProfitUnit.getText().toString().equals("참여완료"));

        // a second join of a rewarded ad is refused by the server: the detail falls back to its join button
        detail.updateJoinState(false);
        detail.lastClickTime = -10_000L;
        activity.requestAdJoinCheck(detail, detail, kr.co.cyvevia.sdk.offerwall.core.consts.REQUEST_KIND.BASIC_CHECK_AOS, USER, "1001");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "이미 적립된 광고입니다.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void webViewOfferwallLoadsItsPageAndKeepsTheJoinsItsPageReports() throws Exception {
        Intent intent = new Intent(app, PointClickOfferwallWebViewActivity.class)
                .putExtra("placement_uid", PLACEMENT).putExtra("picker_uid", USER).putExtra("btn_template", 6);
        PointClickOfferwallWebViewActivity activity = Robolectric.buildActivity(PointClickOfferwallWebViewActivity.class, intent).setup().get();
        WebView web = activity.webView;
        assertEquals("https://ow-api.example/v2/front?placement_uid=placement-7&picker_uid=user-1&point_color=green",
                shadowOf(web).getLastLoadedUrl());

        PointClickOfferwallWebViewActivity.JsBridge bridge = (PointClickOfferwallWebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("Android");
        assertTrue(bridge.getSdkInfo().contains("\"picker_uid\":\"user-1\""));
        // the page's join of an app that is not installed is kept until the install
        bridge.checkAppInstall("com.example.rpg", "CPE", "1003");
        assertTrue(Common.sdk.hasSavedAction("1003", "ENGAGE"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        app.registerReceiver(new PackageReceiver(), filter, Context.RECEIVER_EXPORTED);
        // the server knows of no join yet, so the confirm is refused and the join stays saved
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.rpg")));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("참여 확인: 이미 참여했거나 참여할 수 없는 광고입니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(Common.sdk.hasSavedAction("1003", "ENGAGE"));
    }

    @Test
    public void webViewOfferwallPageOpeningALinkNoAppHandlesKeepsTheScreen() throws Exception {
        Intent intent = new Intent(app, PointClickOfferwallWebViewActivity.class)
                .putExtra("placement_uid", PLACEMENT).putExtra("picker_uid", USER);
        PointClickOfferwallWebViewActivity activity = Robolectric.buildActivity(PointClickOfferwallWebViewActivity.class, intent).setup().get();
        PointClickOfferwallWebViewActivity.JsBridge bridge = (PointClickOfferwallWebViewActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android");
        // as on a device, a link that no installed app handles is refused
        shadowOf(app).checkActivities(true);
        bridge.open("market://details?id=com.example.none");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webViewOfferwallPopupReportsProgressBeforeItHasAUrl() throws Exception {
        Intent intent = new Intent(app, PointClickOfferwallWebViewActivity.class)
                .putExtra("placement_uid", PLACEMENT).putExtra("picker_uid", USER);
        PointClickOfferwallWebViewActivity activity = Robolectric.buildActivity(PointClickOfferwallWebViewActivity.class, intent).setup().get();
        WebView web = activity.webView;
        // the page's window.open: the engine asks for a window, then reports the new window's progress before it has a URL
        WebView.WebViewTransport transport = web.new WebViewTransport();
        shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        WebView popup = transport.getWebView();
        shadowOf(popup).getWebChromeClient().onProgressChanged(popup, 10);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void floatingCpcShowsOneClickAdAndItsTapJoinsIt() throws Exception {
        Intent intent = new Intent(app, FloatingCpcActivity.class)
                .putExtra("placement_uid", PLACEMENT).putExtra("picker_uid", USER).putExtra("btn_template", 2);
        ActivityController<FloatingCpcActivity> controller = Robolectric.buildActivity(FloatingCpcActivity.class, intent).setup();
        FloatingCpcActivity activity = controller.get();
        await(() -> "1005".equals(activity.adKey) && PointClickServer.hits("1005") == 1);
        assertEquals("오늘의 특가 보기", activity.titleText.getText().toString());
        assertEquals("+ 10 P 받기", activity.pointButton.getText().toString());
        activity.pointButton.performClick();
        await(() -> PointClickServer.joined(PLACEMENT, USER).contains("1005"));
        controller.destroy();
    }

    @Test
    public void questionIsValidatedRegisteredAndFinished() throws Exception {
        PointClickOfferwallMainActivity main = openOfferwall();
        list(main, 0);
        // the user joined an ad, so it can be asked about
        Common.connection.fetchPostbackPage("offerwall", "check", "1", PLACEMENT, "1002", "", USER, "", "AUTO").blockingGet();

        main.btnMoveToMore.performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        ActionMoreActivity moreActivity = Robolectric.buildActivity(ActionMoreActivity.class, more).setup().get();
        moreActivity.tlActionMoreMenu.getTabAt(1).select();
        RegisterQnAFragment[] form = new RegisterQnAFragment[1];
        await(() -> {
            for (Fragment f : moreActivity.getSupportFragmentManager().getFragments())
                if (f instanceof RegisterQnAFragment) form[0] = (RegisterQnAFragment) f;
            return form[0] != null && form[0].adapter.getCount() == 3;
        });
        RegisterQnAFragment qna = form[0];
        assertEquals("가계부 앱 회원가입", ((AdItem) qna.adapter.getItem(2)).getAdName());

        qna.qnaAdListSpinner.setSelection(2);
        qna.etInputQuestions.setText("적립이 안 됐어요");
        qna.etInputName.setText("김민수");
        qna.etInputEmailAddress.setText("kim@");
        qna.etInputContactNumber.setText("010-1234-5678");
        qna.btnRegisterQna.performClick();
        assertEquals(View.VISIBLE, qna.tvCheckInputEmailAddress.getVisibility());
        assertEquals("올바른 이메일을 입력해 주세요.", qna.tvCheckInputEmailAddress.getText().toString());

        qna.etInputEmailAddress.setText("kim@example.com");
        assertEquals(View.GONE, qna.tvCheckInputEmailAddress.getVisibility());
        qna.checkBoxQnaAgreePrivacyPolicy.setChecked(true);
        qna.btnRegisterQna.performClick();
        await(() -> PointClickServer.questions(PLACEMENT, USER).size() == 1);
        List<Map<String, Object>> questions = PointClickServer.questions(PLACEMENT, USER);
        assertEquals(1, questions.size());
        assertEquals("1002", questions.get(0).get("ad_key"));
        assertEquals("적립이 안 됐어요", questions.get(0).get("message"));

        // as the form starts it on success, with the server's message
        Intent finish = new Intent(app, FinishQnARegisterActivity.class).putExtra("responseResultMessage", "문의가 접수되었습니다. (접수번호 1)");
        Robolectric.buildActivity(FinishQnARegisterActivity.class, finish).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("문의가 접수되었습니다. (접수번호 1)", shadowOf(done).getMessage().toString());
    }

    @Test
    public void questionFormRulesCheckEachFieldInTurn() throws Exception {
        PointClickOfferwallMainActivity main = openOfferwall();
        list(main, 0);
        main.btnMoveToMore.performClick();
        ActionMoreActivity moreActivity = Robolectric.buildActivity(ActionMoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RegisterQnAFragment[] form = new RegisterQnAFragment[1];
        await(() -> {
            for (Fragment f : moreActivity.getSupportFragmentManager().getFragments())
                if (f instanceof RegisterQnAFragment) form[0] = (RegisterQnAFragment) f;
            return form[0] != null;
        });
        RegisterQnAFragment qna = form[0];
        // the prompt entry has no ad key; "기타 문의" (key 0) may be asked about
        assertEquals(1, qna.validateInput());
        qna.qnaAdListSpinner.setSelection(1);
        assertEquals(2, qna.validateInput());
        qna.etInputQuestions.setText("문의");
        qna.etInputName.setText(" ");
        assertEquals(3, qna.validateInput());
        qna.etInputName.setText("Kim2");
        qna.etInputEmailAddress.setText("a@b.co");
        assertEquals(5, qna.validateInput());
        qna.etInputContactNumber.setText("0212345678");
        assertEquals(6, qna.validateInput());
        qna.etInputName.setText("Kim Min");
        qna.etInputEmailAddress.setText("A@b.co");
        assertEquals(7, qna.validateInput());
        qna.etInputEmailAddress.setText("a@b.co");
        qna.etInputContactNumber.setText("010-123-45678");
        assertEquals(8, qna.validateInput());
        qna.etInputContactNumber.setText("010-1234-5678");
        assertEquals(-1, qna.validateInput());
        // without the agreement nothing is sent
        qna.btnRegisterQna.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("개인정보 수집에 동의해 주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(PointClickServer.questions(PLACEMENT, USER).isEmpty());
    }
}

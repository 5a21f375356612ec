package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.fragment.app.FragmentActivity;
import com.tnkfactory.ad.basic.TnkAdListItemNormal;
import com.tnkfactory.ad.off.OffApi;
import com.tnkfactory.ad.off.data.AdJoinInfoVo;
import com.tnkfactory.ad.off.data.AdListVo;
import com.tnkfactory.ad.off.data.CampaignItemVo;
import com.tnkfactory.ad.off.data.PayForInstallVo;
import com.tnkfactory.ad.rwd.Resources;
import com.tnkfactory.ad.rwd.Settings;
import com.tnkfactory.ad.rwd.TnkCore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TnkOfferwallTest {

    /** The test's own offerwall server: it keeps the joins and the points of each user. */
    static class Server implements OffApi {
        final List<AdListVo> ads = new ArrayList<>();
        final Set<String> joined = Collections.synchronizedSet(new HashSet<>());
        final List<String> started = Collections.synchronizedList(new ArrayList<>());
        volatile int points;

        AdListVo ad(long appId) {
            for (AdListVo ad : ads) if (ad.getAppId() == appId) return ad;
            throw new IllegalArgumentException("no ad " + appId);
        }
        @Override public void applicationStarted(String packageName, String userName) { started.add(packageName + "/" + userName); }
        @Override public List<AdListVo> adList(String userName) { return new ArrayList<>(ads); }
        @Override public AdJoinInfoVo joinInfo(String userName, long appId) {
            AdListVo ad = ad(appId);
            return new AdJoinInfoVo(ad.getActionText(), "market://details?id=" + ad.getApp_pkg());
        }
        @Override public void join(String userName, long appId) { joined.add(userName + "/" + appId); }
        @Override public void payForAttend(String userName, long appId) { points += ad(appId).getPoint(); }
        @Override public PayForInstallVo rewardForInstall(String userName, long appId, long campaignId) {
            if (!joined.contains(userName + "/" + appId)) return new PayForInstallVo("N", 0);
            points += ad(appId).getPoint();
            return new PayForInstallVo("Y", ad(appId).getPoint());
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Server server = new Server();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private OffApi kitApi;

    /** Starts an activity; tearDown destroys it, so the shared repository keeps no observer of a finished test. */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static AdListVo ad(long appId, String title, String pkg, int actionId, int point) {
        return new AdListVo(appId, title, pkg, actionId, title + ": install and run", point,
                Arrays.asList(new CampaignItemVo(appId * 10, 0, false)));
    }

    @Before
    public void setUp() {
        server.ads.add(ad(1, "Game", "com.example.game", 0, 300));
        server.ads.add(ad(2, "Shop", "com.example.shop", 3, 200));
        server.ads.add(ad(3, "News", "", 101, 10));
        kitApi = TnkCore.getOffRepository().getApi();
        TnkCore.getOffRepository().setApi(server);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        TnkCore.getOffRepository().setApi(kitApi);
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Opens the offerwall as MissionActivity does and waits for its list. */
    private ListView openOfferwall(int rows) {
        FragmentActivity mission = open(FragmentActivity.class, null);
        TnkOfferwall offerwall = new TnkOfferwall(mission);
        offerwall.setUserName("user-7");
        offerwall.startOfferwallActivity(mission);
        Intent started = shadowOf(mission).getNextStartedActivity();
        assertEquals(TnkOfferwallActivity.class.getName(), started.getComponent().getClassName());

        TnkOfferwallActivity activity = open(TnkOfferwallActivity.class, started);
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ListView listView = (ListView) list.getChildAt(0);
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == rows);
        return listView;
    }

    private static String title(ListView listView, int position) {
        return ((TnkAdListItemNormal) listView.getAdapter().getView(position, null, listView)).getTitle().getText().toString();
    }

    private static void tap(ListView listView, int position) {
        listView.performItemClick(null, position, listView.getAdapter().getItemId(position));
    }

    private static AlertDialog confirmLatest(String expectedMessage) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(expectedMessage, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // the button's listener runs from the main looper
        return dialog;
    }

    @Test
    public void setUpWithTheUserReportsTheStartForThatUser() {
        TnkOfferwall offerwall = new TnkOfferwall(app);
        offerwall.setUserName("user-7");
        offerwall.applicationStarted();

        await(() -> !server.started.isEmpty());
        assertEquals(app.getPackageName() + "/user-7", server.started.get(0));
        assertEquals("user-7", Settings.INSTANCE.getUserName(app));
    }

    @Test
    public void theListShowsTheServersAdsLessTheHiddenApps() {
        Settings.INSTANCE.addHiddenApp(app, 2);
        ListView listView = openOfferwall(2);
        assertEquals("Game", title(listView, 0));
        assertEquals("News", title(listView, 1));
    }

    @Test
    public void withoutAServerTheListShowsTheError() {
        TnkCore.getOffRepository().setApi(null);
        FragmentActivity mission = open(FragmentActivity.class, null);
        new TnkOfferwall(mission).startOfferwallActivity(mission);
        open(TnkOfferwallActivity.class, shadowOf(mission).getNextStartedActivity());

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(Resources.getResources().getError_no_server(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tappingAnAdJoinsItAfterBothConfirmsAndOpensItsMarketPage() {
        ListView listView = openOfferwall(3);
        FragmentActivity activity = (FragmentActivity) listView.getContext();
        tap(listView, 0);
        confirmLatest("Game\n\nGame: install and run");            // the detail
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Game: install and run".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertTrue(server.joined.isEmpty());
        confirmLatest("Game: install and run");                    // the action
        await(() -> server.joined.contains("user-7/1") && shadowOf(activity).peekNextStartedActivity() != null);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.game", market.getDataString());
    }

    @Test
    public void actionThreeJoinsWithoutTheActionStepAndAttendanceAdsPay() {
        ListView listView = openOfferwall(3);
        AlertDialog detail;
        tap(listView, 1);
        detail = confirmLatest("Shop\n\nShop: install and run");
        await(() -> server.joined.contains("user-7/2"));
        assertEquals(detail, ShadowAlertDialog.getLatestAlertDialog());    // no action dialog came up

        tap(listView, 2);
        confirmLatest("News\n\nNews: install and run");
        await(() -> server.points == 10);
        assertFalse(server.joined.contains("user-7/3"));
    }

    @Test
    public void anInstalledAppIsRewardedOnceItRunsAndOnlyIfFromAMarket() throws Exception {
        ListView listView = openOfferwall(3);
        FragmentActivity activity = (FragmentActivity) listView.getContext();
        tap(listView, 0);
        confirmLatest("Game\n\nGame: install and run");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Game: install and run".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        confirmLatest("Game: install and run");
        // the join opens the market's page once the server's answer is in
        await(() -> server.joined.contains("user-7/1") && shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).clearNextStartedActivities();

        // the user installs the app, not from a market first
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        AdListVo game = server.ad(1);
        String check = Resources.getResources().getInfo_check_run();
        tap(listView, 0);
        confirmLatest("Game\n\nGame: install and run");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && check.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        confirmLatest(check);
        assertEquals(Resources.getResources().getError_not_installed_through_market(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, server.points);

        app.getPackageManager().setInstallerPackageName("com.example.game", "com.android.vending");
        tap(listView, 0);
        confirmLatest("Game\n\nGame: install and run");
        await(() -> check.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        confirmLatest(check);
        assertEquals("com.example.game", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        await(() -> game.getCampaignItems().get(0).getPayYn());
        assertEquals(300, server.points);
    }

    @Test
    public void aLongPressHidesTheAppAndTheListIsReadAgainWithoutIt() {
        ListView listView = openOfferwall(3);
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Shop 광고를 목록에서 숨기시겠습니까?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> listView.getAdapter().getCount() == 2);
        assertEquals("News", title(listView, 1));
    }
}

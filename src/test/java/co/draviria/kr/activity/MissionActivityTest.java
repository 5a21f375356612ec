package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.MissionAdapter;
import app.common.Common;
import app.dialog.CpiPopup;
import app.dialog.PrizeDialog2;
import app.db.MissionItem;
import app.db.QuizItem;
import app.resources2.ViewIds;
import co.draviria.kr.R;
import co.draviria.kr.util.Applications;
import com.mitetix.nstation.ui.activity.NStationActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallMainActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallWebViewActivity;
import pointclick.PointClickServer;
import tracker.AdJoinTracker;

public class MissionActivityTest extends ScreenTestBase {

    @Test
    public void theMissionListShowsTheOffersAndAWallOpensItsOfferwall() throws Exception {
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        MissionAdapter adapter = (MissionAdapter) list.getAdapter();
        List<String> ads = new ArrayList<>();
        MissionItem tnk = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (!(adapter.getItem(i) instanceof MissionItem)) continue;
            MissionItem item = (MissionItem) adapter.getItem(i);
            ads.add(item.getAdNo());
            if ("tnkad".equals(item.getTask())) tnk = item;
        }
        assertTrue(ads.toString(), ads.contains("o1") && ads.contains("o2"));

        // the wall asks the server (ace) whether its offerwall is on, then opens it
        assertNotNull(ads.toString(), tnk);
        activity.offerWall(tnk);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tnkfactory.ad.TnkOfferwallActivity", next.getComponent().getClassName());
    }

    @Test
    public void anAdNetworkMissionIsBoundInAWideRow() throws Exception {
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        MissionItem network = new MissionItem();
        network.setViewType("ad_network");
        network.setName("Join the network");
        network.setTask("Sign up");
        network.setCash("30");
        list.setAdapter(new MissionAdapter(activity, new ArrayList<>(List.of(network))));
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Join the network", text(row, ViewIds.tv_ad));
        assertEquals("Sign up", text(row, ViewIds.tv_icon));
    }

    @Test
    public void aCpcMissionOpensItsPageAndIsPaidOnce() throws Exception {
        Applications.adno = "o1";   // a link to one mission opens it as a tap would
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && "http://b.adlanding.example/o1".equals(next.getDataString());
        });
        // its reward is asked for with the tap (cpc); the list read again marks it done
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                Object item = ((MissionAdapter) list.getAdapter()).getItem(i);
                if (item instanceof MissionItem && "o1".equals(((MissionItem) item).getAdNo())) return "N".equals(((MissionItem) item).getIsAction());
            }
            return false;
        });
    }

    @Test
    public void anInstallMissionSendsToTheMarketAndOnceInstalledAndRunIsPaid() throws Exception {
        Applications.adno = "o2";
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        // the first tap explains the mission; its button records the package and opens the market
        await(() -> ShadowDialog.getLatestDialog() instanceof CpiPopup && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_ok).performClick();
        assertEquals("market://details?id=com.example.sample", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(Applications.dbHelper.chkCPIPackage("com.example.sample"));

        // installed, the next tap runs the app and asks for the reward (cpi); the paid mission's record goes
        PackageInfo sample = new PackageInfo();
        sample.packageName = "com.example.sample";
        shadowOf(activity.getPackageManager()).installPackage(sample);
        Applications.adno = "o2";
        Robolectric.buildActivity(MissionActivity.class).setup();
        await(() -> Applications.dbHelper.chkCPIPackage("com.example.sample"));
    }

    @Test
    public void theMissionScreensExchangeIsMadeOnTheServerAndShowsItsPrize() throws Exception {
        havePoints(35);
        // the home screen's point notice opens the mission screen to exchange there
        Intent exchange = new Intent(RuntimeEnvironment.getApplication(), MissionActivity.class).setAction("DRAVIRIA_KR_MISSION_EXCHANGE");
        Robolectric.buildActivity(MissionActivity.class, exchange).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof PrizeDialog2 && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_confirm).performClick();
        assertEquals(25, Applications.preference.getValue("t_point", 0));
    }

    @Test
    public void aUserTheServerDoesNotKnowIsSignedOut() throws Exception {
        Applications.preference.put("userId", "99999");
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewIds.dialog_desc).equals(activity.getString(R.string.auto_logout_no_user)));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_ok).performClick();
        assertEquals(SignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Applications.preference.getValue("userId", ""));
    }

    @Test
    public void theOtherOfferwallsOpenFromTheMissionScreenAndClosingOneRefreshesTheBalance() throws Exception {
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        MissionItem wall = new MissionItem();
        wall.setTask("pointclick");
        activity.offerWall(wall);
        assertEquals(PointClickOfferwallMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // one wall a second
        wall.setTask("mitetix");
        activity.offerWall(wall);
        assertEquals(NStationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // AdPopcorn's wall (asked for with ace) reports its close: the home screen reads the balance again
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Applications.isHomeRefresh = false;
        wall.setTask("adpopcorn");
        activity.offerWall(wall);
        await(() -> Applications.isHomeRefresh);

        // the benefit wall (asked for with ace) opens the kit's feed
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        wall.setTask("benefit_offer");
        activity.offerWall(wall);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOnTheListsQuizOpensIt() throws Exception {
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++)
                if (((MissionAdapter) list.getAdapter()).getItem(i) instanceof QuizItem
                        && !((QuizItem) ((MissionAdapter) list.getAdapter()).getItem(i)).id.isEmpty()) return list.findViewHolderForAdapterPosition(i) != null;
            return false;
        });
        int row = 0;
        while (!(((MissionAdapter) list.getAdapter()).getItem(row) instanceof QuizItem) || ((QuizItem) ((MissionAdapter) list.getAdapter()).getItem(row)).id.isEmpty()) row++;
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizMainActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("q1", quiz.getStringExtra("id"));
    }

    @Test
    public void anInstallConfirmsTheJoinUnderThePlacementThatItWasSavedWith() throws Exception {
        PointClickServer.start();
        // the offerwall's process-wide state starts anew, as in a new process
        Common.commonInstance = null;
        AdJoinTracker.instance = null;
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        try {
            // the mission screen registers the install receiver and opens the offerwall of the app's placement
            MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
            MissionItem wall = new MissionItem();
            wall.setTask("pointclick");
            activity.offerWall(wall);
            Robolectric.buildActivity(PointClickOfferwallMainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            // the web-view offerwall of another placement keeps a join until its app is installed
            Intent page = new Intent(RuntimeEnvironment.getApplication(), PointClickOfferwallWebViewActivity.class)
                    .putExtra("placement_uid", "placement-7").putExtra("picker_uid", "10001").putExtra("btn_template", 6);
            PointClickOfferwallWebViewActivity web = Robolectric.buildActivity(PointClickOfferwallWebViewActivity.class, page).setup().get();
            Common.connection.fetchPostbackPage("offerwall", "check", "1", "placement-7", "1003", "", "10001", "", "AUTO").blockingGet();
            ((PointClickOfferwallWebViewActivity.JsBridge) shadowOf(web.webView).getJavascriptInterface("Android")).checkAppInstall("com.example.rpg", "CPE", "1003");

            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.rpg")));
            await(() -> !Common.sdk.hasSavedAction("1003", "ENGAGE"));
        } finally {
            PointClickServer.stop();
        }
    }
}

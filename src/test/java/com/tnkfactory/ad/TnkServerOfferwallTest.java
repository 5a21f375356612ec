package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.fragment.app.FragmentActivity;
import com.tnkfactory.ad.basic.TnkAdListItemNormal;
import com.tnkfactory.ad.off.data.PayForInstallVo;
import com.tnkfactory.ad.rwd.TnkCore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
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
import tnk.TnkServer;

/** The offerwall as the app calls it, against the server stand-in at tnk.example (stubs/server/tnk). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TnkServerOfferwallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TnkServer.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        TnkServer.stop();
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Sets the user and opens the offerwall as MissionActivity does; waits for the list of `rows` ads. */
    private ListView openOfferwall(String user, int rows) {
        ActivityController<FragmentActivity> mission = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(mission);
        TnkOfferwall offerwall = new TnkOfferwall(mission.get());
        offerwall.setUserName(user);
        offerwall.startOfferwallActivity(mission.get());
        ActivityController<TnkOfferwallActivity> wall =
                Robolectric.buildActivity(TnkOfferwallActivity.class, shadowOf(mission.get()).getNextStartedActivity()).setup();
        opened.add(wall);
        ViewGroup content = wall.get().findViewById(android.R.id.content);
        ListView listView = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == rows);
        return listView;
    }

    private static void tapAndConfirm(ListView listView, int position) {
        listView.performItemClick(null, position, listView.getAdapter().getItemId(position));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applicationStartedReachesTheServerForTheUser() {
        TnkOfferwall offerwall = new TnkOfferwall(app);
        offerwall.setUserName("user-1");
        offerwall.applicationStarted();
        await(() -> TnkServer.user("user-1").started.contains(app.getPackageName()));
    }

    @Test
    public void theScreenListsTheServersAds() {
        ListView listView = openOfferwall("user-2", 3);
        TnkAdListItemNormal row = (TnkAdListItemNormal) listView.getAdapter().getView(0, null, listView);
        assertEquals("퍼즐 게임", row.getTitle().getText().toString());
    }

    @Test
    public void aJoinIsRecordedAndOpensTheServersMarketPage() {
        ListView listView = openOfferwall("user-3", 3);
        FragmentActivity activity = (FragmentActivity) listView.getContext();
        tapAndConfirm(listView, 1);                                    // actionId 3: joins right after the detail
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.example.mall", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(TnkServer.user("user-3").joined.contains(2L));
    }

    @Test
    public void attendancePaysOnceADayAndASecondTryShowsTheServersError() {
        ListView listView = openOfferwall("user-4", 3);
        tapAndConfirm(listView, 2);
        await(() -> TnkServer.user("user-4").points == 10);
        tapAndConfirm(listView, 2);
        await(() -> "오늘은 이미 적립되었습니다.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(10, TnkServer.user("user-4").points);
    }

    @Test
    public void theInstallRewardIsPaidOnlyAfterTheJoinAndOnce() {
        new TnkOfferwall(app).setUserName("user-5");
        AtomicReference<String> answer = new AtomicReference<>();
        Runnable reward = () -> TnkCore.getOffRepository().requestRewardForInstall(1, 10)
                .setOnSuccess((PayForInstallVo vo) -> { answer.set(vo.getPay_yn() + vo.getPoint()); return kotlin.Unit.INSTANCE; })
                .execute();
        reward.run();
        assertEquals("N0", answer.get());
        TnkCore.getOffRepository().requestJoin(1).execute();
        reward.run();
        assertEquals("Y300", answer.get());
        reward.run();
        assertEquals("N0", answer.get());
        assertEquals(300, TnkServer.user("user-5").points);
    }
}

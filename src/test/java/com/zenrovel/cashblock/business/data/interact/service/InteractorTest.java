package com.zenrovel.cashblock.business.data.interact.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import cashblock.CashblockServer;
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor;
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult;
import com.zenrovel.cashblock.business.data.interact.service.app.AppInteractor;
import com.zenrovel.cashblock.business.data.interact.service.feed.FeedInteractor;
import com.zenrovel.cashblock.business.data.interact.service.inventory.InventoryInteractor;
import com.zenrovel.cashblock.business.data.interact.service.mission.MissionInteractor;
import com.zenrovel.cashblock.business.data.interact.service.news.NewsInteractor;
import com.zenrovel.cashblock.business.data.interact.service.publisher.PublisherInteractor;
import com.zenrovel.cashblock.business.data.interact.service.rewardbox.RewardBoxInteractor;
import com.zenrovel.cashblock.business.data.interact.service.rewardcontent.RewardContentInteractor;
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig;
import com.zenrovel.cashblock.domain.model.feed.entity.FeedUnitType;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The kit's interactors against its server's stand-in (stubs/server/cashblock). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IBlockConfig config = new IBlockConfig() {
        public String getAppId() { return "app-7"; }
        public String getBlockServiceId() { return "svc-1"; }
        public String getAccessToken() { return "user-1"; }
        public String getMetaData() { return ""; }
    };

    @Before
    public void startServer() throws Exception {
        BehaviorExecutor.setServerUrl(CashblockServer.start());
    }

    @After
    public void stopServer() {
        CashblockServer.stop();
    }

    private static BehaviorResult<?> call(Consumer<Function1<Object, Unit>> send) throws InterruptedException {
        AtomicReference<Object> ref = new AtomicReference<>();
        send.accept(r -> { ref.set(r); return Unit.INSTANCE; });
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (BehaviorResult<?>) ref.get();
    }

    private static Map<?, ?> map(BehaviorResult<?> r) {
        return (Map<?, ?>) r.getData();
    }

    @Test
    public void completingAMissionPaysTicketsOnceIntoBalanceAndHistory() throws Exception {
        MissionInteractor.Mission mission = new MissionInteractor.Mission(app, config);
        InventoryInteractor.Ticket ticket = new InventoryInteractor.Ticket(app, config);
        assertTrue(call(r -> mission.postAction("mission-1", 1, r)).isSuccess());
        assertTrue(call(r -> mission.postAction("mission-1", 2, r)).isSuccess());
        assertEquals(409, call(r -> mission.postAction("mission-1", 2, r)).getFailure().getCode());
        assertEquals(2.0, map(call(r -> mission.retrieveMission("mission-1", r))).get("actionStatus"));
        assertEquals(2.0, map(call(ticket::retrieveBalance)).get("balance"));
        List<?> history = (List<?>) call(r -> ticket.retrieveHistory(new DateTime(0), 0, 10, r)).getData();
        assertEquals("mission-1", ((Map<?, ?>) history.get(0)).get("reason"));
    }

    @Test
    public void aRewardBoxOpensOnce() throws Exception {
        RewardBoxInteractor.RewardBox box = new RewardBoxInteractor.RewardBox(app, config);
        assertEquals(5.0, map(call(r -> box.postOpen("user-1", "box-2", r))).get("reward"));
        assertEquals(409, call(r -> box.postOpen("user-1", "box-2", r)).getFailure().getCode());
        assertEquals(true, map(call(r -> box.retrieveBox("box-2", r))).get("opened"));
        assertEquals(3, ((List<?>) call(r -> box.retrieveBoxList(null, r)).getData()).size());
    }

    @Test
    public void aJoinedFeedAdLeavesTheList() throws Exception {
        FeedInteractor.Feed feed = new FeedInteractor.Feed(app, config);
        Map<?, ?> page = map(call(r -> feed.retrieveList("adid-1", 3, true, FeedUnitType.NATIVE, "", r)));
        assertEquals("3", page.get("cursor"));
        assertEquals(20.0, map(call(r -> feed.postParticipate("NATIVE-2", "adid-1", "p", FeedUnitType.NATIVE, r))).get("reward"));
        page = map(call(r -> feed.retrieveList("adid-1", 3, false, FeedUnitType.NATIVE, "", r)));
        assertEquals("[NATIVE-1, NATIVE-3, NATIVE-4]", ((List<?>) page.get("ads")).stream().map(a -> ((Map<?, ?>) a).get("adID")).toList().toString());
    }

    @Test
    public void aCompletedRewardContentLeavesTheList() throws Exception {
        RewardContentInteractor.RewardContent content = new RewardContentInteractor.RewardContent(app, config);
        assertTrue(call(r -> content.requestRewardCompleted("user-1", "video-2", r)).isSuccess());
        assertEquals(409, call(r -> content.requestRewardCompleted("user-1", "video-2", r)).getFailure().getCode());
        List<?> list = (List<?>) call(r -> content.requestContentList("user-1", "adid-1", "", 2, "video", r)).getData();
        assertEquals("video-3", ((Map<?, ?>) list.get(1)).get("rewardContentID"));
    }

    @Test
    public void newsPagesFromTheLastId() throws Exception {
        NewsInteractor.News news = new NewsInteractor.News(app, config);
        assertEquals("[news-50, news-49]", String.valueOf(call(r -> news.retrieveList(2, "adid-1", "android-1", null, r)).getData()));
        assertEquals("[news-48]", String.valueOf(call(r -> news.retrieveList(1, "adid-1", "android-1", "news-49", r)).getData()));
    }

    @Test
    public void publisherSettingsAndEventLog() throws Exception {
        PublisherInteractor.Publisher publisher = new PublisherInteractor.Publisher(app, config);
        assertEquals(401, call(r -> publisher.retrieveInitialize("pub-1", "wrong", "adid-1", r)).getFailure().getCode());
        assertEquals("adid-1", map(call(r -> publisher.retrieveInitialize("pub-1", "key-1", "adid-1", r))).get("deviceADID"));
        Map<?, ?> settings = map(call(r -> new AppInteractor.Settings(app, config).retrieveSettings(List.of("newsPageSize"), r)));
        assertEquals("{newsPageSize=50.0}", settings.toString());
        new AppInteractor.App(app, config).postEventLog("open", null);
        for (int i = 0; i < 500 && CashblockServer.events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("open", CashblockServer.events.get(0).get("eventKey"));
    }
}

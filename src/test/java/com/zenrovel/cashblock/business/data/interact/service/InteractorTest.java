package com.zenrovel.cashblock.business.data.interact.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import cashblock.CashblockServer;
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext;
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor;
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult;
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorVerifier;
import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.GameItem;
import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.PostParticipate;
import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.PostRankingMessage;
import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.RankingItem;
import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.Retrieve;
import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.RetrieveList;
import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.RetrieveRankingList;
import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.RouletteItem;
import com.zenrovel.cashblock.business.data.behavior.service.support.contract.contact.PostContactReward;
import com.zenrovel.cashblock.business.data.behavior.service.support.contract.contact.RetrieveContactRewardList;
import com.zenrovel.cashblock.business.data.behavior.service.support.contract.notice.RetrieveNotice;
import com.zenrovel.cashblock.business.data.behavior.service.support.contract.notice.RetrieveNoticeList;
import com.zenrovel.cashblock.business.data.interact.service.advertising.AdvertisingInteractor;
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

    @Test
    public void anOfferACampaignAndTheBannerRewardPayOnceEach() throws Exception {
        AdvertisingInteractor.Ofw ofw = new AdvertisingInteractor.Ofw(app, config);
        assertEquals("[{tabID=action}, {tabID=install}]", String.valueOf(call(ofw::retrieveTabs).getData()));
        assertEquals(2, ((List<?>) call(r -> ofw.retrieveList("install", r)).getData()).size());
        String impression = (String) call(r -> ofw.postImpression("install-2", r)).getData();
        assertEquals(404, call(r -> ofw.postClick("adid-1", "install-1", impression, null, null, null, null, null, r)).getFailure().getCode());
        String click = (String) call(r -> ofw.postClick("adid-1", "install-2", impression, null, null, null, null, null, r)).getData();
        assertTrue(call(r -> ofw.postConversion("adid-1", "install-2", click, null, null, r)).isSuccess());
        assertEquals(409, call(r -> ofw.postConversion("adid-1", "install-2", click, null, null, r)).getFailure().getCode());
        assertEquals("130", call(r -> ofw.retrieveAvailableReward("adid-1", r)).getData());
        assertEquals(130.0, map(call(ofw::retrieveMain)).get("availableReward"));

        AdvertisingInteractor.RewardCPC cpc = new AdvertisingInteractor.RewardCPC(app, config);
        Object cpcClick = map(call(r -> cpc.postRewardParticipate("adid-1", "cpc-1", r))).get("clickID");
        assertEquals(409, call(r -> cpc.postRewardParticipate("adid-1", "cpc-1", r)).getFailure().getCode());
        assertTrue(call(r -> cpc.putRewardComplete((String) cpcClick, r)).isSuccess());
        assertEquals("cpc-2", map(call(r -> cpc.retrieveRewardCampaign("adid-1", r))).get("cpcID"));

        AdvertisingInteractor.Banner banner = new AdvertisingInteractor.Banner(app, config);
        assertTrue(call(banner::postDirectReward).isSuccess());
        assertEquals(409, call(banner::postDirectReward).getFailure().getCode());
        assertEquals("0", call(banner::retrieveDirectReward).getData());
        assertEquals(150 + 5 + 3.0, map(call(new InventoryInteractor.Ticket(app, config)::retrieveBalance)).get("balance"));
        assertEquals("NATIVE", map(call(r -> new AdvertisingInteractor.ADUnit(app, config).retrieveADUnit("native-1", r))).get("unitType"));
    }

    @Test
    public void noticesPageAndAnInquiryAndARouletteTurnCountOncePerUser() throws Exception {
        BehaviorContext ctx = new BehaviorContext(app, "app-7", new BehaviorVerifier("user-1", ""));
        List<?> notices = (List<?>) call(r -> new RetrieveNoticeList(ctx).invoke(10, 5, r)).getData();
        assertEquals("[notice-2, notice-1]", notices.stream().map(n -> ((Map<?, ?>) n).get("noticeID")).toList().toString());
        assertEquals("Notice 7", map(call(r -> new RetrieveNotice(ctx).invoke("notice-7", r))).get("title"));
        PostContactReward contact = new PostContactReward(ctx);
        assertTrue(call(r -> contact.invoke(null, "install-1", "not paid", null, null, null, null, "adid-1", null, null, r)).isSuccess());
        assertEquals(409, call(r -> contact.invoke(null, "install-1", "again", null, null, null, null, "adid-1", null, null, r)).getFailure().getCode());
        assertEquals("not paid", ((Map<?, ?>) ((List<?>) call(r -> new RetrieveContactRewardList(ctx).invoke(r)).getData()).get(0)).get("title"));

        assertEquals(2, ((List<?>) call(r -> new RetrieveList(ctx).invoke(r)).getData()).size());
        RouletteItem turn = (RouletteItem) call(r -> new PostParticipate(ctx).invoke("roulette-2", r)).getData();
        assertEquals(409, call(r -> new PostParticipate(ctx).invoke("roulette-2", r)).getFailure().getCode());
        assertEquals(Integer.valueOf(0), ((GameItem) call(r -> new Retrieve(ctx).invoke("roulette-2", r)).getData()).getTicket());
        assertTrue(call(r -> new PostRankingMessage(ctx).invoke(turn.getParticipateID(), "hi", r)).isSuccess());
        RankingItem.Ranking first = ((RankingItem) call(r -> new RetrieveRankingList(ctx).invoke(r)).getData()).getRankings().get(0);
        assertEquals("user-1 10 hi", first.getUserName() + " " + first.getReward() + " " + first.getMessage());
    }
}

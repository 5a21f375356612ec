package com.zenvitec.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.ExecutorDelivery;
import com.android.volley.toolbox.NoCache;
import com.zenvitec.bi.data.filter.EventFilter;
import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper;
import com.zenvitec.bi.data.repository.app.AppInfo;
import com.zenvitec.bi.data.repository.app.AppInfoHolder;
import com.zenvitec.bi.data.repository.event.EventsDataRepository;
import com.zenvitec.bi.data.repository.event.local.BIDatabase;
import com.zenvitec.bi.data.repository.event.local.EventsDao;
import com.zenvitec.bi.data.repository.event.local.EventsLocalDataSource;
import com.zenvitec.bi.data.repository.event.remote.EventsRemoteDataSource;
import com.zenvitec.bi.data.repository.event.remote.ParamsBuilder;
import com.zenvitec.bi.data.repository.event.remote.UrlBuilder;
import com.zenvitec.bi.entity.Event;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import io.reactivex.schedulers.Schedulers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventsDataRepositoryTest {

    private final List<String> posted = new CopyOnWriteArrayList<>();

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void savedEventsAreStoredThenSentInABatchAfterTheSyncPeriod() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // the events server for the test: answers each post with the event types to filter out from now on
        RequestQueue queue = new RequestQueue(new NoCache(), request -> {
            posted.add(new String(request.getBody(), StandardCharsets.UTF_8));
            byte[] body = "{\"event_type_filter\":[\"debug\"]}".getBytes(StandardCharsets.UTF_8);
            return new NetworkResponse(200, body, false, 0, new ArrayList<Header>());
        }, 1, new ExecutorDelivery(Executors.newSingleThreadExecutor()));
        queue.start();
        EventsDao dao = BIDatabase.createInstance(RuntimeEnvironment.getApplication(), "main").eventDao();
        EventFilter filter = new EventFilter();
        AppInfoHolder appInfoHolder = new AppInfoHolder();
        appInfoHolder.setAppInfo(new AppInfo(42L, "guid-1", 60L));
        UrlBuilder url = () -> "https://events.example/v1/events";
        ParamsBuilder params = new ParamsBuilder() {
            @Override public String getVersion() { return "1.0"; }
            @Override public Map<String, Object> build() { return Map.of("os", "android"); }
        };
        EventsDataRepository repository = new EventsDataRepository(
                new EventsLocalDataSource(dao, filter),
                new EventsRemoteDataSource(queue, url, info -> Map.of("Authorization", "Bearer t"), params, appInfoHolder, filter),
                new EventDataEntityMapper(), appInfoHolder, "main", () -> false);

        repository.saveEvent(new Event.Builder().unitId(5L).type("impression").name("feed").attributes(Map.of("ad_id", 3)).build());
        waitFor(() -> count(dao) == 1);

        // a period of 60 s is raised to the 10 minute minimum
        advance(clock, 9);
        Thread.sleep(200);
        assertTrue(posted.isEmpty());
        advance(clock, 1);
        waitFor(() -> count(dao) == 0);

        assertEquals(1, posted.size());
        JSONObject body = new JSONObject(posted.get(0));
        assertEquals(42, body.getInt("app_id"));
        assertEquals("guid-1", body.getString("guid"));
        assertEquals("android", body.getString("os"));
        JSONObject event = body.getJSONArray("events").getJSONObject(0);
        assertEquals("impression", event.getString("type"));
        assertEquals(3, event.getJSONObject("attributes").getInt("ad_id"));

        // the server's filter now keeps "debug" events out of the store
        repository.saveEvent(new Event.Builder().type("debug").name("x").build());
        repository.saveEvent(new Event.Builder().type("click").name("feed").build());
        waitFor(() -> count(dao) == 1);
        Thread.sleep(200);
        assertEquals("click", dao.getEvents(0, 10).subscribeOn(Schedulers.io()).blockingGet().get(0).getType());
        queue.stop();
    }

    /** The sync runs where the clock fires; Room keeps the database off the main thread, as the app's timer does. */
    private static void advance(TestScheduler clock, long minutes) throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> clock.advanceTimeBy(minutes, TimeUnit.MINUTES)).get();
    }

    private static int count(EventsDao dao) {
        return dao.getEventsCount(0).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }
}

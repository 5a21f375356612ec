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
import com.zenvitec.bi.data.model.EventData;
import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper;
import com.zenvitec.bi.data.repository.app.AppInfo;
import com.zenvitec.bi.data.repository.app.AppInfoHolder;
import com.zenvitec.bi.data.repository.event.EventsDataRepository;
import com.zenvitec.bi.data.repository.event.local.EventsDao;
import com.zenvitec.bi.data.repository.event.local.EventsLocalDataSource;
import com.zenvitec.bi.data.repository.event.remote.EventsRemoteDataSource;
import com.zenvitec.bi.data.repository.event.remote.ParamsBuilder;
import com.zenvitec.bi.data.repository.event.remote.UrlBuilder;
import com.zenvitec.bi.entity.Event;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventsDataRepositoryTest {

    /** In-memory table for the DAO that Room would generate. */
    static class MemoryEventsDao implements EventsDao {
        final List<EventData> rows = new CopyOnWriteArrayList<>();
        private int nextId = 1;

        @Override public Completable insertEvent(Collection<EventData> events) {
            return Completable.fromAction(() -> {
                for (EventData e : events) {
                    rows.add(new EventData(nextId++, e.getUnitId(), e.getType(), e.getName(), e.getAttributes(), e.getCreatedAt()));
                }
            });
        }
        @Override public Single<List<EventData>> getEvents(long from, int limit) {
            return Single.fromCallable(() -> rows.stream().filter(e -> e.getCreatedAt() >= from).limit(limit).collect(Collectors.toList()));
        }
        @Override public Completable deleteEvents(List<Integer> ids) {
            return Completable.fromAction(() -> rows.removeIf(e -> ids.contains(e.getId())));
        }
        @Override public Single<Integer> getEventsCount(long from) {
            return Single.fromCallable(() -> (int) rows.stream().filter(e -> e.getCreatedAt() >= from).count());
        }
        @Override public Single<Integer> getStaleEventsCount(long upperBound) {
            return Single.fromCallable(() -> (int) rows.stream().filter(e -> e.getCreatedAt() < upperBound).count());
        }
        @Override public Completable deleteStaleEvents(long upperBound, int limit) {
            return Completable.fromAction(() -> rows.removeIf(e -> e.getCreatedAt() < upperBound));
        }
    }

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
        MemoryEventsDao dao = new MemoryEventsDao();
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
        waitFor(() -> dao.rows.size() == 1);

        // a period of 60 s is raised to the 10 minute minimum
        clock.advanceTimeBy(9, TimeUnit.MINUTES);
        Thread.sleep(200);
        assertTrue(posted.isEmpty());
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        waitFor(() -> dao.rows.isEmpty());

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
        waitFor(() -> dao.rows.size() == 1);
        Thread.sleep(200);
        assertEquals("click", dao.rows.get(0).getType());
        queue.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }
}

package com.zenrovel.cashblock.business.data.behavior.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorContext;
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorExecutor;
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorResult;
import com.zenrovel.cashblock.business.data.behavior.basement.BehaviorVerifier;
import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.GameItem;
import com.zenrovel.cashblock.business.data.behavior.service.roulette.contract.Retrieve;
import com.zenrovel.cashblock.business.data.behavior.service.support.contract.notice.RetrieveNotice;
import com.zenrovel.cashblock.business.data.interact.service.advertising.AdvertisingInteractor;
import com.zenrovel.cashblock.domain.basement.block.IBlockConfig;
import com.zenrovel.cashblock.domain.support.utility.SupportUtility;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceContractTest {

    private HttpServer server;
    private final AtomicReference<String> lastAuthorization = new AtomicReference<>();
    private final AtomicReference<JsonObject> lastBody = new AtomicReference<>();
    private BehaviorContext behaviorContext;

    // The kit's server as a test stand-in: answers are computed from each request.
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastAuthorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
            String path = exchange.getRequestURI().getPath();
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            int status = 200;
            String answer;
            if (path.equals("/advertising/offerwall/click")) {
                JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                lastBody.set(body);
                answer = "{\"result\":\"click-" + body.get("impressionID").getAsString() + "\"}";
            } else if (path.equals("/roulette/game")) {
                String id = query.replaceAll(".*rouletteID=([^&]*).*", "$1");
                answer = "{\"result\":{\"rouletteID\":\"" + id + "\",\"title\":\"Roulette " + id + "\",\"ticket\":3}}";
            } else {
                status = 404;
                answer = "no such notice: " + query;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        BehaviorExecutor.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort());
        behaviorContext = new BehaviorContext(RuntimeEnvironment.getApplication(), "app-7", new BehaviorVerifier("token-1", ""));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void ofwInteractorClickSendsOnlyGivenFieldsAndHandsBackTheServersResult() throws Exception {
        IBlockConfig config = new IBlockConfig() {
            public String getAppId() { return "app-7"; }
            public String getBlockServiceId() { return "svc-1"; }
            public String getAccessToken() { return "token-1"; }
            public String getMetaData() { return ""; }
        };
        AtomicReference<BehaviorResult<?>> result = new AtomicReference<>();
        new AdvertisingInteractor.Ofw(RuntimeEnvironment.getApplication(), config).postClick("adid-1", "ad-1", "imp-9", null, "Pixel", null, null, null,
                r -> { result.set(r); return Unit.INSTANCE; });

        assertTrue(await(result).isSuccess());
        assertEquals("click-imp-9", result.get().getData());
        assertEquals("Bearer token-1", lastAuthorization.get());
        assertEquals("svc-1", lastBody.get().get("blockServiceID").getAsString());
        assertEquals("Pixel", lastBody.get().get("deviceModel").getAsString());
        assertFalse(lastBody.get().has("deviceID"));
        // an empty metaData is left out of the request
        assertFalse(lastBody.get().has("metaData"));
    }

    @Test
    public void rouletteRetrieveParsesTheGameAndAnErrorStatusReachesTheFailurePath() throws Exception {
        AtomicReference<BehaviorResult<GameItem>> game = new AtomicReference<>();
        new Retrieve(behaviorContext).invoke("r-5", r -> { game.set(r); return Unit.INSTANCE; });
        assertEquals("r-5", await(game).getData().getRouletteID());
        assertEquals(Integer.valueOf(3), game.get().getData().getTicket());

        AtomicReference<BehaviorResult<?>> notice = new AtomicReference<>();
        new RetrieveNotice(behaviorContext).invoke("n-1", r -> { notice.set(r); return Unit.INSTANCE; });
        assertFalse(await(notice).isSuccess());
        assertNull(notice.get().getData());
        assertEquals(404, notice.get().getFailure().getCode());
        assertTrue(lastAuthorization.get().startsWith("Basic "));
    }

    @Test
    public void supportUtilityReadsTheHostAppAndTreatsMissingMetaDataAsOff() {
        Application app = RuntimeEnvironment.getApplication();
        SupportUtility utility = SupportUtility.Companion.instance(app);
        assertEquals(app.getPackageName(), utility.getAppPackageName());
        assertFalse(utility.getAllowDeveloper());
        assertFalse(utility.getAllowMaintenance());
    }
}

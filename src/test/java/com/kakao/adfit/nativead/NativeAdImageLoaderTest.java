package com.kakao.adfit.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.kakao.adfit.util.Disposable;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdImageLoaderTest {
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    final Application app = RuntimeEnvironment.getApplication();
    HttpServer images;
    String base;

    @Before
    public void setUp() throws Exception {
        // an image host on this machine: .png paths under /ok/ answer the picture, others 404
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().startsWith("/ok/");
            exchange.sendResponseHeaders(ok ? 200 : 404, ok ? PNG.length : -1);
            if (ok) exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        images.start();
        base = "http://127.0.0.1:" + images.getAddress().getPort();
    }

    @After
    public void tearDown() {
        images.stop(0);
    }

    NativeAd ad(String media, String profile) throws Exception {
        JSONObject json = new JSONObject().put("titleValue", "t")
                .put("media", new JSONObject().put("url", base + media))
                .put("profileImage", new JSONObject().put("url", base + profile));
        return NativeAd.Factory.create(app, "unit-1", "resp-1", 0, NativeAdRequest.ResponseParser.invoke(json), null, false);
    }

    List<String> prepare(NativeAdImageLoader loader) throws InterruptedException {
        List<String> calls = new ArrayList<>();
        loader.prepare(new NativeAdImageLoader.PrepareCallback() {
            @Override public void onPreparing(Disposable d) { calls.add("preparing"); }
            @Override public void onPrepared() { calls.add("prepared"); }
            @Override public void onCancelled() { calls.add("cancelled"); }
            @Override public void onFailed() { calls.add("failed"); }
        });
        for (int i = 0; i < 300 && calls.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return calls;
    }

    @Test
    public void preparesWhenTheMediaImageLoadsWhateverTheOtherImagesDoAndFailsWithoutIt() throws Exception {
        NativeAdImageLoader loader = new NativeAdImageLoader(app, ad("/ok/media.png", "/gone/profile.png"));
        assertEquals(List.of("preparing", "prepared"), prepare(loader));
        assertEquals(true, loader.isMainImageLoaded());
        assertEquals(false, loader.isAllImagesLoaded());

        NativeAdImageLoader broken = new NativeAdImageLoader(app, ad("/gone/media.png", "/ok/profile.png"));
        assertEquals(List.of("preparing", "failed"), prepare(broken));
    }
}

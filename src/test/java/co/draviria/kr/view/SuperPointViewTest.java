package co.draviria.kr.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.CryptoUtil;
import app.resources2.ViewIds;
import appserver.AppServer;
import cache.CacheManager;
import co.draviria.kr.util.Applications;

@RunWith(RobolectricTestRunner.class)
public class SuperPointViewTest {

    @Before
    public void signIn() throws Exception {
        AppServer.start();
        Applications.preference.put("userId", "10001");
        Applications.preference.put("adId", "demo-device");
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(SuperPointView activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTapWinsPointsThatTheServerCountsOnceForTheHoursWindow() throws Exception {
        SuperPointView activity = Robolectric.buildActivity(SuperPointView.class).setup().get();
        await(() -> text(activity, ViewIds.tv_exchanged).endsWith(" 5"));   // five taps left this hour
        assertEquals("Super point", text(activity, ViewIds.tv_ex_title));

        // the first tap shows what it won; its button keeps the points and stores the tap for the server
        activity.findViewById(ViewIds.btn_ex).performClick();
        await(() -> activity.findViewById(ViewIds.ex_popup_layer).getVisibility() == View.VISIBLE);
        int won = Integer.parseInt(text(activity, ViewIds.tv_prize_msg).split(" ")[0]);
        assertTrue(won >= 1 && won <= 10);
        activity.findViewById(ViewIds.btn_confirm).performClick();
        assertEquals(1, Applications.dbHelper.getExData().size());

        // a later visit, once the screen's cached event has expired, reports it: the server adds the points once,
        // counts the tap, and the stored row goes
        CacheManager.getInstance().get("eventCache").clear();
        SuperPointView again = Robolectric.buildActivity(SuperPointView.class).setup().get();
        await(() -> Applications.dbHelper.getExData().isEmpty());
        await(() -> text(again, ViewIds.tv_exchanged).endsWith(" 4"));
        HashMap<String, Object> info = new HashMap<>();
        info.put("a", "ni");
        info.put("u", "10001");
        info.put("d", "demo-device");
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://b.api-host.example/c.html").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(CryptoUtil.getParam(again, info, t).getBytes(StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject(CryptoUtil.decrypt(t, new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
        assertEquals(String.valueOf(won), answer.getString("np"));
    }
}

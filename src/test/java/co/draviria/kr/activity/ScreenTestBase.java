package co.draviria.kr.activity;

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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.net.CryptoUtil;
import appserver.AppServer;
import co.draviria.kr.util.Applications;

/** The screens' tests start behind sign-in: the app server stand-in runs and the preferences hold its test account. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    @Before
    public void signIn() throws Exception {
        openOwnDatabase();
        AppServer.start();
        Applications.preference.put("userId", "10001");
        Applications.preference.put("adId", "demo-device");
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /** The app's database is one static connection that outlives each test's app: opens this test's own, as a new process does. */
    static void openOwnDatabase() {
        Applications.dbHelper.close();
        Applications.dbHelper.open();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Sends one request to the app server as the app's own code signs it (e.g. the points that the home screen reports), and returns the answer. */
    static JSONObject post(HashMap<String, Object> request) throws Exception {
        HashMap<String, Object> params = new HashMap<>(request);   // signing adds its own fields to the map
        params.put("u", Applications.preference.getValue("userId", ""));
        params.put("d", Applications.preference.getValue("adId", ""));
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://b.api-host.example/c.html").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(CryptoUtil.getParam(RuntimeEnvironment.getApplication(), params, t).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        return new JSONObject(CryptoUtil.decrypt(t, new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
    }

    /** The user holds these points, reported to the server as the home screen reports them, at 10 points a unit of exchange. */
    static void havePoints(int points) throws Exception {
        HashMap<String, Object> report = new HashMap<>();
        report.put("a", "rpwyc");
        report.put("rpw", String.valueOf(points));
        post(report);
        Applications.preference.put("t_point", points);
        Applications.preference.put("u_point", "10");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }
}

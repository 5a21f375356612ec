package co.draviria.kr.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.CryptoUtil;
import appserver.AppServer;
import co.draviria.kr.util.Applications;
import network.ApiClient;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        Applications.preference.put("userId", "10001");
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    @Test
    public void sendPostsTheEncryptedFormAndTheServerAnswersTheAction() throws Exception {
        HashMap<String, Object> data = new HashMap<>();
        data.put("u", "10001");
        data.put("a", "qz_faq");
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        // as BindingActivity does: the x value stays URL-encoded, ApiService sends it as it is
        String[] form = CryptoUtil.getParam(app, data, t).split("&t=");

        Response<String> response = ApiClient.getInstance().api().send(form[0].replace("x=", ""), form[1]).blockingGet();

        assertEquals(200, response.code());
        JSONObject answer = new JSONObject(CryptoUtil.decrypt(t, response.body()));
        assertEquals("qz_faq", answer.getString("a"));
        assertEquals("", answer.getString("e"));
        assertEquals("How do I earn cash?", answer.getJSONArray("n").getJSONObject(0).getString("s"));
    }
}

package kr.alreto.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.alreto.offerwall.repository.response.Article;
import kr.alreto.offerwall.repository.response.MetaResponse;
import kr.alreto.offerwall.repository.response.OfferwallInResponse;
import kr.alreto.offerwall.widget.CircularProgressView;
import newspic.NewspicServer;
import offerwall.HttpClient;
import offerwall.webview.OfferwallJsBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import resources.ResourceIds;
import unnamed.DeviceUtil;
import unnamed.OfferwallPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewspicOfferwallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String userId = "u" + System.nanoTime();
    private final String signature = NewspicServer.md5(userId + "YOUR_NEWSPIC_SECRET");

    @Before
    public void setUp() throws Exception {
        OfferwallPreferences.Companion.setInstance(null);
        NewspicServer.start();
        // the host's values, as MainActivity.goNewspic sets them
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("s", signature);
        params.put("np", "NP7");
        NewspicOfferwall.setTestMode(false);
        NewspicOfferwall.setParameters(params);
    }

    @After
    public void tearDown() {
        NewspicServer.stop();
    }

    @Test
    public void openOfferwallShowsTheTutorialFirstThenTheOfferwall() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        NewspicOfferwall.openOfferwall(host);
        assertEquals(NewspicOfferwallTutorialActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        OfferwallPreferences.Companion.getInstance().put("tutorial_shown", true);
        NewspicOfferwall.openOfferwall(host);
        assertEquals(NewspicOfferwallActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialStartOpensTheOfferwallOnlyTheFirstTime() {
        NewspicOfferwallTutorialActivity first = Robolectric.buildActivity(NewspicOfferwallTutorialActivity.class).setup().get();
        first.findViewById(ResourceIds.container_bottom_start).performClick();
        assertEquals(NewspicOfferwallActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // opened again from the offerwall's help link: the start button only closes it
        NewspicOfferwallTutorialActivity again = Robolectric.buildActivity(NewspicOfferwallTutorialActivity.class).setup().get();
        again.findViewById(ResourceIds.container_bottom_start).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void offerwallStoresTheMetaAndItsArticleListOpensAnArticle() throws Exception {
        NewspicOfferwallActivity activity = Robolectric.buildActivity(NewspicOfferwallActivity.class).setup().get();
        WebView webView = activity.findViewById(ResourceIds.webview);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);

        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.example/offerwall/articles?"));
        assertTrue(url, url.contains("userId=" + userId) && url.contains("testYn=N"));
        assertEquals("co.draviria.kr", OfferwallPreferences.Companion.getInstance().getPreferences().getString("companyName", null));
        assertTrue(OfferwallPreferences.Companion.isEnabled(activity));

        // the list page hands an article to the page interface, which opens it
        String page = page(url);
        Matcher article = Pattern.compile("article\\('([^']*)'\\)").matcher(page);
        assertTrue(page, article.find());
        OfferwallJsBridge bridge = (OfferwallJsBridge) shadowOf(webView).getJavascriptInterface("NewspicOfferwallInterface");
        bridge.article(article.group(1).replace("&quot;", "\""));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewspicOfferwallArticleActivity.class.getName(), next.getComponent().getClassName());
        Article opened = next.getParcelableExtra("article");
        assertEquals(1L, opened.getArticleId());
        assertEquals("https://api.example/article/1", opened.getLink());
    }

    @Test
    public void readingAnArticleForOneCycleEarnsItsReward() throws Exception {
        NewspicOfferwallArticleActivity activity = openArticle(1).get();
        assertTrue(shadowOf((WebView) activity.findViewById(ResourceIds.webview)).getLastLoadedUrl()
                .startsWith("https://api.example/article/1?"));

        // the timer counts one unit a second; a full cycle of ten is reported and paid
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("5포인트가 적립되었습니다.", ShadowToast.getTextOfLatestToast());
        String list = page("https://api.example/offerwall/articles?userId=" + userId + "&s=" + signature);
        assertTrue(list, list.contains("</a> 10/30"));
        CircularProgressView timer = activity.findViewById(ResourceIds.progress_timer);
        assertEquals(10f, timer.getMax(), 0f);
        assertEquals(10f, timer.getProgress(), 0.01f);
        assertFalse(timer.isAnimating());
    }

    @Test
    public void withoutAValidSignatureRewardsAreOffAndNoSessionOpens() throws Exception {
        NewspicOfferwall.setParameters(Map.of("userId", userId, "s", "forged"));
        NewspicOfferwallActivity offerwall = Robolectric.buildActivity(NewspicOfferwallActivity.class).setup().get();
        waitFor(() -> shadowOf((WebView) offerwall.findViewById(ResourceIds.webview)).getLastLoadedUrl() != null);
        assertFalse(OfferwallPreferences.Companion.isEnabled(offerwall));

        NewspicOfferwallArticleActivity article = openArticle(1).get();
        assertFalse(DeviceUtil.INSTANCE.isActive(article.findViewById(ResourceIds.container_timer)));
        assertFalse(((CircularProgressView) article.findViewById(ResourceIds.progress_timer)).isAnimating());
    }

    @Test
    public void responsesReadTheirFlagsAndStopAtABadValue() {
        assertTrue(new MetaResponse().parse("{\"rewardYn\":\"y\"}").isRewardEnable());
        assertTrue(new MetaResponse().parse("{}").isRewardEnable());
        assertFalse(new MetaResponse().parse("{\"rewardYn\":\"n\"}").isRewardEnable());

        OfferwallInResponse in = new OfferwallInResponse().parse(
                "{\"resultYn\":\"y\",\"articleTime\":30,\"idleTime\":\"soon\",\"accumulateTime\":10,\"rewardCountLimitYn\":\"Y\"}");
        assertTrue(in.isSuccessful());
        assertEquals(30, in.getArticleTime());
        assertEquals(0, in.getAccumulateTime());
        assertFalse(in.getRewardNoMore());
    }

    @Test
    public void httpClientHandsAnErrorStatusToItsCallback() {
        String[] result = new String[2];
        new HttpClient().get("https://api.example/offerwall/none", Map.of("a", "1"), (response, error) -> {
            result[0] = response;
            result[1] = error == null ? null : error.getMessage();
            return kotlin.Unit.INSTANCE;
        });
        assertNull(result[0]);
        assertNotNull(result[1]);
        assertTrue(result[1], result[1].startsWith("404, https://api.example/offerwall/none?a=1"));
    }

    private ActivityController<NewspicOfferwallArticleActivity> openArticle(long id) {
        Article article = new Article();
        article.setArticleId(id);
        article.setLink("https://api.example/article/" + id);
        Intent intent = new Intent(app, NewspicOfferwallArticleActivity.class).putExtra("article", article);
        return Robolectric.buildActivity(NewspicOfferwallArticleActivity.class, intent).setup();
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

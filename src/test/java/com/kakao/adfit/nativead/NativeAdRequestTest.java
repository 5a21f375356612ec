package com.kakao.adfit.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import com.kakao.adfit.ads.AdException;
import com.kakao.adfit.common.Request;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdRequestTest {
    final Application app = RuntimeEnvironment.getApplication();

    static final String ANSWER = "{\"title\":\"Ad\",\"titleValue\":\"Summer sale\",\"titleExt\":{\"text\":\"SALE\"},"
            + "\"titleLink\":{\"trackers\":[\"http://t.example/1\"]},\"body\":\"Up to 50% off\","
            + "\"mainImage\":{\"url\":\"http://img.example/main.png\",\"width\":1200,\"height\":600},"
            + "\"media\":{\"vast\":{\"duration\":\"00:01:30.5\"},\"image\":{\"url\":\"http://img.example/poster.png\"}},"
            + "\"cta\":\"Shop now\",\"texts\":[{\"text\":\"a\"},null,{\"text\":\"b\"}]}";

    @Test
    public void requestsTheUnitsAdsAndTurnsTheAnswerIntoAnAdWhoseTextsBind() throws Exception {
        Map<String, String> headers = Map.of("User-Agent", "reward-app");
        Request<NativeAdResponse> request = new NativeAdRequestFactory().createRequest(
                new NativeAdConfig("unit-1", headers), 3, response -> { }, error -> { });
        assertEquals("http://adfit.example/native?id=unit-1&cnt=3", request.getUrl());
        assertEquals(headers, request.getHeaders());
        assertThrows(AdException.class, () -> new NativeAdRequestFactory().createRequest(
                new NativeAdConfig(" ", headers), 1, response -> { }, error -> { }));

        NativeAdResponse response = NativeAdRequest.ResponseParser.invoke(new JSONObject(ANSWER));
        NativeAd ad = NativeAd.Factory.create(app, "unit-1", "resp-1", 0, response, null, false);

        assertEquals("Summer sale", ad.getTitleText().getText());
        assertEquals("SALE", ad.getTitleText().getExt().get("text"));
        assertEquals("Up to 50% off", ad.getBodyText().getText());
        assertNull(ad.getHeadlineText());
        assertEquals("http://img.example/main.png", ad.getMainImage().getUrl());
        assertTrue(ad.getMediaAsset() instanceof NativeAd.VideoAsset);
        NativeAd.VideoAsset video = (NativeAd.VideoAsset) ad.getMediaAsset();
        assertEquals(90500, video.getPosition());
        assertEquals("http://img.example/poster.png", video.getImage().getUrl());

        TextView title = new TextView(app);
        new NativeTextBinder(title, ad.getTitleText());
        assertEquals("Summer sale", title.getText().toString());
        // a missing asset empties what the view showed before
        new NativeTextBinder(title, ad.getHeadlineText());
        assertEquals("", title.getText().toString());
    }
}

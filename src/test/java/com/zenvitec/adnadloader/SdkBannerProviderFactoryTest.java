package com.zenvitec.adnadloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import com.zenvitec.adnadloader.AdnAdLoadData.AdnNetwork;
import com.zenvitec.adnadloader.five.FiveBannerProvider;
import com.zenvitec.adnadloader.igaworks.IgaworksException;
import io.reactivex.observers.TestObserver;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkBannerProviderFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachNetworkLoadsThroughItsSdkAndReportsItsNoFill() {
        SdkBannerProviderFactory factory = new SdkBannerProviderFactory();
        TestObserver<SdkBannerProvider> five = factory.create(context, new AdnAdLoadData(AdnNetwork.FIVE_BANNER, "pub-1", "slot-1")).test();
        TestObserver<SdkBannerProvider> banner = factory.create(context, new AdnAdLoadData(AdnNetwork.IGAWORKS_BANNER, "pub-1", "slot-2")).test();
        TestObserver<SdkBannerProvider> nativeAd = factory.create(context, new AdnAdLoadData(AdnNetwork.IGAWORKS_NATIVE, "pub-1", "slot-3")).test();
        // nothing is emitted until the SDK answers
        five.assertEmpty();
        banner.assertEmpty();
        nativeAd.assertEmpty();

        shadowOf(Looper.getMainLooper()).idle();

        five.assertError(e -> e instanceof IllegalStateException && "FiveBannerProvider NO_AD".equals(e.getMessage()));
        banner.assertError(e -> e instanceof IgaworksException && "No ad".equals(e.getMessage()));
        nativeAd.assertError(e -> e instanceof IgaworksException && "No ad".equals(e.getMessage()));
    }

    @Test
    public void bindWithoutALoadedAdReportsNoFillToTheBindersListener() {
        List<String> failures = new ArrayList<>();
        FrameLayout container = new FrameLayout(context);
        FrameLayout media = new FrameLayout(context);
        container.addView(media);
        AdnBannerViewBinder binder = new AdnBannerViewBinder(container, media, null, null, null, null,
                new SdkBannerProvider.BannerAdEventListener() {
                    @Override public void onAdLoaded() { failures.add("loaded"); }
                    @Override public void onAdClicked() { }
                    @Override public void onAdFailed(Throwable throwable) { failures.add(throwable.getMessage()); }
                });
        FiveBannerProvider provider = new FiveBannerProvider(new AdnAdLoadData(AdnNetwork.FIVE_BANNER, "pub-1", "slot-1"));
        provider.load(context).test();
        shadowOf(Looper.getMainLooper()).idle();

        provider.bind(context, binder);

        assertEquals(List.of("No fill"), failures);
        assertEquals(0, media.getChildCount());
        assertTrue(new SdkIntegrationChecker().hasFiveBannerIntegrated());
    }
}

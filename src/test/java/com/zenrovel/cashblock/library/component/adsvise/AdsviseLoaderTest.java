package com.zenrovel.cashblock.library.component.adsvise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserErrorUnit;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.AdsviserNetworkUnit;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad.InterstitialUnit;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad.loader.InterstitialBoxLoader;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad.loader.InterstitialLoaderCallback;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.nativead.NativeViewBuilder;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.nativead.loader.NativeLoader;
import com.zenrovel.cashblock.library.component.adsvise.adsviser.nativead.loader.NativeLoaderCallback;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The adsvise loaders against the SSP's stand-in, which fills nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsviseLoaderTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void theBoxLoaderReportsNoFillAndBlockedAndShowsNothingUnloaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialBoxLoader loader = new InterstitialBoxLoader(activity, "app-key", "box-1", null, new InterstitialLoaderCallback() {
            public void onLoaded(InterstitialUnit unit, AdsviserNetworkUnit network) { events.add("loaded " + unit); }
            public void onFailed(AdsviserErrorUnit error) { events.add("failed " + error.getUnitCode() + " " + error.getMessage()); }
            public void onOpened() { events.add("opened"); }
            public void onClosed(boolean isClosed) { events.add("closed"); }
            public void onClicked() { events.add("clicked"); }
        });
        loader.requestLoad();
        shadowOf(Looper.getMainLooper()).idle();
        loader.OnBannerAdReceiveFailed(new SSPErrorCode("Placement blocked"));
        loader.show(shown -> { events.add("shown " + shown); return Unit.INSTANCE; });
        assertEquals(List.of("failed " + AdsviserErrorUnit.SSP_FAILED + " No ad", "failed " + AdsviserErrorUnit.BLOCKED + " null", "shown false"), events);
        assertEquals(AdsviserNetworkUnit.NONE, loader.getNetworkUnit());
    }

    @Test
    public void theNativeLoaderBuildsItsViewWithTheHostLayoutAndReportsNoFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int layout = R.layout.acb_library_component_adsvise_container_interstitial_house_320x480;
        NativeViewBuilder builder = new NativeViewBuilder(null, null,
                new NativeViewBuilder.Binder(layout, R.id.interstitial_house_content, 0, 0, 0, 0, 0), null, null, null, null, null, null, null);
        List<AdPopcornSSPNativeAd> loaded = new ArrayList<>();
        NativeLoader loader = new NativeLoader(activity, "app-key", "native-1", builder, new NativeLoaderCallback() {
            public void onLoaded(AdPopcornSSPNativeAd nativeAd, AdsviserNetworkUnit network) { loaded.add(nativeAd); }
            public void onFailed(AdsviserErrorUnit error) { events.add("failed " + error.getMessage()); }
            public void onClicked() { events.add("clicked"); }
            public void onImpression() { events.add("impression"); }
        });
        loader.requestLoad();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed No ad"), events);
        loader.onNativeAdLoadSuccess();
        assertNotNull(loaded.get(0).findViewById(R.id.interstitial_house_content));
        loader.onDestroy();
        loader.onClicked();
        assertEquals(1, events.size());
    }
}

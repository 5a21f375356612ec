package com.zenvitec.buzzad.benefit.nativead2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2Pool;
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2PoolInitListener;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import benefitad.BenefitAdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAd2PoolTest {
    private final AtomicReference<Integer> loaded = new AtomicReference<>();
    private final AtomicReference<AdError> error = new AtomicReference<>();
    private final NativeAd2PoolInitListener listener = new NativeAd2PoolInitListener() {
        @Override public void onLoaded(int adCount) { loaded.set(adCount); }
        @Override public void onError(AdError adError) { error.set(adError); }
    };

    @Before
    public void startServer() throws Exception {
        BenefitAdServer.start();
        BuzzAdBenefitTest.init("user-pool2", UserProfile.Gender.FEMALE);
    }

    @After
    public void stopServer() {
        BenefitAdServer.stop();
    }

    private Object answer() throws InterruptedException {
        return BuzzAdBenefitTest.await(() -> loaded.get() != null ? loaded.get() : error.get());
    }

    @Test
    public void thePoolLoadsTheUnitsAdsForTheUser() throws Exception {
        new NativeAd2Pool("pool2-unit").init(10, listener);
        assertEquals(3, answer()); // 1001, 1003, 1004 are shown to her
        assertNull(error.get());
    }

    @Test
    public void aDisposedPoolReportsNothingAndAFailedLoadReportsWhy() throws Exception {
        new NativeAd2Pool("pool2-unit").init(10, listener).dispose();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loaded.get());
        assertNull(error.get());

        BenefitAdServer.stop();
        new NativeAd2Pool("pool2-unit").init(10, listener);
        answer();
        assertNull(loaded.get());
        assertEquals(AdError.AdErrorType.NETWORK_ERROR, error.get().getAdErrorType());
    }
}

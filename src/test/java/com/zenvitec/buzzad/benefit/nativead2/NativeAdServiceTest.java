package com.zenvitec.buzzad.benefit.nativead2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.nativead2.internal.data.repository.NativeAdRepositoryImpl;
import com.zenvitec.buzzad.benefit.nativead2.internal.data.service.NativeAdServiceImpl;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;

import io.reactivex.Single;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import benefitad.BenefitAdServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdServiceTest {
    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    static <T> T get(Single<T> single) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        single.subscribe(value::set, e -> { throw new AssertionError(e); });
        return BuzzAdBenefitTest.await(value::get);
    }

    @Test
    public void aSlotKeepsItsAdUntilRefreshed() throws Exception {
        BuzzAdBenefitTest.init("user-pool", UserProfile.Gender.FEMALE);
        NativeAdServiceImpl service = new NativeAdServiceImpl(new NativeAdRepositoryImpl("pool-unit"));
        assertEquals(3, (int) get(service.loadAds(10))); // 1001, 1003, 1004 for her

        NativeAd first = get(service.getNativeAd(1));
        assertEquals(1001L, first.getId());
        assertSame(first, get(service.getNativeAd(1)));
        assertEquals(1003L, get(service.getNativeAd(2)).getId()); // the next cached ad

        NativeAd refreshed = get(service.refreshNativeAd(1));
        assertNotSame(first, refreshed);
        assertSame(refreshed, get(service.getNativeAd(1)));
    }
}

package com.zenvitec.buzzad.benefit.core.ad.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.CreativeDirectVideo;
import com.zenvitec.buzzad.benefit.core.models.CreativeVastVideo;
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent;

import org.junit.Test;

public class CreativeSupplementServiceImplTest {
    private final CreativeSupplementServiceImpl service = new CreativeSupplementServiceImpl(new BuzzCoviAgent(),
            () -> new UserProfile.Builder().userId("u").adId("ad-id").birthYear(1990).gender(UserProfile.Gender.FEMALE).build());

    private static String error(io.reactivex.Single<Creative> single) {
        return single.test().errors().get(0).getMessage();
    }

    @Test
    public void imagesPassVastAndDirectVideosAreRejectedAndACoviVideoWithoutFillFailsWithoutRestrictingLaterLoads() {
        Creative image = new Creative(Creative.Type.IMAGE, "https://example.com/a.png");
        assertSame(image, service.update(image).blockingGet());

        assertTrue(error(service.update(new CreativeVastVideo(""))).startsWith("Creative is deprecated"));
        assertTrue(error(service.update(new CreativeDirectVideo(""))).startsWith("Creative is deprecated"));

        CreativeVideoSdkCovi covi = new CreativeVideoSdkCovi("https://example.com/click", "ON_WIFI", "p1", "c1");
        assertTrue(error(service.update(covi)).startsWith("An Error occurred while loading Covi ad: NO_FILL"));
        // only a timeout restricts later Covi loads; the creative keeps no key
        assertFalse(service.isCoviRestricted());
        assertEquals(null, covi.getVideoAdKey());
    }
}

package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl;
import com.zenvitec.buzzad.benefit.core.ad.data.service.CreativeSupplementServiceImpl;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit;
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import benefitad.BenefitAdServer;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetchAdUseCaseTest {
    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    /** The use case as the base graph builds it: repository, session, Covi supplement service and families policy. */
    private static FetchAdUseCase useCase(boolean restricted) {
        Application app = RuntimeEnvironment.getApplication();
        Retrofit retrofit = BuzzAdBenefitTest.adServer();
        UserProfile profile = new UserProfile.Builder().userId("fetch-user").birthYear(1990).gender(UserProfile.Gender.MALE).build();
        BuzzAdSessionRepository session = () -> profile;
        IsRestrictedByFamiliesPolicyUseCase policy = () -> restricted;
        return new FetchAdUseCase(new AdRepositoryImpl(new AdRemoteDataSourceRetrofit(app, "fetch-app", retrofit)), session,
                new CreativeSupplementServiceImpl(new BuzzCoviAgent(), session), policy);
    }

    @Test
    public void theSessionUsersAdsAreLoadedFromTheAdServer() {
        List<Long> ids = new ArrayList<>();
        for (Ad ad : useCase(false).execute("fetch-unit", 10).blockingGet()) ids.add(ad.getId());
        // for him: all but 1003, which is for women
        assertEquals(Arrays.asList(1001L, 1002L, 1004L), ids);
    }

    @Test
    public void underTheFamiliesPolicyNoAdsAreAskedFor() {
        AdError error = (AdError) useCase(true).execute("fetch-unit", 10).test().errors().get(0);
        assertEquals(AdError.AdErrorType.GOOGLE_AGE_POLICY, error.getAdErrorType());
    }
}

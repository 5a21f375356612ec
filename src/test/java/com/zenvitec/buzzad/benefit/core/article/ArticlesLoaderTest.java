package com.zenvitec.buzzad.benefit.core.article;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.article.data.repository.ArticleRepositoryImpl;
import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleRemoteDataSourceRetrofit;
import com.zenvitec.buzzad.benefit.core.article.domain.usecase.FetchArticleUseCase;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;

import io.reactivex.observers.TestObserver;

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
public class ArticlesLoaderTest {
    @BeforeClass
    public static void startServer() throws Exception {
        BenefitAdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BenefitAdServer.stop();
    }

    /** A loader injected as the base graph injects it. */
    private static ArticlesLoader loader(boolean restricted) {
        Application app = RuntimeEnvironment.getApplication();
        Retrofit retrofit = BuzzAdBenefitTest.adServer();
        ArticlesLoader loader = new ArticlesLoader("article-unit");
        UserProfile profile = new UserProfile.Builder().userId("article-user").build();
        ArticlesLoader_MembersInjector.injectBuzzAdSessionRepository(loader, () -> profile);
        ArticlesLoader_MembersInjector.injectFetchArticleUseCase(loader,
                new FetchArticleUseCase(new ArticleRepositoryImpl(new ArticleRemoteDataSourceRetrofit(app, "article-app", retrofit))));
        ArticlesLoader_MembersInjector.injectIsRestrictedByFamiliesPolicyUseCase(loader, () -> restricted);
        return loader;
    }

    @Test
    public void theUnitsArticlesOfTheCategoriesAreLoaded() throws Exception {
        TestObserver<List<NativeArticle>> observer = loader(false).load(5, new String[] {"food", "travel"}).test();
        BuzzAdBenefitTest.await(() -> observer.valueCount() + observer.errorCount() > 0 ? true : null);
        assertEquals(2, observer.values().get(0).size());
        assertEquals(2001L, observer.values().get(0).get(0).getId());
        assertEquals(2002L, observer.values().get(0).get(1).getId());
    }

    @Test
    public void underTheFamiliesPolicyNoArticlesAreAskedFor() {
        AdError error = (AdError) loader(true).load(5, null).test().errors().get(0);
        assertEquals(AdError.AdErrorType.GOOGLE_AGE_POLICY, error.getAdErrorType());
    }
}

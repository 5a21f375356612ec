package com.zenvitec.buzzad.benefit.pop.potto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import benefitconfig.BenefitConfigServer;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvideLotteryRetrofitFactory;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvidePottoAdLoaderFactory;
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule_ProvidePottoConfigFactory;
import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper_Factory;
import com.zenvitec.dagger.base.ViewModelFactory;
import com.zenvitec.lottery.LotteryUseCase_Factory;
import com.zenvitec.lottery.data.LotteryMapper_Factory;
import com.zenvitec.lottery.data.LotteryRemoteDataSource_Factory;
import com.zenvitec.lottery.data.LotteryRepositoryImpl_Factory;
import com.zenvitec.lottery.di.LotteryModule_ProvideLotteryServiceApiFactory;
import dagger.internal.InstanceFactory;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.potto.model.Potto;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.lottery.LotteryUseCase;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PottoViewModelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DataStore store;
    private PottoStateUseCase state;

    @Before
    public void setUp() throws Exception {
        BenefitConfigServer.start();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        store = new PreferenceStore(context, "potto-app");
        state = new PottoStateUseCase(store);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        BenefitConfigServer.stop();
    }

    /**
     * The potto graph as DaggerPopComponent's PottoComponentImpl.initialize() wires it, from the pop component's unit id,
     * base config, context and data store, through the ViewModelFactory that PottoFragment gets.
     */
    private PottoViewModel viewModel() {
        PopConfig popConfig = new PopConfig.Builder(new FeedConfig.Builder("feed-unit").build()).unitId("pop-unit")
                .pottoConfig(new PottoConfig.Builder("potto-ad-unit").build()).build();
        Provider<String> unitId = InstanceFactory.create("pop-unit");
        Provider<Context> contextProvider = InstanceFactory.create(context);
        Provider<BuzzAdBenefitBaseConfig> baseConfig = InstanceFactory.create(new BuzzAdBenefitBaseConfig("potto-app", List.of(popConfig)));
        Provider<PottoConfig> pottoConfig = PottoModule_ProvidePottoConfigFactory.create(unitId, baseConfig);
        Provider<PottoViewModel> viewModel = PottoViewModel_Factory.create(pottoConfig, lottery(contextProvider), PottoStateUseCase_Factory.create(InstanceFactory.create(store)),
                PottoMapper_Factory.create(contextProvider), PottoModule_ProvidePottoAdLoaderFactory.create(pottoConfig), unitId);
        return new ViewModelFactory((Map) Collections.singletonMap(PottoViewModel.class, viewModel)).create(PottoViewModel.class);
    }

    private Provider<LotteryUseCase> lottery(Provider<Context> contextProvider) {
        // raw providers, as the component holds them: each factory is typed by the class it builds, the next by its interface
        Provider lotteryApi = LotteryModule_ProvideLotteryServiceApiFactory.create(PottoModule_ProvideLotteryRetrofitFactory.create(contextProvider));
        Provider remote = LotteryRemoteDataSource_Factory.create(lotteryApi, LotteryMapper_Factory.create());
        Provider repository = LotteryRepositoryImpl_Factory.create(remote);
        return LotteryUseCase_Factory.create(repository);
    }

    @Test
    public void fetchShowsTheTicketAndADrawAddsTheDaysNumber() {
        BenefitConfigServer.lotteryDay(1);
        PottoViewModel viewModel = viewModel();
        viewModel.fetchLotteryTicket();
        shadowOf(Looper.getMainLooper()).idle();

        Potto potto = viewModel.getPotto().getValue();
        assertEquals(6, potto.getItems().size());
        assertTrue(potto.getDrawable());
        assertTrue(potto.getItems().get(0).getDrawable());
        assertEquals(0, state.getPottoDrawCount());

        viewModel.draw(0);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> ticket = BenefitConfigServer.ticket();
        assertEquals(1, ticket.size());
        assertEquals(1, viewModel.getPotto().getValue().drawnNumberSize());
        assertEquals(ticket.get(0), viewModel.getPotto().getValue().getItems().get(0).getNumber());
    }

    @Test
    public void aDrawGoesToTheLotteryOfTheGivenId() {
        BenefitConfigServer.lotteryDay(1);
        LotteryUseCase lottery = lottery(InstanceFactory.create(context)).get();
        lottery.draw(2L).test().assertNoValues();
        assertTrue(BenefitConfigServer.ticket().isEmpty());
        Integer drawn = lottery.draw(1L).blockingGet().getNumbers().get(0);
        assertEquals(List.of(drawn), BenefitConfigServer.ticket());
    }

    @Test
    public void aTicketTwoDaysBehindIsFailedAndIsNotDrawn() {
        BenefitConfigServer.lotteryDay(3);
        PottoViewModel viewModel = viewModel();
        viewModel.fetchLotteryTicket();
        shadowOf(Looper.getMainLooper()).idle();

        Potto potto = viewModel.getPotto().getValue();
        assertTrue(potto.getFailed());
        assertFalse(potto.getDrawable());
        viewModel.draw(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BenefitConfigServer.ticket().isEmpty());
    }

    @Test
    public void aClosedLotteryShowsItsWinningNumbersAndAFetchErrorLeavesAnEmptyPotto() {
        BenefitConfigServer.lotteryDay(7);
        PottoViewModel viewModel = viewModel();
        viewModel.fetchLotteryTicket();
        shadowOf(Looper.getMainLooper()).idle();
        Potto potto = viewModel.getPotto().getValue();
        assertTrue(potto.getLastDay());
        assertEquals(6, potto.getWinningNumbers().size());

        BenefitConfigServer.stop();
        PottoViewModel offline = viewModel();
        offline.fetchLotteryTicket();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(offline.getPottoError().getValue());
    }

    @Test
    public void notificationDotFollowsTheWeeksDrawsAndOpens() {
        state.resetPottoOpenInformationIfNeeded(10);
        assertTrue(state.shouldShowNotificationDot(Calendar.MONDAY));
        assertFalse(state.shouldShowNotificationDot(Calendar.SUNDAY));
        // Thursday needs two draws this week
        state.savePottoDrawCount(1);
        assertFalse(state.shouldShowNotificationDot(Calendar.THURSDAY));
        state.savePottoDrawCount(2);
        assertTrue(state.shouldShowNotificationDot(Calendar.THURSDAY));
        // opened on Thursday: no dot until a later day
        state.savePottoOpen(Calendar.THURSDAY, 10);
        assertFalse(state.shouldShowNotificationDot(Calendar.THURSDAY));
        // a new week clears the draws and the open day
        state.resetPottoOpenInformationIfNeeded(11);
        assertEquals(0, state.getPottoDrawCount());
        assertFalse(state.isTodayNewWeek(11));
    }
}

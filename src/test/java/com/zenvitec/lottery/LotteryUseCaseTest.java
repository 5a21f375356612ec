package com.zenvitec.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.zenvitec.lottery.api.LotteryServiceApi;
import com.zenvitec.lottery.data.LotteryMapper;
import com.zenvitec.lottery.data.LotteryRemoteDataSource;
import com.zenvitec.lottery.data.LotteryRepositoryImpl;
import com.zenvitec.lottery.model.V1DrawLotteryTicketRequest;
import com.zenvitec.lottery.model.V1Lottery;
import com.zenvitec.lottery.model.V1LotteryTicket;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LotteryUseCaseTest {

    /** The service's side for the test: one active lottery on day 3, each draw adds the next number. */
    private final List<Integer> drawn = new ArrayList<>(List.of(4, 9));
    private final LotteryServiceApi api = new LotteryServiceApi() {
        @Override
        public Observable<V1LotteryTicket> getActiveLotteryTicket() {
            return Observable.fromCallable(() -> new V1LotteryTicket(new V1Lottery(7L, true, 3, List.of()), new ArrayList<>(drawn)));
        }

        @Override
        public Observable<V1LotteryTicket> drawLotteryTicket(V1DrawLotteryTicketRequest request) {
            drawn.add(drawn.size() * 10);
            return getActiveLotteryTicket();
        }
    };
    private final LotteryUseCase useCase = new LotteryUseCase(new LotteryRepositoryImpl(new LotteryRemoteDataSource(api, new LotteryMapper())));

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void getLotteryAndDrawGiveTheUsersTicketOnTheMainThread() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        TestObserver<LotteryTicket> observer = useCase.getLottery().test();
        observer.assertEmpty();
        shadowOf(Looper.getMainLooper()).idle();

        LotteryTicket ticket = observer.values().get(0);
        assertEquals(Arrays.asList(4, 9, null, null, null, null), ticket.getNumbers());
        assertEquals(List.of(2, 3), ticket.getDrawableIndices());
        assertFalse(ticket.failed());

        LotteryTicket afterDraw = useCase.draw(7L).blockingGet();
        assertEquals(Arrays.asList(4, 9, 20, null, null, null), afterDraw.getNumbers());
    }

    @Test
    public void ticketRulesFollowTheLotteryDay() {
        List<Integer> six = List.of(1, 2, 3, 4, 5, 6);
        LotteryTicket won = new LotteryTicket(new Lottery(1L, false, 6, six), new ArrayList<>(six));
        assertTrue(won.isComplete());
        assertTrue(won.isWinner());
        assertFalse(won.failed());

        // active on day 4 with only two numbers: two behind
        LotteryTicket behind = new LotteryTicket(new Lottery(2L, true, 4, null), Arrays.asList(1, 2, null, null, null, null));
        assertTrue(behind.failed());
        assertFalse(behind.drawable());
        assertTrue(behind.getDrawableIndices().isEmpty());

        // ended on day 5 with five numbers against other winning numbers
        LotteryTicket lost = new LotteryTicket(new Lottery(3L, false, 5, List.of(7, 8, 9)), Arrays.asList(1, 2, 3, 4, 5, null));
        assertFalse(lost.failed());
        assertFalse(lost.isWinner());
    }
}

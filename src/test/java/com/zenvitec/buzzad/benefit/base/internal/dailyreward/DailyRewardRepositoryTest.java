package com.zenvitec.buzzad.benefit.base.internal.dailyreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.DailyRewardRepositoryImpl;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.local.LocalDailyRewardDataSourceImpl;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote.RemoteDailyRewardDataSourceStub;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.model.DailyReward;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.GetDailyRewardUseCase;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.GetDoNotShowTodayCheckedTimestampUseCase;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.HasDailyRewardCacheUseCase;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.RequestDailyRewardAttendanceUseCase;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.domain.usecase.SetDoNotShowTodayCheckedTimestampUseCase;
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.test.DailyRewardApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyRewardRepositoryTest {

    @Test
    public void onlyAnAttendedRewardIsCachedForToday() {
        Application app = RuntimeEnvironment.getApplication();
        DailyRewardRepositoryImpl repository = new DailyRewardRepositoryImpl(new LocalDailyRewardDataSourceImpl(app),
                new RemoteDailyRewardDataSourceStub(new DailyRewardApiStub(), "100000043"));

        DailyReward first = new GetDailyRewardUseCase(repository).invoke().blockingGet();
        assertFalse(first.getEntryPoint().isAttended());
        assertFalse(new HasDailyRewardCacheUseCase(repository).invoke()); // not attended: not cached

        DailyReward attended = new RequestDailyRewardAttendanceUseCase(repository)
                .invoke(first.getEntryPoint().getRewardCallback()).blockingGet();
        assertTrue(attended.getEntryPoint().isAttended());
        assertTrue(new HasDailyRewardCacheUseCase(repository).invoke());
        // the next read comes from today's cache, not from the server's first answer
        assertEquals(4, new GetDailyRewardUseCase(repository).invoke().blockingGet().getDetails().getAttendedDays());

        assertEquals(0L, new GetDoNotShowTodayCheckedTimestampUseCase(repository).invoke());
        new SetDoNotShowTodayCheckedTimestampUseCase(repository).invoke(1234L);
        assertEquals(1234L, new GetDoNotShowTodayCheckedTimestampUseCase(repository).invoke());
    }
}

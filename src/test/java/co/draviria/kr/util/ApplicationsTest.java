package co.draviria.kr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The Application that the manifest names: what its onCreate sets up, the daily point alarm and the push topic. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onCreateSetsUpThePreferencesTheLocalDatabaseAndTheKits() {
        assertTrue(app instanceof Applications);
        assertEquals(app, Applications.getGlobalApplicationContext());
        Applications.preference.put("userId", "1234");
        Applications.ePreference.put("atm_ud", "7");
        assertEquals("1234", Applications.preference.getValue("userId", ""));
        assertEquals("7", Applications.ePreference.getValue("atm_ud", ""));
        // the local database is open: today's points go in and come back as date,s,y,c,off
        Applications.dbHelper.setNewPoint("2026-12-16", "3", "4", "5");
        assertEquals("2026-12-16,3,4,5,0", Applications.dbHelper.getNewPointChk("2026-12-16"));
        assertNotNull(RxJavaPlugins.getErrorHandler());
        // a stray network error is dropped instead of crashing the app
        RxJavaPlugins.onError(new IOException("gone"));
        assertEquals("ALL_PUSH_2", Applications.getTopicId(1));
        assertEquals("CAY_QUIZ_2", Applications.getTopicId(2));
    }

    @Test
    public void thePointAlarmRingsDailyAtTheUsersMinuteAndIsCancelled() {
        Applications.preference.put("userId", "1234");   // 1234 % 6 = 4: 12:40
        Applications.startPointAlarm(app, 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(40, at.get(Calendar.MINUTE));
        assertEquals(86400000L, alarm.getIntervalMs());
        assertTrue(Applications.preference.getValue("p_alarm_on", false));

        Applications.cancelPointAlarm(app);
        assertNull(alarms.getNextScheduledAlarm());
    }
}

package com.zenvitec.lib.buzzsettingsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OverlaySettingsMonitorTest {

    public static class PostActivity extends Activity {
    }

    private static Intent waitForStartedActivity(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Intent intent = null;
        while (intent == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void startsThePostActivityOnceTheOverlayPermissionIsGranted() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new OverlaySettingsMonitor(activity, PostActivity.class, 7).run();

        assertNull(waitForStartedActivity(activity, 600));

        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = waitForStartedActivity(activity, 3000);

        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(SettingsMonitor.KEY_SETTINGS_RESULT, false));
        assertEquals(7, intent.getIntExtra(SettingsMonitor.KEY_SETTINGS_REQUEST_CODE, 0));
        // the monitor stops after its first start
        assertNull(waitForStartedActivity(activity, 600));
    }
}

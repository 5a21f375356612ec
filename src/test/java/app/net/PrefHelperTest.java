package app.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefHelperTest {

    private final PrefHelper prefs = new PrefHelper(RuntimeEnvironment.getApplication());

    @Test
    public void versionUpBlanksTheProfileKeysAndKeepsTheVersionFile() {
        prefs.put(PrefHelper.CPID, "c-1");
        prefs.put(PrefHelper.GENDER, "M");
        prefs.put(PrefHelper.USER_ID, "user-1");
        prefs.setVersionCode(7);

        prefs.versionUp();

        assertEquals("", prefs.getValue(PrefHelper.CPID, "none"));
        assertEquals("", prefs.getValue(PrefHelper.GENDER, "none"));
        // a blanked key reads as a type mismatch for the other getters, so they fall back to their default
        assertEquals(3, prefs.getValue(PrefHelper.GENDER, 3));
        assertEquals("user-1", prefs.getValue(PrefHelper.USER_ID, "none"));

        prefs.pclear();
        assertEquals("none", prefs.getValue(PrefHelper.USER_ID, "none"));
        assertEquals(7, prefs.getVersionCode(0));
    }
}

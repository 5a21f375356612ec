package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.resources2.ViewIds;
import co.draviria.kr.util.Applications;

public class ProfileActivityTest extends ScreenTestBase {

    @Test
    public void theProfileIsReadWithMAndSavedWithU() throws Exception {
        Activity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        await(() -> text(activity.getWindow().getDecorView(), ViewIds.tv_cpid).equals("cp10001"));

        // saving is offered only while a field differs from the stored profile
        assertFalse(activity.findViewById(ViewIds.btn_confirm).isEnabled());
        activity.findViewById(ViewIds.tv_gender_2).performClick();
        assertTrue(activity.findViewById(ViewIds.btn_confirm).isEnabled());
        activity.findViewById(ViewIds.btn_confirm).performClick();
        await(() -> toast().equals(activity.getString(app.resources2.StringIds.update_success)));
        assertEquals("2", Applications.preference.getValue("gender", ""));
        activity.findViewById(ViewIds.tv_gender_2).performClick();
        assertFalse(activity.findViewById(ViewIds.btn_confirm).isEnabled());
    }
}

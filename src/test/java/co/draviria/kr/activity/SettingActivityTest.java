package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.StringIds;
import app.resources2.ViewIds;
import co.draviria.kr.util.Applications;

public class SettingActivityTest extends ScreenTestBase {

    // the settings screen posts to https://api.example, whose stand-in hands c.html over to the app server
    @Before
    public void startApiHost() throws Exception {
        newspic.NewspicServer.start();
    }

    @After
    public void stopApiHost() {
        newspic.NewspicServer.stop();
    }

    @Test
    public void theCashAlarmIsSetWithRAndSignOutWithOutEndsInTheNotice() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        boolean wasOn = Applications.preference.getValue("cash_pop_alarm", true);
        activity.findViewById(ViewIds.toggle_alarm).performClick();
        assertEquals(!wasOn, Applications.preference.getValue("cash_pop_alarm", wasOn));

        activity.requestSignOut();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewIds.dialog_title)
                        .equals(activity.getString(StringIds.out_result)));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
    }
}

package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.DisablePopupDialog;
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

    @Test
    public void eachSettingsButtonOpensItsScreen() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(ViewIds.btn_giftbox, GiftBoxNewActivity.class);
        screens.put(ViewIds.btn_profile, ProfileActivity.class);
        screens.put(ViewIds.btn_notice, NoticeNewActivity.class);
        screens.put(ViewIds.btn_faq, NoticeNewActivity.class);
        screens.put(ViewIds.btn_user, TermsActivity.class);
        screens.put(ViewIds.btn_privacy, PrivateActivity.class);
        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            activity.findViewById(screen.getKey()).performClick();
            assertEquals(screen.getValue().getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void turningThePointPopUpOffAsksFirstAndTheBatteryButtonAsksForTheExemption() throws Exception {
        Applications.preference.put("is_popup_show", true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(ViewIds.popup_alarm).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DisablePopupDialog);
        ask.findViewById(ViewIds.btn_ok).performClick();
        assertFalse(Applications.preference.getValue("is_popup_show", true));

        activity.findViewById(ViewIds.battery_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_d_ok).performClick();
        Intent exemption = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, exemption.getAction());
        assertEquals("package:" + activity.getPackageName(), exemption.getDataString());
    }
}

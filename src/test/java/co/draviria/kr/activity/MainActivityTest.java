package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.StringIds;
import app.resources2.ViewIds;

public class MainActivityTest extends ScreenTestBase {

    @Test
    public void theHomeScreensPackageCheckStaysInForceAndShowsItsNotice() throws Exception {
        // this build's package hash matches neither of the two values that the home screen accepts
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(StringIds.rooting), text(notice.getWindow().getDecorView(), ViewIds.dialog_title));
    }
}

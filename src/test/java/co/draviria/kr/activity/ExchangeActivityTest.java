package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.ViewIds;
import co.draviria.kr.util.Applications;

public class ExchangeActivityTest extends ScreenTestBase {

    @Test
    public void anExchangeTurnsOneUnitOfPointsIntoGold() throws Exception {
        Applications.preference.put("t_point", 35);
        Applications.preference.put("u_point", "10");
        Applications.ePreference.putNBudget(5000);
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();

        activity.findViewById(ViewIds.btn_ex).performClick();
        // the first exchange shows its pop-up; its button books the exchange
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_ok).performClick();
        await(() -> Applications.preference.getValue("t_point", 0) == 25);
        assertEquals("25", text(activity.getWindow().getDecorView(), ViewIds.tv_my_point));
        assertEquals(5001, Applications.ePreference.getNBudget(), 0);
    }
}

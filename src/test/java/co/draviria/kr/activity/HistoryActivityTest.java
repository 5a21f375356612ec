package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.resources2.ViewIds;
import co.draviria.kr.util.Applications;

public class HistoryActivityTest extends ScreenTestBase {

    @Test
    public void theHistoryLoadsWithNlAndACouponAddsItsCashWithInexc() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        await(() -> Applications.ePreference.getNBudget() == 5000);

        activity.requestCashAdd("WELCOME100");
        await(() -> Applications.ePreference.getNBudget() == 5100);
        // the balance counts up to the new value
        await(() -> text(activity.getWindow().getDecorView(), ViewIds.tv_normal_gold).equals("5,100"));
    }
}

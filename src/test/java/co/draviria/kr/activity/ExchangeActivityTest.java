package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.CashPopDialog;
import cache.CacheManager;
import app.net.CryptoUtil;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.at.mediation.base.AdVideoTest;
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

    @Test
    public void leavingTheScreenReportsTheExchangesAndTheStoredEventRowsAndClearsThem() throws Exception {
        Applications.ePreference.putNBudget(5000);
        havePoints(35);   // reported, so the server accepts the exchange
        ActivityController<ExchangeActivity> controller = Robolectric.buildActivity(ExchangeActivity.class).setup();
        ExchangeActivity activity = controller.get();
        activity.findViewById(ViewIds.btn_ex).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_ok).performClick();
        await(() -> Applications.preference.getValue("t_point", 0) == 25);
        // an event's reward row stored after the exchange went out: leaving the screen reports both
        Applications.dbHelper.addEX("EP_10001_20261216091", "20261216", "09",
                CryptoUtil.encrypt(Applications.getSkey(), "EP_10001_20261216091|20|2026-12-16 09:00:00|09"));

        controller.pause();
        await(() -> Applications.dbHelper.getExData().isEmpty());
    }

    @Test
    public void withTooFewPointsAWatchedVideoLeadsToTheBonusExchange() throws Exception {
        AdVideoTest.config(RuntimeEnvironment.getApplication().getString(StringIds.at_video),
                new JSONArray().put(new JSONObject().put("class", AdVideoTest.Playing.class.getName()).put("data", "{}")));
        Applications.preference.put("t_point", 5);
        Applications.preference.put("u_point", "10");
        Applications.preference.put("s_percent", 0);
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();

        // the tap loads a video through the mediation config and, with too few points, offers it
        activity.findViewById(ViewIds.btn_ex).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(ViewIds.btn_ok).performClick();
        // the video plays and closes: the bonus exchange is offered, and taking it asks the server for the points
        await(() -> ShadowDialog.getLatestDialog() instanceof CashPopDialog && ShadowDialog.getLatestDialog() != offer
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_ok).performClick();
        await(() -> Applications.preference.getValue("s_percent", 0) == 20);
        CacheManager.getInstance().get("mediationCache").clear();
    }
}

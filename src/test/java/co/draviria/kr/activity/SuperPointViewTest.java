package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.resources2.ViewIds;
import cache.CacheManager;
import co.draviria.kr.util.Applications;
import co.draviria.kr.view.SuperPointView;

public class SuperPointViewTest extends ScreenTestBase {

    static String text(SuperPointView activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTapWinsPointsThatTheServerCountsOnceForTheHoursWindow() throws Exception {
        SuperPointView activity = Robolectric.buildActivity(SuperPointView.class).setup().get();
        await(() -> text(activity, ViewIds.tv_exchanged).endsWith(" 5"));   // five taps left this hour
        assertEquals("Super point", text(activity, ViewIds.tv_ex_title));

        // the first tap shows what it won; its button keeps the points and stores the tap for the server
        activity.findViewById(ViewIds.btn_ex).performClick();
        await(() -> activity.findViewById(ViewIds.ex_popup_layer).getVisibility() == View.VISIBLE);
        int won = Integer.parseInt(text(activity, ViewIds.tv_prize_msg).split(" ")[0]);
        assertTrue(won >= 1 && won <= 10);
        activity.findViewById(ViewIds.btn_confirm).performClick();
        assertEquals(1, Applications.dbHelper.getExData().size());
        assertTrue(activity.findViewById(ViewIds.btn_ex).isClickable());   // with no delay set, the next tap can go

        // a later visit, once the screen's cached event has expired, reports it: the server adds the points once,
        // counts the tap, and the stored row goes
        CacheManager.getInstance().get("eventCache").clear();
        SuperPointView again = Robolectric.buildActivity(SuperPointView.class).setup().get();
        await(() -> Applications.dbHelper.getExData().isEmpty());
        await(() -> text(again, ViewIds.tv_exchanged).endsWith(" 4"));
        HashMap<String, Object> info = new HashMap<>();
        info.put("a", "ni");
        JSONObject answer = post(info);
        assertEquals(String.valueOf(won), answer.getString("np"));
    }
}

package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.db.GiftItem;
import app.resources2.ViewIds;
import co.draviria.kr.util.Applications;

public class GiftBoxNewActivityTest extends ScreenTestBase {

    @Test
    public void theGiftBoxListsTheStoredGiftsAndATapSelectsAndReadsOne() throws Exception {
        // as MainActivity stores the gifts of a "gn" answer
        JSONObject gift = new JSONObject().put("id", "1").put("t", "" + System.currentTimeMillis()).put("ext", "4102444800")
                .put("gtitle", "Coffee coupon").put("gcontent", "One coffee").put("img", "img.example/c.png")
                .put("code", "C-1").put("dcode", "D-1").put("goods_name", "Coffee").put("isBarcode", "N")
                .put("isCopy", "Y").put("isCancel", "N");
        Applications.dbHelper.insertGiftBox(new JSONArray().put(gift));
        int unread = Applications.dbHelper.getGiftBoxNewCnt();

        GiftBoxNewActivity activity = Robolectric.buildActivity(GiftBoxNewActivity.class).setup().get();
        ListView list = activity.findViewById(ViewIds.listview);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.no_list).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        GiftItem item = (GiftItem) list.getAdapter().getItem(0);
        assertTrue(item.isSelect());
        assertEquals(unread - 1, Applications.dbHelper.getGiftBoxNewCnt());
    }
}

package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.StringIds;
import app.resources2.ViewIds;
import co.draviria.kr.util.Applications;

public class SendActivityTest extends ScreenTestBase {

    @Test
    public void sendingChecksTheFieldsAndTheServerRefusesAnUnknownOrOwnCode() throws Exception {
        SendActivity activity = Robolectric.buildActivity(SendActivity.class).setup().get();
        EditText code = activity.findViewById(ViewIds.et_friend_code);

        activity.findViewById(ViewIds.btn_send).performClick();
        assertEquals(activity.getString(StringIds.receive_friend_hint_input), toast());

        code.setText("zzzz");
        activity.requestSend();
        await(() -> activity.findViewById(ViewIds.tv_no_friend).getVisibility() == View.VISIBLE);

        // the server's own code of user 10001
        code.setText("cp10001");
        activity.requestSend();
        await(() -> toast().equals(activity.getString(StringIds.mine_input_error)));

        // with no dialog open, back leaves the screen
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cashGoesToTheCodeThatTheFriendsSendScreenShows() throws Exception {
        HashMap<String, Object> join = new HashMap<>();
        join.put("a", "jn");
        Applications.preference.put("cpid", post(join).getString("m"));   // a friend signs up and keeps the code that the server hands out
        String friendCode = text(Robolectric.buildActivity(SendActivity.class).setup().get().getWindow().getDecorView(), ViewIds.tv_my_friend_code);

        Applications.preference.put("cpid", "cp10001");
        Applications.ePreference.putNBudget(5000);
        SendActivity activity = Robolectric.buildActivity(SendActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.et_friend_code)).setText(friendCode);
        activity.findViewById(ViewIds.tv_send_cash).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(ViewIds.listView)).performItemClick(null, 0, 0);   // 1000
        activity.requestSend();
        await(() -> toast().equals(activity.getString(StringIds.send_complete)));
        assertEquals(4000, (int) Applications.ePreference.getNBudget());
    }
}

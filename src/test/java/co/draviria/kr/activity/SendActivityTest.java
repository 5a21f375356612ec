package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.resources2.StringIds;
import app.resources2.ViewIds;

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
        code.setText(Long.toString(10001, 36));
        activity.requestSend();
        await(() -> toast().equals(activity.getString(StringIds.mine_input_error)));
    }
}

package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.EventListAdapter;
import app.dialog.EventSenderDialog;
import app.dialog.LotteryDialog;
import app.db.RewardItem2;
import co.draviria.kr.R;

public class EventActivityTest extends ScreenTestBase {

    @Test
    public void theEventListShowsTheServersEvents() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.eventView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        EventListAdapter adapter = (EventListAdapter) list.getAdapter();
        RewardItem2 first = null;
        for (int i = 0; i < adapter.getItemCount() && first == null; i++)
            if (adapter.getItem(i) instanceof RewardItem2) first = (RewardItem2) adapter.getItem(i);
        assertEquals("Lucky box", first.getTitle());
    }

    @Test
    public void joiningAnEventShowsItsAdThenItsAskAndTheServersDrawInTheLotteryDialog() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.eventView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        EventListAdapter adapter = (EventListAdapter) list.getAdapter();
        int lucky = -1;
        for (int i = 0; i < adapter.getItemCount() && lucky < 0; i++)
            if (adapter.getItem(i) instanceof RewardItem2) lucky = i;

        // the row's tap (what the list's touch listener calls) opens the event's pop-up; its button shows the timed ad
        activity.setRowClick(list.getChildAt(lucky), lucky);
        await(() -> activity.findViewById(R.id.btn_ok).isShown());
        activity.findViewById(R.id.btn_ok).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("vided_fail_dcr") != null);
        // closing the ad asks to join; joining draws on the server and shows the result
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("vided_fail_dcr")).dismiss();
        await(() -> ShadowDialog.getLatestDialog() instanceof EventSenderDialog);
        ViewGroup ask = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ask.getChildAt(1).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof LotteryDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}

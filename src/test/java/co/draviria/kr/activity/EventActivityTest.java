package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.adapter.EventListAdapter;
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
}

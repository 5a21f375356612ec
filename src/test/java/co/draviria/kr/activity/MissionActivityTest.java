package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.adapter.MissionAdapter;
import app.db.MissionItem;
import co.draviria.kr.R;

public class MissionActivityTest extends ScreenTestBase {

    @Test
    public void theMissionListShowsTheOffersAndAWallOpensItsOfferwall() throws Exception {
        MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        MissionAdapter adapter = (MissionAdapter) list.getAdapter();
        List<String> ads = new ArrayList<>();
        MissionItem tnk = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (!(adapter.getItem(i) instanceof MissionItem)) continue;
            MissionItem item = (MissionItem) adapter.getItem(i);
            ads.add(item.getAdNo());
            if ("tnkad".equals(item.getTask())) tnk = item;
        }
        assertTrue(ads.toString(), ads.contains("o1") && ads.contains("o2"));

        // the wall asks the server (ace) whether its offerwall is on, then opens it
        assertNotNull(ads.toString(), tnk);
        activity.offerWall(tnk);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tnkfactory.ad.TnkOfferwallActivity", next.getComponent().getClassName());
    }
}

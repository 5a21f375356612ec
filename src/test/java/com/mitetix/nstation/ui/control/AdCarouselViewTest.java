package com.mitetix.nstation.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import campaign.ApiConstants;
import campaign.CampaignPresenter;
import com.mitetix.nstation.model.Campaign;
import com.mitetix.nstation.ui.activity.DetailActivity;
import entity.CampaignItem;
import java.util.ArrayList;
import java.util.Arrays;
import nstation.IdResources;
import nstation.NStationSdk;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCarouselViewTest {
    final Application app = RuntimeEnvironment.getApplication();
    AppCompatActivity activity;
    AdCarouselView carousel;

    @Before
    public void setUp() {
        CampaignPresenter.Companion.setInstance(null);
        NStationSdk.init(app, 7, 3, 5, "user-1");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        activity = controller.setup().get();
        carousel = new AdCarouselView(activity);
        activity.setContentView(carousel);
    }

    static CampaignItem item(int campId, String name, double price, int detailPage) throws Exception {
        // the rows of the server's list, read by the presenter's own parser
        JSONObject row = new JSONObject().put("campid", campId).put("bm", 1).put("name", name).put("cta", "Install and run")
                .put("rewardprice", price).put("pricemark", "P").put("detailpage", detailPage).put("nstkey", "")
                .put("ctv", new org.json.JSONArray().put(new JSONObject().put("ctvid", campId * 10)
                        .put("nativeurl", "").put("iconurl", "")));
        return CampaignPresenter.parseCampaignItem(row, 0, 0);
    }

    View card(int position) {
        RecyclerView rv = (RecyclerView) carousel.adCarouselPagerView.viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    void show(CampaignItem... items) {
        carousel.setList(new ArrayList<>(Arrays.asList(items)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEachCampaignOnACardAndCountsEachSwipedCampaignOnce() throws Exception {
        show(item(11, "Game A", 1234.0, 0), item(12, "Shop B", 50.0, 0));

        View first = card(0);
        assertEquals("Game A", ((TextView) first.findViewById(IdResources.tv_name)).getText().toString());
        assertEquals("Install and run", ((TextView) first.findViewById(IdResources.tv_cta)).getText().toString());
        assertEquals("+1,234P", ((TextView) first.findViewById(IdResources.tv_reward_price)).getText().toString());
        assertEquals(2, carousel.adCarouselPagerView.tabLayout.getTabCount());
        // the "more" link shows because an offerwall key is stored
        assertEquals(View.VISIBLE, carousel.lnMore.getVisibility());

        carousel.adCarouselPagerView.viewPager.setCurrentItem(1, false);
        carousel.adCarouselPagerView.viewPager.setCurrentItem(0, false);
        carousel.adCarouselPagerView.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(11, 12), carousel.getClickedCampIds());
    }

    @Test
    public void aCampaignWithADetailPageOpensItsDetailScreen() throws Exception {
        show(item(21, "Detail C", 300.0, 1));

        card(0).findViewById(IdResources.ll_native).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        Campaign campaign = started.getParcelableExtra(ApiConstants.EXTRA_CAMPAIGN, Campaign.class);
        assertEquals(21, campaign.getCampId());
        assertEquals("Detail C", campaign.getName());
    }

    @Test
    public void aJoinedCampaignsCardOffersToJoinAgainWhenItsAppIsNotInstalled() throws Exception {
        CampaignItem joined = item(41, "Joined D", 100.0, 0);
        CampaignPresenter.Companion.getInstance().getJoinedCampaigns().add(41);
        show(joined);

        View card = card(0);
        card.findViewById(IdResources.ll_native).performClick();
        assertEquals(false, card.findViewById(IdResources.tv_reward_button).isClickable());
        card.findViewById(IdResources.ll_native).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(nstation.R.string.ns_not_installed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anErrorHidesThePagerAndItsButtonAsksForARefreshUntilAListArrives() throws Exception {
        carousel.setError("E503");

        assertEquals(View.INVISIBLE, carousel.adCarouselPagerView.getVisibility());
        assertEquals(View.VISIBLE, carousel.llErrorRefresh.getVisibility());
        assertEquals("E503", carousel.tvErrorCode.getText().toString());
        carousel.tvRewardButton.performClick();
        assertEquals(ApiConstants.ACTION_REFRESH, shadowOf(app).getBroadcastIntents().get(0).getAction());

        show(item(31, "Back", 10.0, 0));
        assertEquals(View.VISIBLE, carousel.adCarouselPagerView.getVisibility());
        assertEquals(View.GONE, carousel.llErrorRefresh.getVisibility());
    }
}

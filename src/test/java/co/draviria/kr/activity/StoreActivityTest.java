package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.NewPurchaseDialog;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import cache.CacheManager;
import co.draviria.kr.util.Applications;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.User;

public class StoreActivityTest extends ScreenTestBase {

    @Test
    public void theCategoriesAndProductsLoadAndAPurchaseTakesItsGold() throws Exception {
        // the store opens from the main screen, which has created the gift box cache at start
        CacheManager.initialize(RuntimeEnvironment.getApplication());
        if (!CacheManager.getInstance().has("giftboxNewCache")) CacheManager.getInstance().create("giftboxNewCache", 4096);
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(ViewIds.listViewCategory);
        await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0
                && categories.findViewHolderForAdapterPosition(0) != null);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();

        ListView products = activity.findViewById(ViewIds.listViewStore);
        await(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        JSONObject americano = (JSONObject) products.getAdapter().getItem(0);
        assertEquals("Americano coupon", americano.getString("product"));

        activity.buyNewProc(americano, "010-1234-5678", "", "", "");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_b_ok) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(ViewIds.btn_b_ok).performClick();
        await(() -> Applications.ePreference.getNBudget() == 2000);

        // the coupon goes to the gift box: gn stores it and the gift box opens
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_cancel).performClick();
        await(() -> Applications.dbHelper.getGiftBoxList().size() == 1);
        assertEquals("Americano coupon", Applications.dbHelper.getGiftBoxList().get(0).getG_title());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftBoxNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aProductOfANewStoreVersionIsSoldOnlyWhenTheSignedInKakaoAccountIsTheUsers() throws Exception {
        CacheManager.initialize(RuntimeEnvironment.getApplication());
        if (!CacheManager.getInstance().has("giftboxNewCache")) CacheManager.getInstance().create("giftboxNewCache", 4096);
        Applications.preference.put("gid", "K777");
        Applications.ePreference.putNBudget(5000);
        PackageInfo talk = new PackageInfo();
        talk.packageName = "com.kakao.talk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(talk);
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(ViewIds.listViewCategory);
        await(() -> categories.getAdapter() != null && categories.findViewHolderForAdapterPosition(0) != null);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        ListView products = activity.findViewById(ViewIds.listViewStore);
        await(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        // the release version that the server's answers carry (rbv): from 5154 on, a purchase checks the account first
        Applications.preference.put("rb_ver", "5154");

        // another Kakao account: the purchase stops
        UserApiClient.setAccount(new User(778L));
        products.performItemClick(null, 0, 0);
        await(() -> toast().equals(activity.getString(StringIds.sid_not_match)));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewPurchaseDialog);

        // the user's own account: the purchase dialog opens
        UserApiClient.setAccount(new User(777L));
        products.performItemClick(null, 0, 0);
        await(() -> ShadowDialog.getLatestDialog() instanceof NewPurchaseDialog && ShadowDialog.getLatestDialog().isShowing());
        UserApiClient.setAccount(null);
    }
}

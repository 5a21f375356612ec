package kr.co.cyvevia.sdk.offerwall.core;

import android.content.Context;
import android.content.Intent;

import kr.co.cyvevia.sdk.offerwall.core.consts.OFFERWALL_DISPLAY_KIND;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallMainActivity;

/**
 * The offerwall's entry point: init keeps the app's placement code and the user's id, showOfferwall opens the
 * offerwall screen for them.
 */
public class PointClickAd {
    public static String placementUid;
    public static String pickerUid;

    public static void init(String placementUid, String pickerUid) {
        PointClickAd.placementUid = placementUid;
        PointClickAd.pickerUid = pickerUid;
    }

    public static void showOfferwall(Context context, String mainTitle, int buttonTemplate) {
        Intent intent = new Intent(context, PointClickOfferwallMainActivity.class);
        intent.putExtra("placement_uid", placementUid);
        intent.putExtra("picker_uid", pickerUid);
        intent.putExtra("main_title", mainTitle);
        intent.putExtra("btn_template", buttonTemplate);
        // shown when the server's media info can't be read
        intent.putExtra("offerwall_display_type", OFFERWALL_DISPLAY_KIND.BANNER_MODE);
        context.startActivity(intent);
    }
}

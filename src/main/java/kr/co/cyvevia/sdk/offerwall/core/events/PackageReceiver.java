package kr.co.cyvevia.sdk.offerwall.core.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.Common;
import app.common.Logger;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_ACTION_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_AD_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_OS_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.REQUEST_KIND;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallMainActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallWebViewActivity;

/**
 * Registered for ACTION_PACKAGE_ADDED: when an app is installed whose join was saved (an install ad the user
 * started), the join is confirmed to the server through the open offerwall screen of the placement that it was saved with.
 */
public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null || Common.sdk == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        String[] saved = Common.sdk.findByPackage(packageName);
        if (saved == null) {
            return;
        }
        Logger.logDebug("PackageReceiver :: installed " + packageName + ", ad_key=" + saved[2]);
        REQUEST_KIND confirm = REQUEST_KIND.getRequestKind(PARAM_AD_KIND.CPI, PARAM_OS_KIND.AOS, PARAM_ACTION_KIND.CONFIRM_ACTION);
        if (Common.mainActivity != null && saved[0].equals(Common.mainActivity.placementUid)) {
            PointClickOfferwallMainActivity.requestAdJoinConfirm(context, confirm, saved[1], saved[2]);
        } else if (Common.webViewActivity != null && saved[0].equals(Common.webViewActivity.placementUid)) {
            PointClickOfferwallWebViewActivity.confirmAdJoin(context, confirm, saved[1], saved[2]);
        }
    }
}

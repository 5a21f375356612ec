package com.igaworks.adpopcorn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

/** Plain stand-in for the AdPopcorn offerwall SDK (igaworks), which no registry serves: the offerwall shows no page, so opening it reports the page closed at once (on the main thread). */
public class Adpopcorn {
    private static IAdPOPcornEventListener listener;

    public static void setUserId(Context context, String userId) {
    }

    public static void setEventListener(Context context, IAdPOPcornEventListener eventListener) {
        listener = eventListener;
    }

    public static void openOfferwall(Context context) {
        IAdPOPcornEventListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(l::OnClosedOfferWallPage);
    }
}

package com.pincrux.offerwall;

import android.content.Context;

/** Plain stand-in for the Pincrux offerwall SDK, which no registry serves: it opens no offerwall. */
public class PincruxOfferwall {
    private static final PincruxOfferwall instance = new PincruxOfferwall();

    public static PincruxOfferwall getInstance() {
        return instance;
    }

    public void init(Context context, String pubkey, String userId) {
    }

    public void startPincruxOfferwallActivity(Context context) {
    }
}

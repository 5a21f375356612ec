package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Plain stand-in for Firebase Dynamic Links, which no registry serves. */
public class PendingDynamicLinkData {
    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}

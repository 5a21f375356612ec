package com.iab.omid.library.covi.adsession;

import java.util.List;

/** Plain stand-in for the IAB Open Measurement SDK (OMID), which no registry serves: it measures nothing. */
public final class AdSessionContext {
    private AdSessionContext() {
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData) {
        return new AdSessionContext();
    }
}

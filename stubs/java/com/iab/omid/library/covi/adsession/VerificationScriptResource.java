package com.iab.omid.library.covi.adsession;

import java.net.URL;

/** Plain stand-in for the IAB Open Measurement SDK (OMID), which no registry serves: it measures nothing. */
public final class VerificationScriptResource {
    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendorKey, URL resourceUrl, String parameters) {
        return new VerificationScriptResource();
    }

    public static VerificationScriptResource createVerificationScriptResourceWithoutParameters(URL resourceUrl) {
        return new VerificationScriptResource();
    }
}

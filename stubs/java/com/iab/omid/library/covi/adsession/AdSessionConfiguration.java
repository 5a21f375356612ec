package com.iab.omid.library.covi.adsession;

/** Plain stand-in for the IAB Open Measurement SDK (OMID), which no registry serves: it measures nothing. */
public final class AdSessionConfiguration {
    private AdSessionConfiguration() {
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
            Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        return new AdSessionConfiguration();
    }
}

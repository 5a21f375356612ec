package com.iab.omid.library.covi.adsession;

/** Plain stand-in for the IAB Open Measurement SDK (OMID), which no registry serves: it measures nothing. */
public enum CreativeType {
    NATIVE_DISPLAY
}

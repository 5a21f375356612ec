package com.at.mediation.base;

/**
 * What AdView and AdVideo report to the app when no network in the unit's list loaded an ad.
 */
public class LoadAdError extends AdError {
    public LoadAdError() {
        super(101, "No Fill", "mediation"); // ErrorCode.ERROR_NO_FILL
    }
}

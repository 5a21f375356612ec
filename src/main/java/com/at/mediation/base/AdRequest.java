package com.at.mediation.base;

/**
 * The request the app passes to AdView.loadAd; AdView hands it on to each network adapter.
 */
public class AdRequest implements MediationAdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

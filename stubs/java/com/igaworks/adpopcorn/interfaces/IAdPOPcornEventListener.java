package com.igaworks.adpopcorn.interfaces;

/** Plain stand-in for the AdPopcorn offerwall SDK (igaworks), which no registry serves. */
public interface IAdPOPcornEventListener {
    void OnAgreePrivacy();

    void OnDisagreePrivacy();

    void OnCompletedCampaign();

    void OnClosedOfferWallPage();
}

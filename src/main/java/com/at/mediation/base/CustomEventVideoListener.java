/*
 * Callbacks a network adapter makes to AdVideo, which relays them to the app and uses adStatus to
 * track load state.
 */
package com.at.mediation.base;

public interface CustomEventVideoListener {
    void adClick(String videoType);
    void adClosed(String videoType, boolean isSkip);
    void adFinish(String videoType);
    void adShow(String videoType);
    void adShowFail(String videoType);
    void adStatus(AdVideo.AdVideoStatus status, String videoType);
    void onAdFailedToLoad(AdError adError, String videoType);
}

/*
 * Callbacks the app implements to follow a video through AdVideo, from load or failure to show,
 * click, finish and close.
 */
package com.at.mediation.base;

public interface VideoListener {
    void onAdFailedToLoad(LoadAdError adError, String videoType);
    void onClick(String videoType);
    void onClose(String videoType, boolean isSkip);
    void onFinish(String videoType);
    void onLoaded(String videoType);
    void onShow(String videoType);
    void onShowFail(String videoType);
}

package com.at.mediation.base;

/**
 * One entry of AdVideo's network list: the adapter, its config "data" and where the entry came
 * from ("s" the config, "n" a built-in fallback).
 */
public class VideoData {
    private final CustomEventVideo customEventVideo;
    private final String extraData;
    private final String loadType;

    public VideoData(CustomEventVideo customEventVideo, String extraData, String loadType) {
        this.customEventVideo = customEventVideo;
        this.extraData = extraData;
        this.loadType = loadType;
    }

    public CustomEventVideo getCustomEventVideo() {
        return customEventVideo;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getLoadType() {
        return loadType;
    }
}

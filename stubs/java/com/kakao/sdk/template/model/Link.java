package com.kakao.sdk.template.model;

/** Plain stand-in for the Kakao SDK, which no registry serves. */
public class Link {
    public final String webUrl, mobileWebUrl;

    public Link(String webUrl, String mobileWebUrl) {
        this.webUrl = webUrl;
        this.mobileWebUrl = mobileWebUrl;
    }
}

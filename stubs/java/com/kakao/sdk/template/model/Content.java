package com.kakao.sdk.template.model;

/** Plain stand-in for the Kakao SDK, which no registry serves. */
public class Content {
    public final String title, imageUrl, description;
    public final Link link;

    public Content(String title, String imageUrl, Link link, String description) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
        this.description = description;
    }
}

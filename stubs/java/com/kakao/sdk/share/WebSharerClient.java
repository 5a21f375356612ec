package com.kakao.sdk.share;

import android.net.Uri;
import com.kakao.sdk.template.model.FeedTemplate;

/** Plain stand-in for the Kakao SDK, which no registry serves: the sharer address carries the template's fields as query parameters. */
public class WebSharerClient {
    public Uri makeDefaultUrl(FeedTemplate template) {
        Uri.Builder b = new Uri.Builder().scheme("https").authority("sharer.kakao.com").path("talk/friends/picker/link");
        if (template.content.title != null) b.appendQueryParameter("title", template.content.title);
        if (template.content.description != null) b.appendQueryParameter("description", template.content.description);
        if (template.content.imageUrl != null) b.appendQueryParameter("image_url", template.content.imageUrl);
        if (template.content.link != null && template.content.link.webUrl != null) b.appendQueryParameter("link", template.content.link.webUrl);
        if (template.buttonTitle != null) b.appendQueryParameter("button_title", template.buttonTitle);
        return b.build();
    }
}

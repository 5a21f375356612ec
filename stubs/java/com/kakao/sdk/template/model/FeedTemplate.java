package com.kakao.sdk.template.model;

import java.util.List;

/** Plain stand-in for the Kakao SDK, which no registry serves; the item content, social and button parts are never given, so their types are left open. */
public class FeedTemplate {
    public final Content content;
    public final String buttonTitle;

    public FeedTemplate(Content content, Object itemContent, Object social, List<?> buttons, String buttonTitle) {
        this.content = content;
        this.buttonTitle = buttonTitle;
    }
}

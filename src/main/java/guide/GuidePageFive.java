package guide;

import app.resources2.DrawableIds;

public class GuidePageFive extends GuidePage {
    public static GuidePageFive newInstance() {
        return new GuidePageFive();
    }

    @Override
    int image() {
        return DrawableIds.guide5;
    }
}

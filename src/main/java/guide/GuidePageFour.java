package guide;

import app.resources2.DrawableIds;

public class GuidePageFour extends GuidePage {
    public static GuidePageFour newInstance() {
        return new GuidePageFour();
    }

    @Override
    int image() {
        return DrawableIds.guide4;
    }
}

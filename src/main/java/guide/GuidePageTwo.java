package guide;

import app.resources2.DrawableIds;

public class GuidePageTwo extends GuidePage {
    public static GuidePageTwo newInstance() {
        return new GuidePageTwo();
    }

    @Override
    int image() {
        return DrawableIds.guide2;
    }
}

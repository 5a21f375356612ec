package guide;

import app.resources2.DrawableIds;

public class GuidePageOne extends GuidePage {
    public static GuidePageOne newInstance() {
        return new GuidePageOne();
    }

    @Override
    int image() {
        return DrawableIds.guide1;
    }
}

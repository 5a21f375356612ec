package guide;

import app.resources2.DrawableIds;

public class GuidePageThree extends GuidePage {
    public static GuidePageThree newInstance() {
        return new GuidePageThree();
    }

    @Override
    int image() {
        return DrawableIds.guide3;
    }
}

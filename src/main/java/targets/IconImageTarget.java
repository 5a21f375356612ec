package targets;

import kr.co.cyvevia.sdk.offerwall.ui.activities.AdItemDetailActivity;

/** Like DetailImageTarget, for the detail screen's fallback image. */
public class IconImageTarget extends DetailImageTarget {
    public IconImageTarget(AdItemDetailActivity activity) {
        super(activity);
    }
}

package targets;

import kr.co.cyvevia.sdk.offerwall.ui.activities.AdItemDetailActivity;

/** Like DetailImageTarget, for the detail screen's fallback image. */
public class ListImageTarget extends DetailImageTarget {
    public ListImageTarget(AdItemDetailActivity activity) {
        super(activity);
    }
}

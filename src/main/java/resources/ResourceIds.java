package resources;

import co.draviria.kr.R;

/** View ids that the offerwall screens look up. */
public abstract class ResourceIds {
    public static int coin_drop_view = R.id.coin_drop_view;
    public static int container_bottom_start = R.id.container_bottom_start;
    public static int container_child = R.id.container_child;
    public static int container_header = R.id.container_header;
    public static int container_timer = R.id.container_timer;
    public static int container_webview_fullscreen = R.id.container_webview_fullscreen;
    public static int progress_bar = R.id.progress_bar;
    public static int progress_timer = R.id.progress_timer;
    public static int webview = R.id.webview;
}

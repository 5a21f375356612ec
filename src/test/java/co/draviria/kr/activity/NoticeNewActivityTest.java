package co.draviria.kr.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import app.resources2.ViewIds;

public class NoticeNewActivityTest extends ScreenTestBase {

    @Test
    public void theNoticePageLoadsItsNoticesWithEAndOpensOne() throws Exception {
        NoticeNewActivity activity = Robolectric.buildActivity(NoticeNewActivity.class,
                new Intent().putExtra("b", "1")).setup().get();
        WebView web = activity.findViewById(ViewIds.webView);
        ShadowWebView page = shadowOf(web);
        // the page holds the list that the rows are added to, and loads the jQuery that the app's assets hold
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<ul id=listview>"));
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<script src=jquery.min.js>"));
        activity.getAssets().open("jquery.min.js").close();
        // the page's load ends, so the first page of notices is requested
        page.getWebViewClient().onPageFinished(web, "file:///android_asset/");
        await(() -> page.getLastLoadedUrl() != null && page.getLastLoadedUrl().contains("cpif.loadMore"));

        ((NoticeNewActivity.NoticeJsBridge) page.getJavascriptInterface("cpif")).readNotice(1);
        await(() -> page.getLastLoadedUrl().contains("#r_2") && page.getLastLoadedUrl().contains("slideDown"));
        assertTrue(page.getLastLoadedUrl().contains("addClass"));
    }
}

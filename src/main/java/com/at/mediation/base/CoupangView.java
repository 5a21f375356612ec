/*
 * Builds a banner view: a WebView that shows one local image wrapped in a link, sized by a
 * one-letter size code, and returns it ready to add to a layout. Taps on http or https links are
 * handed to the system through a PendingIntent and reported to the NewAdsListener. Any failure
 * while building yields a different default layout instead.
 */
package com.at.mediation.base;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import co.draviria.kr.util.Applications;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;
import app.resources2.StringIds;

import listener.NewAdsListener;

import app.net.Logger;
import app.net.AppUtil;

public class CoupangView {
    /**
     * Size codes: m and e give 250dp, l gives 480dp, and anything else, b included, gives 50dp.
     * The same code also picks the image asset and, for e and l, a black page background instead
     * of light gray.
     */
    public static View tcadAd(final Context context, String size, final NewAdsListener newAdsListener) {
        try {
            int height = 50;

            if (size.equals("m") || size.equals("e")) {
                height = 250;
            } else if (size.equals("l")) {
                height = 480;
            }

            // The layout is inflated without a parent, so the LinearLayout params set below decide
            // its size in the host.
            View relativeLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.new_cp_default, null);

            final WebView webView = ((WebView) relativeLayout.findViewById(ViewIds.cp_webview));
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(height));

            relativeLayout.setLayoutParams(params);
            webView.setLayoutParams(params);
            webView.setBackgroundColor(0x01000000);

            webView.setHorizontalScrollBarEnabled(false);

            webView.setVerticalScrollBarEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

            // Two overrides cover both WebView callback forms, the request-based one on API 24 and
            // later and the string one before it. Both open web links outside the WebView and
            // return true, so the WebView never navigates away itself.
            webView.setWebViewClient(new WebViewClient() {
                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                    Uri getLoadURL = request.getUrl();

                    if (getLoadURL.getScheme().equals("http") || getLoadURL.getScheme().equals("https")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(getLoadURL);
                            PendingIntent pendingIntent;
                            // FLAG_IMMUTABLE is available from API 23; older versions use
                            // FLAG_UPDATE_CURRENT.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                pendingIntent = PendingIntent.getActivity(context, 400, intent, PendingIntent.FLAG_IMMUTABLE);
                            else
                                pendingIntent = PendingIntent.getActivity(context, 400, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            pendingIntent.send();

                            // The click is reported only after send succeeds; a failed send is
                            // logged and not counted.
                            if(newAdsListener != null) {
                                newAdsListener.onAdClicked();
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    } else {
                        // Other schemes get the default handling.
                        return super.shouldOverrideUrlLoading(webView, request);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    Uri getLoadURL = Uri.parse(url);

                    if (getLoadURL.getScheme().equals("http") || getLoadURL.getScheme().equals("https")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(getLoadURL);
                            PendingIntent pendingIntent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                pendingIntent = PendingIntent.getActivity(context, 400, intent, PendingIntent.FLAG_IMMUTABLE);
                            else
                                pendingIntent = PendingIntent.getActivity(context, 400, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            pendingIntent.send();
                            if(newAdsListener != null) newAdsListener.onAdClicked();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger.log("e","onPageFinished","onPageFinished");
                    super.onPageFinished(view, url);
                }
            });

            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBlockNetworkLoads(false);
            webView.getSettings().setDefaultTextEncodingName("utf-8");

            // Remote WebView debugging is enabled only in debuggable builds.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            StringBuilder tcAdBuilder = new StringBuilder();
            // The link comes from the saved preference tcad_l and is replaced by the built-in
            // default when it is null, empty, or not an http or https URL.
            String coupang_link = Applications.preference.getValue("tcad_l", "https://coupa.ng/b3UaLj");

            if (coupang_link == null || coupang_link.equals("") || !isWebLink(coupang_link)) {
                coupang_link = "https://coupa.ng/b3UaLj";
            }

            // Size b and any unknown code share the b image.
            String coupang_html = "file:///android_asset/cp_b.jpg";
            if (size.equals("b")) {
                coupang_html = "file:///android_asset/cp_b.jpg";
            } else if (size.equals("m") || size.equals("e")) {
                coupang_html = "file:///android_asset/cp_m.jpg";
            } else if (size.equals("l")) {
                coupang_html = "file:///android_asset/cp_l.jpg";
            }


            tcAdBuilder.append(context.getResources().getString(StringIds.tc_ad_top));
            if (size.equals("e") || size.equals("l")) {
                tcAdBuilder.append("<style>body{background-color:#000000;}</style>");
            } else {
                tcAdBuilder.append("<style>body{background-color:#eee;}</style>");
            }
            // The link is HTML-encoded so quotes or angle brackets in the stored value stay inside
            // the href attribute.
            tcAdBuilder.append("<a href=\"" + TextUtils.htmlEncode(coupang_link) + "\"><center><img src=\"" + coupang_html + "\" style=\"height:100%;margin:0 auto;\"></center></a>");
            tcAdBuilder.append(context.getResources().getString(StringIds.tc_ad_bottom));

            webView.loadDataWithBaseURL("file:///android_asset/", tcAdBuilder.toString(), "text/html", "utf-8", null);

            return relativeLayout;
        } catch (Exception e) {
            // Any exception while building gives the caller a plain default layout instead of the
            // banner.
            return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.new_draviria_default, null);
        }
    }

    /**
     * Case-insensitive scheme check; a string with no scheme parses to a null scheme and returns
     * false.
     */
    private static boolean isWebLink(String link) {
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}

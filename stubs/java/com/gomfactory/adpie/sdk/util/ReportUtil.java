package com.gomfactory.adpie.sdk.util;

import java.util.List;

/** Plain stand-in for the AdPie SDK (gomfactory), which no registry serves: it sends no tracking reports. */
public final class ReportUtil {
    public static void sendReport(String tag, List<String> urls) {
    }
}

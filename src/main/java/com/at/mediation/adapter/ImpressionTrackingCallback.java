/*
 * Callback for the impression tracking request that BitmapImageTarget sends after a load; it
 * ignores both the result and any connection error.
 */
package com.at.mediation.adapter;

import connection.ConnectionCallback;

class ImpressionTrackingCallback implements ConnectionCallback {

    ImpressionTrackingCallback(BitmapImageTarget bitmapImageTarget) {
    }

    @Override
    public void ConnectionError() {
    }

    @Override
    public void UrlConnectionResult(String result, int code){
    }
}

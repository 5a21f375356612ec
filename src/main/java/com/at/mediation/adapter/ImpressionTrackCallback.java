/*
 * Receives the outcome of the impression-tracking request and ignores both success and error; the
 * constructor keeps nothing.
 */
package com.at.mediation.adapter;

import connection.ConnectionCallback;

class ImpressionTrackCallback implements ConnectionCallback {

    ImpressionTrackCallback(ImageLoadTarget imageLoadTarget) {
    }

    @Override
    public void ConnectionError() {
    }

    @Override
    public void UrlConnectionResult(String result, int resultCode) {
    }
}

/*
 * Receives the outcome of the click-tracking request and ignores both success and error; the
 * constructor keeps nothing.
 */
package com.at.mediation.adapter;

import connection.ConnectionCallback;

class ClickTrackCallback implements ConnectionCallback {
    ClickTrackCallback(BannerClickListener bannerClickListener) {
    }

    @Override
    public void ConnectionError() {
    }

    @Override
    public void UrlConnectionResult(String result, int resultCode) {
    }
}

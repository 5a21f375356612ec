/*
 * Callback that ignores both outcomes of a tracking request; showWebAd uses it for load trackers.
 */
package com.at.mediation.adapter;

import connection.ConnectionCallback;

class NoopConnectionListener implements ConnectionCallback {
    NoopConnectionListener(MezzoApi3BAdapter adapter){}
    @Override
    public void ConnectionError() {}

    @Override
    public void UrlConnectionResult(String stringResult, int statusCode) {}
}

/*
 * Callback for the click tracking request sent by ProductClickListener; it ignores both the result
 * and any connection error.
 */
package com.at.mediation.adapter;

import connection.ConnectionCallback;

class ClickTrackingCallback implements ConnectionCallback {

    ClickTrackingCallback(ProductClickListener productClickListener) {
    }

    @Override
    public void ConnectionError() {
    }

    @Override
    public void UrlConnectionResult(String result, int code){
    }
}

/*
 * Receives the result of a click tracker request sent by NativeContainerClickListener; the reply
 * and connection errors are both ignored.
 */
package com.at.mediation.adapter;

import connection.ConnectionCallback;

class ClickUrlCallback implements ConnectionCallback {
    ClickUrlCallback(NativeContainerClickListener nativeContainerClickListener) {

    }

    @Override
    public void ConnectionError() {
    }

    @Override
    public void UrlConnectionResult(String result, int code) {

    }
}

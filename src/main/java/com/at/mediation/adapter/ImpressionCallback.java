/*
 * Receives the result of an impression tracker request sent by NativeImageTarget; the reply and
 * connection errors are both ignored.
 */
package com.at.mediation.adapter;

import connection.ConnectionCallback;

class ImpressionCallback implements ConnectionCallback {
    ImpressionCallback(NativeImageTarget nativeImageTarget) {

    }

    @Override
    public void ConnectionError() {
    }

    @Override
    public void UrlConnectionResult(String result, int code) {

    }
}

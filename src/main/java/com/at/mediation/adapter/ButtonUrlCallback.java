/*
 * Receives the result of a click tracker request sent by NativeButtonClickListener; the reply and
 * connection errors are both ignored.
 */
package com.at.mediation.adapter;

import connection.ConnectionCallback;

class ButtonUrlCallback implements ConnectionCallback {
    ButtonUrlCallback(NativeButtonClickListener nativeButtonClickListener) {

    }

    @Override
    public void ConnectionError() {
    }

    @Override
    public void UrlConnectionResult(String result, int code) {

    }
}

/*
 * Runnable that showWebAd posts with a delay for the viewability impression URL; when it runs it
 * fires one request to that URL on the shared thread pool and ignores the response.
 */
package com.at.mediation.adapter;

import android.os.AsyncTask;

import connection.ConnectionCallback;

import app.net.PlainHttpTask;

class ImpressionTrackerTask implements Runnable {
    final String impressionUrl;

    ImpressionTrackerTask(MezzoApi3BAdapter adapter, String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    @Override
    public void run() {
        PlainHttpTask task = new PlainHttpTask(impressionUrl, 1, new ConnectionCallback() {
            @Override
            public void ConnectionError() {}

            @Override
            public void UrlConnectionResult(String strMessage, int statusCode) {}
        });

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
    }
}

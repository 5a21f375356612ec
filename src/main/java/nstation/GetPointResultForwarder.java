package nstation;

import api.ApiCallback;

/** Forwards the API result to the SDK together with the given callback. */
public final class GetPointResultForwarder implements ApiCallback {

    private final ResultCallback resultCallback;

    public GetPointResultForwarder(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onResult(boolean resultBool, Object obj) {
        // Passes the caller's callback, so the SDK delivers the result to it.
        nstation.NStationSdk.onGetPointResult(resultCallback, resultBool, obj);
    }

}

package nstation;

import api.ApiCallback;

/** Forwards the API result to the SDK; the given callback is not kept. */
public final class PointUseResultForwarder implements ApiCallback {

    public PointUseResultForwarder(ResultCallback resultCallback) {
    }

    @Override
    public final void onResult(boolean resultBool, Object obj) {
        // Passes null in place of a callback, so the SDK gets the result with no ResultCallback.
        nstation.NStationSdk.onSetPointUseResult(null, resultBool, obj);
    }

}

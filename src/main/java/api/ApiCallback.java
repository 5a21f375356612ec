package api;

/** Result of an ApiRequest: success with the response JSON, or failure with the error code or text. */
public interface ApiCallback {
    void onResult(boolean success, Object obj);
}

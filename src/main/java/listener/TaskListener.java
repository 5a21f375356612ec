package listener;

/**
 * Receives the answer of a server request (app.net.AsyncHttpPost): the reply with the request's extra value, or,
 * when the reply is empty, the posted data, the tag, the reply and the extra value.
 */
public interface TaskListener<T> {
    void onTaskComplete(T result, String extra);

    void onTaskError(String postData, String tag, String result, String extra);
}

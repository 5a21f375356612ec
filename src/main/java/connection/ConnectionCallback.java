package connection;

/** Receives the answer of an HTTP request (app.net.PlainHttpTask, UserAgentHttpTask): the body and the request code, or an error. */
public interface ConnectionCallback {
    void UrlConnectionResult(String result, int code);

    void ConnectionError();
}

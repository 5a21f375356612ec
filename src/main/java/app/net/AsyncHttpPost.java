/*
 * Sends a form-encoded POST on a background thread and passes the response body to a TaskListener
 * on the main thread. doInBackground runs postRequest with four strings: URL, body, tag and extra.
 * onPostExecute hands the result to handleResult, which calls onTaskComplete for a non-empty body
 * and onTaskError otherwise. The body, tag and extra are kept in fields between the two phases.
 */
package app.net;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import listener.TaskListener;

public class AsyncHttpPost extends AsyncTask<String, String, String> {
    private final String logTag = AsyncHttpPost.class.toString();
    private final TaskListener listener;
    /**
     * postData, tag and extra are filled from arg0 in postRequest and read later in handleResult
     * for the listener callbacks.
     */
    private String postData;
    private String tag;
    private String url;
    private String extra;

    public AsyncHttpPost(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Expects at least four arguments; fewer throw ArrayIndexOutOfBoundsException before any
     * network work. Returns null when the URL is malformed, no connection opens or POST cannot be
     * set. Returns an empty string for most I/O failures and for any status other than 200.
     */
    protected String postRequest(String... arg0) {
        postData = arg0[1];
        tag = arg0[2];
        extra = arg0[3];

        Logger.log("e", logTag, "AsyncHTTPPost / " + tag);

        String response = "";
        url = arg0[0];
        URL obj = null;
        try {
            obj = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return null;
        }

        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) obj.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("e", "error", "1");
            Logger.log("e", "NotiService", "error : 1");
            // A failed openConnection is retried exactly once; a second failure returns null.
            try {
                con = (HttpURLConnection) obj.openConnection();
            } catch (Exception e2) {
                e2.printStackTrace();
                Logger.log("e", "error", "1");
                Logger.log("e", "NotiService", "error : 1");
                return null;
            }
        }
        if (con != null) {
            con.setReadTimeout(30000);
            con.setConnectTimeout(30000);

            try {
                con.setRequestMethod("POST");
            } catch (ProtocolException e1) {
                e1.printStackTrace();
                Logger.log("e", "error", "2");
                Logger.log("e", "NotiService", "error : 2");
                return null;
            }
            // The body is sent unchanged, so it must already be form-encoded, like the
            // "x=...&t=..." string CryptoUtil.getParam builds.
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.addRequestProperty("Connection", "keep-alive");
            con.setDoInput(true);
            con.setDoOutput(true);

            OutputStream output = null;
            try {
                output = con.getOutputStream();
            } catch (Exception e2) {
                e2.printStackTrace();
                Logger.log("e", "error", "2-1");
                Logger.log("e", "NotiService", "error : 2-1");
                return null;
            }
            try {
                // The body is sent as UTF-8 bytes. On any write or connect failure the stream and
                // connection are closed and "" is returned, which handleResult routes to
                // onTaskError.
                output.write(arg0[1].getBytes("UTF-8"));
                output.flush();
                output.close();
                con.connect();

            } catch (IOException e) {
                e.printStackTrace();
                Logger.log("e", "error", "3");
                Logger.log("e", "NotiService", "error : 3");
                try {
                    output.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                con.disconnect();
                return "";
            }

            int responseCode = 0;
            try {
                responseCode = con.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
                Logger.log("e", "error", "4");
                Logger.log("e", "NotiService", "error : 4");
                return "";
            }

            BufferedInputStream bufferedInputStream = null;
            // Only status 200 reads a body; any other status leaves response as "", so the
            // listener gets onTaskError.
            if (responseCode == 200) {
                try {
                    bufferedInputStream = new BufferedInputStream(con.getInputStream());
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.log("e", "error", "5");
                    Logger.log("e", "NotiService", "error : 5");
                    return "";
                }

                byte[] buffer = new byte[4096];
                int reqLen;
                response = "";
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                try {
                    // Reads in 4096-byte chunks until read returns zero or less. bytes.toString()
                    // decodes the whole body with the platform default charset.
                    while ((reqLen = bufferedInputStream.read(buffer, 0, 4096)) > 0) {
                        bytes.write(buffer, 0, reqLen);
                    }
                    response = bytes.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.log("e", "error", "6");
                    Logger.log("e", "NotiService", "error : 6");
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    con.disconnect();
                    return "";
                }

                if (response.length() > 0) {
                    try {
                        bufferedInputStream.close();
                        con.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // This block runs for every path that opened the stream, including an empty 200 body,
            // which the block above does not close.
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        } else {
            return null;
        }

    }

    protected void handleResult(String result) {
        Logger.log("e", logTag, "onPostExecute : " + tag);
        try {
            Logger.log("e", "result", "" + result);
            // Both null and "" count as failure. The error callback receives the sent body, the
            // tag, the raw result and the extra value.
            if (result != null && !result.equals("")) {
                listener.onTaskComplete(result, extra);
            } else {
                Logger.log("e", "result", "" + result);
                listener.onTaskError(postData, tag, result, extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... arg0) {
        return postRequest(arg0);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}

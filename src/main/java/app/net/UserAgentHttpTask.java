/*
 * Fetches one URL in the background with a caller-chosen User-Agent header and passes the body to
 * a ConnectionCallback on the main thread. doInBackground runs fetch, which sets the header, posts
 * the JSON from setJson if there is one, and reads the response into one string, or null on
 * failure. onPostExecute forwards that string to handleResult, which chooses between
 * UrlConnectionResult and ConnectionError. setJson must be called before execute.
 */
package app.net;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import connection.ConnectionCallback;

public class UserAgentHttpTask extends AsyncTask {

    private final String TAG = UserAgentHttpTask.class.getSimpleName();

    private String url = "", userAgent = "";
    private ConnectionCallback listener = null;
    private int requestCode;
    private JSONObject json;


    public UserAgentHttpTask(String url, String userAgent, int requestCode, ConnectionCallback listener) {
        this.url = url;
        this.requestCode = requestCode;
        this.listener = listener;
        this.userAgent = userAgent;
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }

    /**
     * Empty or null text reports ConnectionError. An exception thrown from UrlConnectionResult
     * also leads to ConnectionError, so one request can trigger both callbacks.
     */
    protected void handleResult(String result_str) {
        super.onPostExecute(result_str);
        try {
            if (listener != null) {
                if (result_str != null && result_str.length() > 0) {

                    listener.UrlConnectionResult(result_str, requestCode);
                } else {
                    listener.ConnectionError();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.ConnectionError();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params are never read (callers pass "" in an Object[]); the URL comes from the constructor.
        return fetch();
    }

    protected String fetch(String... params) {
        BufferedReader buffer = null;
        StringBuilder builder = new StringBuilder();
        try {
            //connect with url
            URL server = new URL(url);
            Logger.log("e", TAG, url);
            URLConnection huc = server.openConnection();
            // A null or empty userAgent leaves the connection's default User-Agent in place.
            if (userAgent != null && !userAgent.equals("")) {
                try {
                    huc.addRequestProperty("User-Agent", userAgent);
                } catch (Exception e) {}

                try {
                    // setRequestProperty replaces any value the add above put there, so one
                    // User-Agent header equal to userAgent remains. A failure in either call is
                    // ignored, and fetch carries on.
                    huc.setRequestProperty("User-Agent", userAgent);
                } catch (Exception e) {}
            }

            // This must follow the header setup, because getOutputStream connects, and request
            // properties can no longer be changed after that.
            if (json != null) {
                // a request body can only be written once output is enabled
                huc.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(huc.getOutputStream());
                wr.writeBytes(json.toString());

                wr.flush();
                wr.close();
            }


            Logger.log("e", TAG, huc.getHeaderFields().toString());
            for (Map.Entry<String, List<String>> entry : huc.getHeaderFields().entrySet()) {
                Logger.log("e", TAG, "Key : " + entry.getKey() + " ,Value : " + entry.getValue());
            }

            buffer = new BufferedReader(new InputStreamReader(huc.getInputStream()));
            String line = null;
            // Lines are joined without their breaks, so two lines "x" and "y" give "xy".
            while ((line = buffer.readLine()) != null) {
                builder.append(line);
            }

            buffer.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an HTTP error status that makes getInputStream throw, yields
            // null for handleResult.
            builder = null;
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (Exception e) {}
            }
        }

        if (builder != null) return builder.toString();

        else return null;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}

/*
 * Fetches one URL on an AsyncTask worker thread and reports the body to a ConnectionCallback on
 * the main thread. doInBackground calls fetch, which posts the JSON set through setJson if there
 * is one and then reads the whole response. onPostExecute passes the text, or null on any failure,
 * to handleResult, which picks the callback. setJson has to run before execute, because fetch
 * reads json later on the worker thread.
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

public class PlainHttpTask extends AsyncTask {

    private String url= "";
    private ConnectionCallback listener=null;
    private int requestCode;
    private JSONObject json;


    public PlainHttpTask(String url, int requestCode, ConnectionCallback listener) {
        this.url = url;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    /**
     * A null or empty body becomes ConnectionError, so a successful response with no content looks
     * like a failure. If UrlConnectionResult itself throws, the catch also calls ConnectionError,
     * so the listener can get both calls for one request.
     */
    protected void handleResult(String result_str){
        super.onPostExecute(result_str);
        try {
            if (listener != null ) {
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

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }

    protected String fetch(String... params) {
        BufferedReader buffer = null;
        StringBuilder builder = new StringBuilder();
        try {
            //connect with url
            URL server = new URL(url);
            Logger.log("e", "url", url);
            URLConnection huc = server.openConnection();

            // With a body, the connection for an http URL becomes a POST; without one it stays a
            // GET.
            if (json != null) {
                // a request body can only be written once output is enabled
                huc.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(huc.getOutputStream());
                try {
                    wr.writeBytes(json.toString());

                    wr.flush();
                } finally {
                    wr.close();
                }
            }


            // Reading the header fields opens the connection and fetches the response, so any
            // request setup has to come before this line.
            Logger.log("e", "huc.getHeaderFields()", huc.getHeaderFields().toString());
            for (Map.Entry<String, List<String>> entry : huc.getHeaderFields().entrySet()) {
                Logger.log("e", "UrlConnector", "Key : " + entry.getKey() + " ,Value : " + entry.getValue());
            }

            buffer = new BufferedReader(new InputStreamReader(huc.getInputStream()));
            String line = null;
            // readLine drops line breaks, so a body with the lines "a" and "b" comes back as "ab".
            while ((line = buffer.readLine()) != null) {
                builder.append(line);
            }

            buffer.close();

        } catch (Exception e) {
            e.printStackTrace();
            // A null builder marks failure. For an HTTP error status getInputStream throws, so
            // such responses also end here and produce null.
            builder = null;
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (Exception ignored) {
                }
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

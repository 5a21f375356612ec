/*
 * When run, posts the JSON body to the offerwall out endpoint and passes the result to the
 * callback on the UI thread, but only if the context is an Activity.
 */
package offerwall

import android.app.Activity
import android.content.Context
import org.json.JSONObject

class OutRequest(
    private val body: JSONObject,
    private val context: Context,
    private val callback: (String?, Throwable?) -> Unit,
) : Runnable {
    override fun run() {
        HttpClient().post("https://api.example" + "/offerwall/out", body) { response, error ->
            (context as? Activity)?.runOnUiThread {
                callback.invoke(response, error)
            }
        }
    }
}

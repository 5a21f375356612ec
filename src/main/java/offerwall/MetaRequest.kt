/*
 * When run, sends the params as a GET query to the offerwall meta endpoint and passes the result
 * to the callback on the UI thread, only when the context is an Activity.
 */
package offerwall

import android.app.Activity
import android.content.Context

class MetaRequest(
    private val params: Map<String, String>,
    private val context: Context,
    private val callback: (String?, Throwable?) -> Unit,
) : Runnable {
    override fun run() {
        HttpClient().get("https://api.example" + "/offerwall/meta", params) { response, error ->
            (context as? Activity)?.runOnUiThread {
                callback.invoke(response, error)
            }
        }
    }
}

/*
 * When run, posts the JSON body to the offerwall in endpoint and passes the result to the callback
 * on the UI thread, but only if the context is an Activity.
 */
package offerwall

import android.app.Activity
import android.content.Context
import org.json.JSONObject

class InRequest(
    private val body: JSONObject,
    private val context: Context,
    private val callback: (String?, Throwable?) -> Unit,
) : Runnable {
    override fun run() {
        HttpClient().post("https://api.example" + "/offerwall/in", body) { response, error ->
            (context as? Activity)?.runOnUiThread {
                callback.invoke(response, error)
            }
        }
    }
}

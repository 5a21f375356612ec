/*
 * Finishes the DetailActivity given at construction whenever any broadcast reaches this receiver,
 * ignoring the intent's contents.
 */
package app.webview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.mitetix.nstation.ui.activity.DetailActivity

class DetailFinishReceiver(
    private val activity: DetailActivity
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        activity.finish()
    }
}

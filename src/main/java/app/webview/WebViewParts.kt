package app.webview

import android.webkit.WebChromeClient
import androidx.activity.OnBackPressedCallback
import com.mitetix.nstation.model.Benefit
import com.mitetix.nstation.ui.activity.WebViewActivity

/** Back presses go through the web view's own back handling (history, then the exit popup). */
class WebViewBackCallback(private val activity: WebViewActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.handleBackPress()
    }
}

class WebViewChromeClient : WebChromeClient()

/** A campaign that the participation request can name: its id and the mckey it was joined through. */
data class CampaignInfo(val campId: Int, val joinMckey: Int)

/** The campaign's creative at index (a Campaign keeps them as an untyped list). */
fun itemAt(list: List<*>?, index: Int): Benefit = list!![index] as Benefit

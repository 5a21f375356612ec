/*
 * Runs fullscreen video, popup windows, progress reporting and JavaScript alert/confirm dialogs
 * for an offerwall web view and for every popup web view it creates. Fullscreen video goes into
 * one container in the activity and popups stack as child web views in another; each container is
 * looked up from the hosting Activity on first use and then cached. Popups get this same client,
 * so containerLayout is shared by the whole stack, and the topmost popup is always its last child.
 * pendingJsResult holds the result of the most recently shown dialog until one of that dialog's
 * handlers settles it.
 */
package offerwall.webview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.RelativeLayout
import kr.alreto.offerwall.widget.NewspicWebView
import resources.ResourceIds
import resources.ResourceStrings
import unnamed.DeviceUtil
import unnamed.OfferwallDialog

/**
 * When webView is null, or its context is not an Activity, fullscreen requests do nothing and
 * popup requests return false. When webView is null, dialogs cancel their result straight away.
 */
internal class OfferwallChromeClient(private val webView: NewspicWebView?) : WebChromeClient() {

    /**
     * Null until the first onCreateWindow finds the container_child layout, so onCloseWindow and
     * currentWebView do nothing before then.
     */
    private var containerLayout: RelativeLayout? = null
    private var fullscreenContainer: RelativeLayout? = null
    /**
     * Set only after the view is attached. Both onShowCustomView and onHideCustomView check it
     * first.
     */
    var customView: View? = null
    /**
     * Kept so that onHideCustomView can tell WebView the fullscreen view is gone.
     */
    private var customViewCallback: CustomViewCallback? = null
    var pendingJsResult: JsResult? = null

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second request while one view is already shown is refused at once by reporting it
        // hidden. The current view stays in place.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }

        if (webView != null && webView.context is Activity) {
            // The lookup happens only once. After a miss it is retried on the next request.
            if (fullscreenContainer == null) {
                fullscreenContainer = (webView.context as Activity).findViewById(ResourceIds.container_webview_fullscreen)
            }

            if (fullscreenContainer != null) {
                fullscreenContainer!!.visibility = View.VISIBLE
                // -1 is MATCH_PARENT, so the video fills the container in both directions.
                fullscreenContainer!!.addView(view, ViewGroup.LayoutParams(-1, -1))

                customView = view
                customViewCallback = callback

                (webView.context as Activity).run {
                    // Assigning window.attributes back is what makes the window apply the changed
                    // flag.
                    window.attributes = window.attributes.apply {
                        flags = flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    }

                    // The sensor setting lets the video rotate to landscape while it is
                    // fullscreen.
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            }
        }

        // super still runs when no container was found, but not after the refusal above.
        super.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        // With nothing shown there is nothing to undo, so repeated hide calls do nothing.
        if (customView == null) return

        if (webView != null && webView.context is Activity) {
            if (fullscreenContainer != null) {
                fullscreenContainer!!.visibility = View.GONE
                fullscreenContainer!!.removeAllViews()

                customViewCallback?.onCustomViewHidden()

                (webView.context as Activity).run {
                    window.attributes = window.attributes.apply {
                        flags = flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                    }

                    // Orientation goes back to fixed portrait, not to the orientation the activity
                    // had before fullscreen.
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }

                customView?.systemUiVisibility = 0

                customView = null
                customViewCallback = null
            }
        }
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        // A newly created ARGB_8888 bitmap has only transparent pixels, so video elements show no
        // visible poster.
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Popups inherit the same progressChanged callback in onCreateWindow, so their progress
        // goes to the same place.
        webView?.progressChanged?.invoke(newProgress)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onCloseWindow(window: WebView) {
        super.onCloseWindow(window)

        // The removed child is picked by position, not by the window argument. With two or more
        // children only the last one is removed; for example, three popups drop to two. With one
        // or none, the container is cleared and hidden.
        val childCount = containerLayout?.childCount ?: 0
        if (childCount > 1) {
            containerLayout?.run {
                removeViewAt(childCount - 1)
                visibility = View.VISIBLE
            }
        } else {
            containerLayout?.run {
                removeAllViews()
                visibility = View.GONE
            }
        }
    }

    /**
     * Creates a popup web view on top of the stack in containerLayout and hands it to WebView.
     * Returning true means the new window was supplied.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        try {
            if (webView != null && webView.context is Activity) {
                val context = webView.context
                val newWebView = NewspicWebView(context)
                // Sharing this client means nested popups stack in the same container and use the
                // same dialog handling.
                newWebView.webChromeClient = this

                // The parent's callbacks and loading flag are copied, so the progress bar reacts
                // to the popup the same way it reacts to its parent.
                newWebView.isProgress = webView.isProgress
                newWebView.pageChanged = webView.pageChanged
                newWebView.progressChanged = webView.progressChanged
                newWebView.scrollChanged = webView.scrollChanged

                if (containerLayout == null) {
                    containerLayout = (context as Activity).findViewById(ResourceIds.container_child)
                }

                if (containerLayout != null) {
                    containerLayout!!.addView(newWebView, ViewGroup.LayoutParams(-1, -1))
                    containerLayout!!.visibility = View.VISIBLE
                    (resultMsg.obj as WebView.WebViewTransport).webView = newWebView
                    resultMsg.sendToTarget()
                    return true
                }
            }
        } catch (ignored: Throwable) {
        }

        // False is returned when there is no Activity, no container, or any Throwable, including a
        // failed cast of resultMsg.obj.
        return false
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        val context = webView?.context
        // Both branches return true, so WebView never shows its own dialog. When the dialog can't
        // be shown, the page's alert is cancelled at once.
        if (context != null && DeviceUtil.isAvailable(context)) {
            // Every handler settles the result and clears the field. Whichever handler runs first
            // wins, and any later one finds null and does nothing.
            pendingJsResult = result

            OfferwallDialog(
                context,
                message,
                positive = context.getString(ResourceStrings.newspic_dialog_positive),
            ).also { dialog ->
                dialog.onPositive = {
                    pendingJsResult?.confirm()
                    pendingJsResult = null
                }

                dialog.onDismiss = {
                    pendingJsResult?.cancel()
                    pendingJsResult = null
                }

                dialog.show()
            }

            return true
        } else {
            result.cancel()
            return true
        }
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        val context = webView?.context
        // The negative button and dismissal both cancel, so the page's confirm() gets false for
        // either. Only the positive button gives true.
        if (context != null && DeviceUtil.isAvailable(context)) {
            pendingJsResult = result

            OfferwallDialog(
                context,
                message,
                positive = context.getString(ResourceStrings.newspic_dialog_positive),
                negative = context.getString(ResourceStrings.newspic_dialog_negative),
            ).also { dialog ->
                dialog.onPositive = {
                    pendingJsResult?.confirm()
                    pendingJsResult = null
                }

                dialog.onNegative = {
                    pendingJsResult?.cancel()
                    pendingJsResult = null
                }

                dialog.onDismiss = {
                    pendingJsResult?.cancel()
                    pendingJsResult = null
                }

                dialog.show()
            }

            return true
        } else {
            result.cancel()
            return true
        }
    }

    /**
     * Returns the topmost popup, the last child. Every child is a NewspicWebView, because only
     * onCreateWindow adds them. Null when the container was never found, DeviceUtil.isActive
     * reports it inactive, or it has no children.
     */
    val currentWebView: NewspicWebView? get() {
        val container = containerLayout ?: return null

        if (DeviceUtil.isActive(container) && container.childCount > 0) {
            return container.getChildAt(container.childCount - 1) as NewspicWebView?
        }

        return null
    }
}

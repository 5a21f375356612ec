/*
 * Shows a campaign's landing page in a WebView next to a progress gauge and countdown text whose
 * run time comes from the campaign. onCreate reads the campaign, URL and sub parameter from the
 * launching Intent, sets up the WebView and builds the gauge animator, and it passes this activity
 * to the page client and the animation listener. Back presses go through handleBackPress, which
 * steps back through page history first and then pauses the gauge and the countdown. Once the
 * gauge has advanced, showExitPopup asks whether to leave or resume, and resuming rebuilds the
 * countdown from remainingMillis.
 */
package com.mitetix.nstation.ui.activity

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.webkit.WebView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentManager
import app.webview.AnimationEndListener
import app.webview.CountdownTextTimer
import app.webview.WebViewBackCallback
import app.webview.WebViewChromeClient
import app.webview.WebViewPageClient
import campaign.ApiConstants
import campaign.CampaignPresenter
import com.mitetix.nstation.model.Campaign
import java.util.Timer
import nstation.IdResources
import nstation.LayoutResources
import nstation.StringResources

@SuppressLint("SetJavaScriptEnabled")
class WebViewActivity : AppCompatActivity() {
    /**
     * Set to this in onCreate; the popup inflation and the error dialog use it as their Context,
     * so both need onCreate to have run.
     */
    var activityRef: WebViewActivity? = null
    lateinit var webView: WebView
    lateinit var timerView: ProgressBar
    lateinit var timerText: TextView
    lateinit var progressAnimator: ObjectAnimator
    var adItem: Campaign? = null
    var timer: Timer? = null
    var landingUrl: String? = null
    var durationMs: Int = 0
    /**
     * Countdown time left, read when the user chooses to stay, so the new countdown continues from
     * here instead of from the full duration.
     */
    var remainingMillis: Long = 0
    var countDownTimer: CountDownTimer? = null
    var exitPopup: PopupWindow? = null
    var appSettings: CampaignPresenter? = null
    var subParam: String? = null
    var timerFinished: Boolean = false

    fun showExitPopup() {
        // Returns early so that repeated back presses while the popup is open do not open a second
        // one.
        if (exitPopup != null && exitPopup!!.isShowing) {
            return
        }

        val contentView = View.inflate(activityRef, LayoutResources.gauge_is_not_full_popup_layout, null)
        val timerViewPopup = contentView.findViewById<ProgressBar>(IdResources.timer_view)
        // The popup's gauge copies the current fill so that it matches the paused gauge behind it.
        timerViewPopup!!.setProgress(timerView.progress)
        val exitTextView = contentView.findViewById<TextView>(IdResources.exit_tv)
        val stayTextView = contentView.findViewById<TextView>(IdResources.stay_tv)

        exitPopup = PopupWindow(contentView, -1, -1)

        exitTextView!!.setOnClickListener { v: View? ->
            exitPopup!!.dismiss()
            // Leaving pops every back stack entry when there are any and finishes the activity
            // only when there are none, the same rule handleBackPress uses.
            if (this.supportFragmentManager.getBackStackEntryCount() > 0) {
                this.supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } else {
                this.finish()
            }
        }

        // Resume the countdown and the progress gauge from where they were paused
        stayTextView!!.setOnClickListener { v: View? ->
            exitPopup!!.dismiss()
            runOnUiThread {
                // A cancelled CountDownTimer cannot continue from where it stopped, so a new one
                // starts with the remaining time.
                countDownTimer = CountdownTextTimer(remainingMillis,this).start()
                progressAnimator.resume()
            }
        }

        exitPopup!!.setBackgroundDrawable(null)
        exitPopup!!.showAtLocation(this.webView, 17, 0, 0)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_web_view_ns)
        val tvNSTitleMain = findViewById<TextView>(IdResources.tv_ns_title)!!
        tvNSTitleMain.setText(StringResources.nstation_title)

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started and is removed when it is destroyed.
        getOnBackPressedDispatcher().addCallback(this, WebViewBackCallback(this))

        activityRef = this
        adItem = intent.getParcelableExtra(
            ApiConstants.EXTRA_CAMPAIGN,
            Campaign::class.java)!!
        // Creates the shared presenter only if none exists yet; AdCarouselPagerView uses the same
        // instance.
        if (CampaignPresenter.instance == null) {
            CampaignPresenter.instance = CampaignPresenter()
        }
        appSettings = CampaignPresenter.instance
        landingUrl = intent.getStringExtra("lurl")
        subParam = intent.getStringExtra("subParam")

        timer = Timer()

        val ivBackIcon: View = findViewById(IdResources.iv_back)!!
        ivBackIcon.setOnClickListener { v: View? -> handleBackPress() }

        webView = findViewById<WebView>(IdResources.web_view)!!
        timerView = findViewById<ProgressBar>(IdResources.timer_view)!!
        timerText = findViewById<TextView>(IdResources.timer)!!

        timerView.visibility = View.INVISIBLE

        webView.getSettings().setJavaScriptEnabled(true)
        webView.getSettings().setDomStorageEnabled(true)
        webView.getSettings().setAllowFileAccess(true)

        webView.setWebViewClient(WebViewPageClient(this))
        webView.setWebChromeClient(WebViewChromeClient())
        // The "lurl" extra must be present, since a non-null assertion of it is passed to loadUrl.
        webView.loadUrl(landingUrl!!)

        // Priority is treated as seconds: a priority of 30 gives a 30000 ms gauge animation.
        durationMs = adItem!!.priority * 1000

        progressAnimator = ObjectAnimator.ofInt(timerView, "progress", 0, 100)
        progressAnimator.setDuration(durationMs.toLong())
        progressAnimator.addListener(AnimationEndListener(this))
    }

    /**
     * Steps back through page history while there is any, so the gauge and the countdown are
     * paused only on the first page.
     */
    fun handleBackPress() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            runOnUiThread {
                // When called on the main thread, runOnUiThread runs this block at once, so the
                // pause takes effect before currentPlayTime is checked.
                progressAnimator.pause()
                countDownTimer?.cancel()
            }

            // Leave right away if the gauge never started, otherwise ask before leaving
            if (progressAnimator.currentPlayTime == 0L) {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                } else {
                    finish()
                }
            } else {
                showExitPopup()
            }
        }
    }

    /**
     * Does nothing; the AlertDialog dismisses itself when the button is tapped.
     */
    private fun onDialogConfirm(dialog: DialogInterface, which: Int) {}

    fun showErrorDialog(message: String?) {
        AlertDialog.Builder(this.activityRef!!)
            .setTitle("")
            .setMessage(message)
            .setPositiveButton(StringResources.ns_confirm, this::onDialogConfirm)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after onCreate, so webView is already set when its history is restored from the
        // bundle written by onSaveInstanceState.
        webView.restoreState(savedInstanceState)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }
}

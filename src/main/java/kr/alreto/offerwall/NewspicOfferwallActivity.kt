package kr.alreto.offerwall

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import kr.alreto.offerwall.repository.response.MetaResponse
import kr.alreto.offerwall.widget.NewspicWebView
import offerwall.MetaRequest
import resources.LayoutIds
import resources.ResourceIds
import resources.ResourceStrings
import unnamed.AppLogger
import unnamed.DeviceUtil
import unnamed.OfferwallPreferences

/**
 * The offerwall: reads the server's meta settings, then shows the article list page, whose
 * articles open through the page's NewspicOfferwallInterface.
 */
class NewspicOfferwallActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        DeviceUtil.onActivityPreCreate(this)
        super.onCreate(savedInstanceState)
        DeviceUtil.onActivityCreated(this)
        setContentView(LayoutIds.activity_newspic_offerwall)
        DeviceUtil.onContentViewSet(this)

        val params = DeviceUtil.sdkParams(this) + DeviceUtil.parameters(this)
        Thread(MetaRequest(params, this) { result, t ->
            if (!DeviceUtil.isAlive(this)) return@MetaRequest
            if (t != null || result.isNullOrEmpty()) {
                AppLogger.instance.toast(this, getString(ResourceStrings.newspic_network_error), Toast.LENGTH_LONG)
                finish()
                return@MetaRequest
            }
            // The article screens and the mail form read these settings later.
            val meta = MetaResponse().parse(result)
            if (OfferwallPreferences.instance == null) {
                OfferwallPreferences.instance = OfferwallPreferences(applicationContext)
            }
            OfferwallPreferences.instance!!.apply {
                put("companyName", meta.companyName)
                put("serviceName", meta.serviceName)
                put("articleViewBottomMargin", meta.articleViewBottomMargin)
                put("rewardEnable", meta.isRewardEnable)
            }
            val url = Uri.parse(OFFERWALL_URL).buildUpon().apply {
                params.forEach { (key, value) -> appendQueryParameter(key, value) }
            }.toString()
            findViewById<NewspicWebView>(ResourceIds.webview).loadUrl(url)
        }).start()
    }

    override fun onBackPressed() {
        if (findViewById<NewspicWebView>(ResourceIds.webview).canGoBack()) {
            findViewById<NewspicWebView>(ResourceIds.webview).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        DeviceUtil.onActivityFinished(this)
    }

    companion object {
        const val OFFERWALL_URL = "https://api.example/offerwall/articles"
    }
}

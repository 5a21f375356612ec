/*
 * Exposes methods that page JavaScript can call through @JavascriptInterface. They return SDK and
 * device parameters as JSON, open the tutorial and article activities, compose a support email and
 * finish the host activity. Every method except getInformation returns early when
 * DeviceUtil.isAvailable rejects the context. Page data arrives as JSON strings, and parse
 * failures are caught by runCatching, so nothing is thrown back to JavaScript. Bridge methods run
 * on a WebView background thread, which is why question starts its mail intents on the UI thread.
 */
package offerwall.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.webkit.JavascriptInterface
import kr.alreto.offerwall.NewspicOfferwallArticleActivity
import kr.alreto.offerwall.NewspicOfferwallTutorialActivity
import kr.alreto.offerwall.repository.response.Article
import org.json.JSONObject
import unnamed.DeviceUtil
import unnamed.OfferwallPreferences

internal class OfferwallJsBridge(private val context: Context) {
    @JavascriptInterface
    fun getInformation(): String? {
        // The result has the form {"sdk": {...}, "parameters": {...}}. Any failure returns null to
        // JavaScript.
        return runCatching {
            val json = JSONObject()
            val sdkInfo = JSONObject(DeviceUtil.sdkParams(context))
            val serverParams = JSONObject(DeviceUtil.parameters(context))

            json.put("sdk", sdkInfo)
            json.put("parameters", serverParams)

            json.toString()
        }.getOrNull()
    }

    @JavascriptInterface
    fun tutorial() {
        if (!DeviceUtil.isAvailable(context)) return

        context.startActivity(
            Intent(context, NewspicOfferwallTutorialActivity::class.java)
        )
    }

    @JavascriptInterface
    fun question(data: String?) {
        if (!DeviceUtil.isAvailable(context)) return

        var type = ""
        var to = "support@mail.example"

        // Nested runCatching blocks let each field fail on its own. A missing "type" doesn't stop
        // "to" from being read, and data that doesn't parse keeps both defaults.
        runCatching {
            val jsonData = JSONObject(data)

            runCatching {
                type = jsonData.getString("type")
            }

            runCatching {
                val recipient = jsonData.getString("to")
                // An empty "to" keeps the default recipient.
                if (!recipient.isNullOrEmpty()) {
                    to = recipient
                }
            }
        }

        var deviceId = ""
        var deviceModel: String
        var companyName: String
        var serviceName: String
        var sdkVersion: String

        // The singleton is created lazily from the application context, so it never holds on to
        // the activity.
        if (OfferwallPreferences.instance == null) {
            OfferwallPreferences.instance = OfferwallPreferences(context.applicationContext)
        }
        OfferwallPreferences.instance!!.let {
            serviceName = it.preferences.getString("serviceName", "") ?: ""
            companyName = it.preferences.getString("companyName", "") ?: ""
        }

        deviceModel = Build.MODEL
        sdkVersion = "1.3"

        // The type gets a trailing space only when present, so an empty type adds nothing before
        // the fixed suffix.
        val subject = String.format(
            "[무료충전소 - (%s)] %s문의하기",
            serviceName,
            if (type.isEmpty()) "" else "$type "
        )

        // If ANDROID_ID can't be read, deviceId stays empty and its whole line is left out of the
        // body.
        runCatching {
            deviceId = "디바이스 아이디 : " +
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) + "\n"
        }

        val text = "\n\n\n\n\n불편사항 또는 의견을 남겨주세요\n\n(기본정보)\n-----------------\n" +
            deviceId +
            "핸드폰 모델명 : $deviceModel\n" +
            "제휴 업체명 : $companyName\n" +
            "서비스명 : $serviceName\n" +
            "OS 버전 : ${Build.VERSION.RELEASE}\n" +
            "SDK 버전 : $sdkVersion\n" +
            "-----------------"

        // question needs an Activity context, and both intents are started on its UI thread.
        val activity = context as Activity
        activity.runOnUiThread {
            // Prefer Gmail; otherwise let the user pick a mail app
            val gmailSupported = runCatching {
                // If the pinned package isn't installed, startActivity throws
                // ActivityNotFoundException, runCatching records a failure, and the fallback below
                // runs.
                val intent = Intent(Intent.ACTION_SEND, Uri.parse("mailto:$to"))
                intent.type = "text/plain"
                intent.setPackage("com.google.android.gm")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, text)
                context.startActivity(intent)
            }.isSuccess

            if (!gmailSupported) {
                // ACTION_SENDTO with a mailto URI matches only email apps. The chooser is titled
                // with the subject.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, text)
                context.startActivity(Intent.createChooser(intent, subject))
            }
        }
    }

    @JavascriptInterface
    fun article(data: String?) {
        if (!DeviceUtil.isAvailable(context)) return

        // Both articleId (a long) and link are required. If either is missing, or data doesn't
        // parse, no activity starts.
        runCatching {
            val jsonData = JSONObject(data)
            val article = Article().apply {
                setArticleId(jsonData.getLong("articleId"))
                setLink(jsonData.getString("link"))
            }

            val intent = Intent(context, NewspicOfferwallArticleActivity::class.java)
            intent.putExtra("article", article)
            context.startActivity(intent)
        }
    }

    @JavascriptInterface
    fun close() {
        // Does nothing unless the context is an Activity that DeviceUtil.isAvailable accepts.
        if (context is Activity) {
            if (!DeviceUtil.isAvailable(context)) return
            context.finish()
        }
    }
}

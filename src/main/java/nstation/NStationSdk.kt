/*
 * Stores SDK settings in a private SharedPreferences file, opens the SDK's activity, and asks the
 * server for a user's points or spends them. The editor every setter writes through is assigned
 * only inside a successful init, so init must come first. setPointUse and getPoint each build an
 * ApiRequest from those preferences and send it. The reply goes to a result handler that reads the
 * "point" field and reports to the caller's ResultCallback.
 */
package nstation

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import campaign.ApiConstants
import campaign.DebugLog
import com.mitetix.nstation.ui.activity.NStationActivity
import api.ApiCallback
import api.ApiRequest
import org.json.JSONObject

object NStationSdk {
    const val TYPE_BENEFITS_DISPLAY_POPUP = 0
    const val TYPE_BENEFITS_DISPLAY_LIST_TOP = 1
    const val TYPE_LIST_NATIVE = 1
    const val TYPE_LIST_ICON = 2
    const val TYPE_GENDER_UNKNOWN = 0
    const val TYPE_GENDER_MAN = 1
    const val TYPE_GENDER_WOMAN = 2

    /**
     * Shared by all setters; each put is followed by apply(), so values persist asynchronously.
     */
    lateinit var disSetEditor: SharedPreferences.Editor
    var sp: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context, mkey: Int, mckey_offerwall: Int, mckey_carousel: Int, userId: String?) {
        // Requires mkey ≥ 1, at least one mckey ≥ 0, and a userId that is neither null nor empty.
        // For example, mkey=3, offerwall=-1, carousel=0 passes. On failure nothing is stored and
        // sp stays null.
        if (mkey >= 1 && (mckey_offerwall >= 0 || mckey_carousel >= 0) && !TextUtils.isEmpty(userId)) {
            sp = context.getSharedPreferences("NStationSDK", Context.MODE_PRIVATE)
            disSetEditor = sp!!.edit()
            // Putting a null string removes the key, so any callback parameter from an earlier
            // init is cleared.
            setCbparam(null)
            disSetEditor.putInt("PREFER_MKEY", mkey)
            disSetEditor.putInt("PREFER_MCKEY_OFFERWALL", mckey_offerwall)
            disSetEditor.putInt("PREFER_MCKEY_CAROUSEL", mckey_carousel)
            disSetEditor.putString("PREFER_USER_ID", userId)
            // Resets the app icon to 0 and flushes all puts made above in one apply.
            disSetEditor.putInt("PREFER_APP_ICON", 0).apply()
        } else {
            DebugLog.debug("NStation", "init mkey or mckey or userId null")
        }
    }



    @JvmStatic
    fun setAge(age: Int) {
        // Like every setter below, writes one key immediately and needs init to have run.
        disSetEditor.putInt("PREFER_AGE", age).apply()
    }

    @JvmStatic
    fun setAppIcon(resId: Int) {
        disSetEditor.putInt("PREFER_APP_ICON", resId).apply()
    }

    @JvmStatic
    fun setListType(type: Int) {
        disSetEditor.putInt("PREFER_LIST_DISPLAY_TYPE", type).apply()
    }

    @JvmStatic
    fun setBenefitsType(type: Int) {
        disSetEditor.putInt("PREFER_BENEFITS_DISPLAY_TYPE", type).apply()
    }

    @JvmStatic
    fun setDebugEnabled(enable: Boolean) {
        DebugLog.enabled = enable
    }

    @JvmStatic
    fun setCategoryVisibility(visible: Boolean) {
        disSetEditor.putBoolean("PREFER_CATEGORY_VISIBILITY", visible).apply()
    }

    @JvmStatic
    fun setSystemRadioDialog(visible: Boolean) {
        disSetEditor.putBoolean("PREFER_SYSTEM_DIALOG", visible).apply()
    }

    @JvmStatic
    fun setFooterVisibility(visible: Boolean) {
        disSetEditor.putBoolean("PREFER_FOOTER_VISIBILITY", visible).apply()
    }

    @JvmStatic
    fun setGender(resId: Int) {
        disSetEditor.putInt("PREFER_GENDER", resId).apply()
    }

    @JvmStatic
    fun setCbparam(param: String?) {
        disSetEditor.putString("PREFER_CB_PARAM", param).apply()
    }

    @JvmStatic
    fun setPrivacyPopup(show: Boolean) {
        disSetEditor.putBoolean("PREFER_PRIVACY_POPUP", show).apply()
    }

    @JvmStatic
    fun setPurchaseBenefitsVisibility(visible: Boolean) {
        disSetEditor.putBoolean("PREFER_PURCHASE_BENEFITS_VISIBILITY", visible)
            ?.apply()
    }

    @JvmStatic
    fun setNumberCarouselCampaign(num: Int) {
        disSetEditor.putInt("PREFER_Number_Carousel_Campaign", num).apply()
    }



    @JvmStatic
    fun startNStationActivity(context: Context) {
        context.startActivity(Intent(context, NStationActivity::class.java))
    }

    @JvmStatic
    fun setPointUse(pointToBeUsed: String?, callback: ResultCallback?) {
        // sp!! throws if init has not succeeded.
        val apiRequest = ApiRequest(sp!!)
        // The full URL is the request's base URL followed by the endpoint path.
        apiRequest.url = apiRequest.baseUrl + ApiConstants.setPointUsePath
        apiRequest.method = "GET"
        // Adapts the generic ApiCallback to the typed result handler, passing along the caller's
        // callback.
        apiRequest.callback = ApiCallback { success, obj -> onSetPointUseResult(callback, success, obj) }
        apiRequest.params.put("mkey", apiRequest.mkey)
        apiRequest.params.put("mckey", apiRequest.mckey)
        apiRequest.params.put("userid", apiRequest.userId)
        // The amount is sent as a string parameter alongside the stored keys and user id.
        apiRequest.params.put("point", pointToBeUsed)

        apiRequest.send()
    }


    @JvmStatic
    fun getPoint(callback: ResultCallback?) {
        val apiRequest = ApiRequest(sp!!)
        apiRequest.url = apiRequest.baseUrl + ApiConstants.getPointPath
        apiRequest.method = "GET"
        apiRequest.callback = ApiCallback { success, obj -> onGetPointResult(callback, success, obj) }

        apiRequest.params.put("mkey", apiRequest.mkey)
        apiRequest.params.put("mckey", apiRequest.mckey)
        apiRequest.params.put("userid", apiRequest.userId)

        apiRequest.send()
    }


    @JvmStatic
    fun onSetPointUseResult(callback: ResultCallback?, success: Boolean, obj: Any?) {
        // On success, obj is stringified and parsed as JSON. optString yields "" when "point" is
        // absent. If parsing throws, the exception is only printed, and the callback gets neither
        // onSuccess nor onError.
        if (success) {
            try {
                DebugLog.debug("NStation", "obj length:" + obj.toString().length)
                var objStr = obj.toString()
                var jsonObject = JSONObject(objStr)
                val pointString = jsonObject.optString("point")
                callback?.onSuccess(pointString)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // Failure is logged and reported to the callback
            DebugLog.error("NStation", "setPointUse error")
            // With a null obj, Kotlin's toString gives the text "null".
            callback?.onError(obj.toString())
        }


    }

    @JvmStatic
    fun onGetPointResult(callback: ResultCallback?, success: Boolean, obj: Any?) {
        // Handles the reply the same way as onSetPointUseResult, differing only in the log
        // message.
        if (success) {
            try {
                DebugLog.debug("NStation", "obj length:" + obj.toString().length)
                var objStr = obj.toString()
                var jsonObject = JSONObject(objStr)
                val pointString = jsonObject.optString("point")
                callback?.onSuccess(pointString)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            DebugLog.error("NStation", "getPoint error")
            callback?.onError(obj.toString())
        }
    }

}

/*
 * Turns campaign rows from JSON into CampaignItem objects and runs the participation flow for a
 * campaign: routing, the join request, state checks, reward and conversion calls, and the dialogs
 * and broadcasts that follow. attach must run before any request, because every ApiRequest is
 * built from spf and every toast, dialog and intent uses context. joinCampaign picks the path: an
 * installed target app leads to requestState, otherwise one of the two join requests runs. A join
 * reply carrying nstkey goes straight to requestReward, whose success dialog sends the change
 * broadcasts. While countDownTimer is non-null, further joins are refused; requestJoin and
 * showLaunchDialog set it.
 */
package campaign

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.mitetix.nstation.model.Benefit
import com.mitetix.nstation.model.Campaign
import com.mitetix.nstation.ui.activity.WebViewActivity
import entity.CampaignItem
import api.ApiCallback
import api.ApiRequest
import network.ErrorCodeMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds per-screen state (context, preferences, timer, receiver, joined ids), so one instance
 * serves one attached context at a time.
 */
class CampaignPresenter {

    companion object {
        var instance: CampaignPresenter? = null

        @JvmStatic
        fun parseCampaignItem(rowObject: JSONObject, type: Int, position: Int): CampaignItem {
            val item = CampaignItem()
            item.type = type
            item.position = position
            item.campId = rowObject.optInt("campid", -1)
            item.bm = rowObject.optInt("bm", -1)
            item.bmCheck = rowObject.optInt("bmcheck", -1)
            item.name = rowObject.optString("name", "")
            rowObject.optString("engname", "")
            item.detailPage = rowObject.optInt("detailpage", -1)
            item.packageName = rowObject.optString("package", "")
            rowObject.optString("ctvurl", "")
            rowObject.optInt("ctvwidth", -1)
            rowObject.optInt("ctvheight", -1)
            item.joinDesc = rowObject.optString("joindesc", "")
            rowObject.optString("rewardcondition", "")
            item.rewardDesc = rowObject.optString("rewarddesc", "")
            rowObject.optString("notice", "")
            item.cta = rowObject.optString("cta", "")
            rowObject.optString("category", "")
            item.rewardPrice = rowObject.optDouble("rewardprice", 0.0)
            item.priceMark = rowObject.optString("pricemark", "")
            rowObject.optInt("cpsprice", -1)
            item.cpsDcPrice = rowObject.optInt("cpsdcprice", -1)
            rowObject.optString("carrier", "")
            rowObject.optInt("targetagemin", -1)
            rowObject.optInt("targetagemax", -1)
            rowObject.optInt("gender", -1)
            item.nstKey = rowObject.optString("nstkey")
            item.convFlag = rowObject.optInt("convflag", -1)
            item.orderSeq = rowObject.optInt("orderseq", -1)
            item.browserType = rowObject.optInt("browsertype", 1)
            item.retentionSec = rowObject.optInt("retentionsec", 30)
            // The row must carry a ctv array: optJSONArray returns null when the key is absent or
            // not an array, and the !! below then throws out of this method.
            val array: JSONArray? = rowObject.optJSONArray("ctv")
            val list = ArrayList<Benefit>()
            val length = array!!.length()
            // Each entry is read in its own try, so the list keeps the readable entries in their
            // original order; with three entries where index 1 is a plain string, getJSONObject
            // throws for it and ctv gets two Benefits.
            for (i in 0 until length) {
                try {
                    val jsonObject = array.getJSONObject(i)
                    list.add(
                        Benefit(
                            jsonObject.optInt("ctvid", 0),
                            jsonObject.optString("nativeurl", ""),
                            jsonObject.optString("iconurl", ""),
                            jsonObject.optString("viewurl", ""),
                            jsonObject.optString("impurl", "")
                        )
                    )
                } catch (e: Exception) {
                    // entries that cannot be read are skipped
                }
            }
            item.ctv = list
            return item
        }
    }

    /**
     * Invoked with no arguments after requestJoin opens the landing URL and registers the install
     * receiver.
     */
    var listener: JoinListener? = null

    var context: Context? = null
    /**
     * Read by every request method; calling one before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var spf: SharedPreferences
    /**
     * Maps server error code strings from a failed join to string resource ids for the message
     * shown.
     */
    val errorMessages: ErrorCodeMap = ErrorCodeMap()
    /**
     * Campaign ids are added after requestJoin opens the landing URL on the receiver path; being a
     * set, a repeated join of the same id leaves one entry.
     */
    val joinedCampaigns = HashSet<Int>()

    /**
     * Holds only the most recent receiver, so a second registration replaces the reference that
     * unregisterInstallReceiver uses.
     */
    var installReceiver: PackageInstallReceiver? = null
    /**
     * Any non-null value makes joinCampaign show a waiting toast and return without a request.
     */
    var countDownTimer: CampaignTimer? = null
    var observer: ResultObserver? = null

    /**
     * Must be called before any request or dialog method, since they read context and spf.
     */
    fun attach(context: Context) {
        this.context = context
        this.spf = context.getSharedPreferences("NStationSDK", Context.MODE_PRIVATE)
    }

    /**
     * Sends the open id to the agent endpoint; a failure shows a retry toast, a success is only
     * logged.
     */
    fun requestAgentJoin(openid: String) {
        val request = ApiRequest(spf)
        val callback = ApiCallback { success, result ->
            try {
                if (!success) {
                    DebugLog.error("CampaignPresenter", "getAgentJoin error : $result")
                    Toast.makeText(context, nstation.R.string.ns_try_again, Toast.LENGTH_LONG).show()
                } else {
                    DebugLog.debug("CampaignPresenter", "getAgentJoin success")
                }
            } catch (e: Exception) {
                DebugLog.logException("CampaignPresenter", "getAgentJoin", e)
            }
        }
        request.url = request.agentBaseUrl + AGENT_JOIN_PATH
        request.method = "GET"
        request.callback = callback
        request.params["openid"] = openid
        request.send()
    }

    /**
     * Reports a conversion for the campaign; subParam may be null and is put into the params as
     * given.
     */
    fun requestConversion(campaign: Campaign, subParam: String?) {
        val request = ApiRequest(spf)
        val campId = campaign.campId
        val callback = ApiCallback { success, result ->
            try {
                if (!success) {
                    DebugLog.error("CampaignPresenter", "getConv error : $result")
                    Toast.makeText(context, nstation.R.string.ns_try_again, Toast.LENGTH_LONG).show()
                } else {
                    DebugLog.debug("CampaignPresenter", "getConv success")
                }
            } catch (e: Exception) {
                DebugLog.logException("CampaignPresenter", "getConv", e)
            }
        }
        request.url = request.baseUrl + "/conv"
        request.method = "GET"
        request.callback = callback
        request.params["mkey"] = request.mkey
        request.params["mckey"] = request.mckey
        request.params["campid"] = campId
        request.params["userid"] = request.userId
        request.params["adid"] = request.adId
        request.params["subparam"] = subParam
        request.send()
    }

    /**
     * Claims the reward for a campaign with the key returned by the join or state call; on success
     * the completion dialog's confirm button sends the list, point and state broadcasts.
     */
    fun requestReward(campId: Int, nstKey: String) {
        val request = ApiRequest(spf)
        val callback = ApiCallback { success, result ->
            try {
                if (!success) {
                    Toast.makeText(context, nstation.R.string.ns_try_again, Toast.LENGTH_LONG).show()
                    DebugLog.error("CampaignPresenter", "getReward error : $result")
                } else {
                    showMessageDialog(nstation.R.string.ns_participation_complete)
                }
            } catch (e: Exception) {
                DebugLog.logException("CampaignPresenter", "getReward", e)
            }
        }
        request.url = request.baseUrl + "/reward"
        request.method = "GET"
        request.callback = callback
        request.params["mkey"] = request.mkey
        request.params["mckey"] = request.mckey
        request.params["campid"] = campId
        request.params["userid"] = request.userId
        request.params["adid"] = request.adId
        request.params["os"] = OS_TYPE
        request.params["nstkey"] = nstKey
        request.send()
    }

    /**
     * The result string is parsed as a JSON object; optInt yields 0 for a missing state, and 0 or
     * any value outside 1 to 5 does nothing. For a reply like {"state":3,"nstkey":"k"} the method
     * calls requestReward(campId, "k"); the other listed states only show a toast.
     */
    fun requestState(campId: Int) {
        ApiRequest(spf).getState(campId) { success, result ->
            if (!success) {
                DebugLog.error("CampaignPresenter", "getState error : $result")
            } else {
                try {
                    val obj = JSONObject(result.toString())
                    val state = obj.optInt("state")
                    val nstKey = obj.optString("nstkey")
                    when (state) {
                        1 -> Toast.makeText(context, nstation.R.string.ns_uninstall_retry, Toast.LENGTH_LONG).show()
                        2 -> Toast.makeText(context, nstation.R.string.ns_user_has_successfully_participated, Toast.LENGTH_LONG).show()
                        3 -> requestReward(campId, nstKey)
                        4 -> Toast.makeText(context, nstation.R.string.ns_user_has_already_participated, Toast.LENGTH_LONG).show()
                        5 -> Toast.makeText(context, nstation.R.string.ns_accumulation_expiration, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    DebugLog.logException("CampaignPresenter", "getState", e)
                }
            }
        }
    }

    /**
     * Routes by bm: with bm 2 or 3 and the package installed, requestState runs; with bm 2 or 3
     * and no package, requestJoin; any other bm, such as 1, goes to requestJoinWithSimCheck.
     */
    fun joinCampaign(campaign: Campaign) {
        if (countDownTimer != null) {
            Toast.makeText(context, nstation.R.string.ns_participation_waiting, Toast.LENGTH_LONG).show()
            return
        }
        val bm = campaign.bm
        if (bm == 3 || bm == 2) {
            val pm = context!!.packageManager
            if (AppUtils.isPackageInstalled(pm, campaign.campaignPackage)) {
                requestState(campaign.campId)
            } else {
                requestJoin(campaign)
            }
        } else {
            requestJoinWithSimCheck(campaign)
        }
    }

    fun requestJoin(campaign: Campaign) {
        val request = ApiRequest(spf)
        val campId = campaign.campId
        val ctv = campaign.ctv
        // A null or empty ctv list sends a null ctvId.
        val ctvId: Int? = (ctv?.firstOrNull() as Benefit?)?.ctvId
        val deviceId = AppUtils.getDeviceId(context)
        // The carrier sent with the join is the SIM operator name from TelephonyManager; context
        // must be attached here.
        val carrier = (context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperatorName
        DebugLog.debug("getSimOperatorName operator:", carrier)

        request.join(campId, ctvId, deviceId, carrier) { success, result ->
            if (!success) {
                DebugLog.error("CampaignPresenter", "getJoin error : $result")
                // These seven codes get a modal dialog; each is looked up with !!, so
                // errorMessages must hold all of them.
                if ("401" == result || "502" == result || "407" == result || "500" == result ||
                    "501" == result || "410" == result || "504" == result
                ) {
                    val resId = errorMessages[result as String]!!
                    showMessageDialog(resId)
                } else {
                    // Any other code shows its mapped message as a toast, or the generic one when
                    // unmapped; for example an unmapped "403" gives ns_not_participation_campaign.
                    val msgId = if (errorMessages.containsKey(result as String)) {
                        errorMessages[result]!!
                    } else {
                        nstation.R.string.ns_not_participation_campaign
                    }
                    Toast.makeText(context, msgId, Toast.LENGTH_LONG).show()
                }
                return@join
            }

            val jsonObj: JSONObject
            try {
                jsonObj = JSONObject(result.toString())
                // A reply that already carries nstkey skips the landing page and goes straight to
                // the reward call.
                if (jsonObj.has("nstkey")) {
                    val nstKey = jsonObj.optString("nstkey")
                    requestReward(campaign.campId, nstKey)
                    return@join
                }

                // optString returns an empty string when lurl is absent, and that string is still
                // parsed and handed to ACTION_VIEW.
                val lurl = jsonObj.optString("lurl")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(lurl)
                context!!.startActivity(intent)

                // With bmCheck 1 a timer replaces install tracking, and the joined-id set,
                // listener and agent join are skipped.
                if (campaign.bmCheck == 1) {
                    countDownTimer = CampaignTimer(this@CampaignPresenter, campaign.campId, campaign.state, campaign.rewardType)
                    countDownTimer!!.start()
                    return@join
                }

                // Watches for package installs on the package data scheme; RECEIVER_NOT_EXPORTED
                // limits it to broadcasts the system or this app may deliver.
                val filter = IntentFilter()
                filter.addAction("android.intent.action.PACKAGE_ADDED")
                filter.addDataScheme("package")
                installReceiver = PackageInstallReceiver(campaign, this@CampaignPresenter)
                ContextCompat.registerReceiver(context!!, installReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

                joinedCampaigns.add(campaign.campId)
                listener?.invoke()
                // The agent join runs only when an open id has been stored under PREFER_OPEN_ID.
                val openid = spf.getString("PREFER_OPEN_ID", null)
                if (openid != null) requestAgentJoin(openid)
            } catch (e: Exception) {
                // A malformed reply or a failed startActivity is only printed; no message reaches
                // the user.
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the same join request and handles errors the same way as requestJoin, but on success
     * it neither starts a timer nor registers a receiver: state 2 opens lurl in an external
     * viewer, any other state opens WebViewActivity.
     */
    fun requestJoinWithSimCheck(campaign: Campaign) {
        val request = ApiRequest(spf)
        val campId = campaign.campId
        val ctv = campaign.ctv
        val ctvId: Int? = (ctv?.firstOrNull() as Benefit?)?.ctvId
        val deviceId = AppUtils.getDeviceId(context)
        val carrier = (context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperatorName
        DebugLog.debug("getSimOperatorName operator:", carrier)

        request.join(campId, ctvId, deviceId, carrier) { success, result ->
            if (!success) {
                DebugLog.error("CampaignPresenter", "getJoin2 error : $result")
                if ("401" == result || "502" == result || "407" == result || "500" == result ||
                    "501" == result || "410" == result || "504" == result
                ) {
                    val resId = errorMessages[result as String]!!
                    showMessageDialog(resId)
                } else {
                    val msgId = if (errorMessages.containsKey(result as String)) {
                        errorMessages[result]!!
                    } else {
                        nstation.R.string.ns_not_participation_campaign
                    }
                    Toast.makeText(context, msgId, Toast.LENGTH_LONG).show()
                }
                return@join
            }

            val jsonObj: JSONObject
            try {
                jsonObj = JSONObject(result.toString())
                if (jsonObj.has("nstkey")) {
                    val nstKey = jsonObj.optString("nstkey")
                    requestReward(campaign.campId, nstKey)
                    return@join
                }

                val lurl = jsonObj.optString("lurl")
                if (campaign.state == 2) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(lurl)
                    context!!.startActivity(intent)
                } else {
                    val convUrl = if (jsonObj.has("convurl")) jsonObj.optString("convurl") else ""
                    // Takes everything after the first "subparam=" (nine characters, hence +9);
                    // for "a=1&subparam=abc&b=2" the result is "abc&b=2", and a missing marker or
                    // missing convurl gives an empty string.
                    val index = convUrl.indexOf("subparam=")
                    val subParam = if (index != -1) convUrl.substring(index + 9) else ""
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra(EXTRA_CAMPAIGN, campaign)
                    intent.putExtra("lurl", lurl)
                    intent.putExtra("subParam", subParam)
                    context!!.startActivity(intent)
                }
            } catch (e: Exception) {
                DebugLog.logException("CampaignPresenter", "getJoin2", e)
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * catching it lets this run even when no registration happened or it already ran.
     */
    fun unregisterInstallReceiver() {
        try {
            context!!.unregisterReceiver(installReceiver)
        } catch (e: IllegalArgumentException) {
            // ignore
        }
    }

    /**
     * Falls back to a toast when there is no context or the activity is finishing; a non-null
     * context must be an Activity, or the cast throws ClassCastException.
     */
    fun showMessageDialog(messageRes: Int) {
        if (context == null || (context as Activity).isFinishing) {
            Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
        } else {
            val activity = context as Activity
            AlertDialog.Builder(activity)
                .setTitle(nstation.R.string.ns_notice)
                .setMessage(messageRes)
                .setPositiveButton(nstation.R.string.ns_confirm) { _, _ ->
                    activity.sendBroadcast(Intent().setAction(ACTION_LIST_CHANGED))
                    // These broadcasts go out only when the user taps confirm, not when the dialog
                    // is shown.
                    activity.sendBroadcast(Intent().setAction(ACTION_POINT_CHANGED))
                    activity.sendBroadcast(Intent().setAction(ACTION_STATE_CHANGED))
                }
                .show()
        }
    }

    /**
     * context must be a WebViewActivity; for any other context the safe cast gives null and the !!
     * throws. Only the state and list broadcasts are sent, not the point one.
     */
    fun showWebMessage(message: String) {
        val wvActivity = (context as? WebViewActivity)!!
        wvActivity.showErrorDialog(message)
        context!!.sendBroadcast(Intent().setAction(ACTION_STATE_CHANGED))
        context!!.sendBroadcast(Intent().setAction(ACTION_LIST_CHANGED))
    }

    /**
     * Offers to open the campaign's app when the package manager has a launch intent for it;
     * otherwise offers to run requestJoin so the user can get the app through the join flow.
     */
    fun showLaunchDialog(campaign: Campaign, activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(campaign.campaignPackage.toString())
        if (intent != null) {
            AlertDialog.Builder(activity)
                .setTitle(nstation.R.string.ns_notice)
                .setMessage(nstation.R.string.ns_start_app)
                .setPositiveButton(nstation.R.string.ns_confirm) { _, _ ->
                    activity.startActivity(intent)
                    // The timer starts here only for bmCheck 2, after the app is launched;
                    // requestJoin starts it for bmCheck 1.
                    val bmCheck = campaign.bmCheck
                    if (bmCheck == 2) {
                        countDownTimer = CampaignTimer(this@CampaignPresenter, campaign.campId, campaign.state, campaign.rewardType)
                        countDownTimer!!.start()
                    }
                }
                .setNegativeButton(nstation.R.string.ns_cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        } else {
            AlertDialog.Builder(activity)
                .setTitle(nstation.R.string.ns_notice)
                .setMessage(nstation.R.string.ns_not_installed)
                .setPositiveButton(nstation.R.string.ns_confirm) { _, _ -> requestJoin(campaign) }
                .setNegativeButton(nstation.R.string.ns_cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

}

package com.tnkfactory.ad.off

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.tnkfactory.ad.AppResource
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.off.data.AdJoinInfoVo
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.PayForInstallVo
import com.tnkfactory.ad.rwd.Resources
import com.tnkfactory.ad.rwd.Settings

/** The offerwall server's calls, for the user named by Settings. */
interface OffApi {
    fun applicationStarted(packageName: String, userName: String)
    fun adList(userName: String): List<AdListVo>
    fun joinInfo(userName: String, appId: Long): AdJoinInfoVo
    fun join(userName: String, appId: Long)
    fun payForAttend(userName: String, appId: Long)
    fun rewardForInstall(userName: String, appId: Long, campaignId: Long): PayForInstallVo
}

/** One server call: execute() runs it on the calling thread, then its success or error callback. */
class TnkRequest<T>(private val call: () -> T) {
    private var onSuccess: (T) -> Unit = {}
    private var onError: (TnkError) -> Unit = {}

    fun setOnSuccess(block: (T) -> Unit) = apply { onSuccess = block }
    fun setOnError(block: (TnkError) -> Unit) = apply { onError = block }

    fun execute() {
        val result = try {
            call()
        } catch (e: TnkError) {
            onError(e)
            return
        } catch (e: Exception) {
            onError(TnkError(99, e.message ?: e.toString(), e))
            return
        }
        onSuccess(result)
    }
}

class OffRepository {
    /** Set to true when the list has to be read again. */
    val dataChanged = MutableLiveData<Boolean>()

    /** The server's calls: TnkCore sets OffHttpApi; with none set, each request fails with error_no_server. */
    var api: OffApi? = null

    private fun <T> request(call: (OffApi, String) -> T) = TnkRequest {
        val server = api ?: throw TnkError(-1, Resources.getResources().error_no_server)
        call(server, Settings.getUserName(AppResource.instance.applicationContext))
    }

    fun applicationStarted(packageName: String, userName: String) =
        request { server, _ -> server.applicationStarted(packageName, userName) }

    /** The ads of the list, less the apps that the user hid. */
    fun requestAdList(context: Context) = request { server, user ->
        val hidden = Settings.getHiddenApps(context)
        server.adList(user).filter { it.appId.toString() !in hidden }
    }

    fun requestJoinInfo(appId: Long) = request { server, user -> server.joinInfo(user, appId) }

    fun requestJoin(appId: Long) = request { server, user -> server.join(user, appId) }

    fun requestPayForAttend(appId: Long) = request { server, user -> server.payForAttend(user, appId) }

    fun requestRewardForInstall(appId: Long, campaignId: Long) =
        request { server, user -> server.rewardForInstall(user, appId, campaignId) }
}

/*
 * Listens for package-install broadcasts and reports the install of one campaign's package to the
 * server. It builds a GET request to baseUrl + "/inst" carrying keys, ids and the OS type. Other
 * actions and other packages are ignored.
 */
package campaign

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import api.ApiRequest
import com.mitetix.nstation.model.Campaign

class PackageInstallReceiver(val campaign: Campaign, val presenter: CampaignPresenter) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Throws if the intent has no data URI.
        val packageName = intent.data!!.schemeSpecificPart
        if (intent.action.equals(Intent.ACTION_PACKAGE_ADDED) && packageName == campaign.campaignPackage) {
            val request = ApiRequest(this.presenter.spf)
            val campId = campaign.campId
            // Report the install of the campaign's package
            request.url = request.baseUrl + "/inst"
            request.method = "GET"
            request.body = null
            // These values are sent as query parameters, since the body is null.
            request.params["mkey"] = request.mkey
            request.params["mckey"] = request.mckey
            request.params["campid"] = campId
            request.params["userid"] = request.userId
            request.params["adid"] = request.adId
            request.params["os"] = OS_TYPE
            request.send()
        }
    }
}

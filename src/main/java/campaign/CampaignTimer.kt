/*
 * Polls the server for one campaign's state while a six-second countdown runs. Each tick sends
 * ApiRequest.getState, and handleStateResponse acts on the reply. The running timer is kept in the
 * presenter's countDownTimer field. onFinish, a failed request and a reply with state 3 or 4 each
 * cancel that timer and set the field to null. Any other state leaves it running for the next
 * tick.
 */
package campaign

import android.os.CountDownTimer
import api.ApiRequest
import nstation.StringResources
import org.json.JSONObject

/**
 * The total is 3000 * 2 = 6000 ms and the interval is 1000 ms, so there are about six ticks and
 * about six requests.
 */
class CampaignTimer(val presenter: CampaignPresenter, val campaignId: Int, val mode: Int, val step: Int) : CountDownTimer(3000 * 2, 1000) {

    /**
     * Stops whichever timer the presenter currently holds, not necessarily this instance.
     */
    override fun onFinish() {
        this.presenter.let {
            it.countDownTimer?.let {
                it.cancel()
                this.presenter.countDownTimer = null
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        ApiRequest(presenter.spf).getState(campaignId) { success, result ->
            handleStateResponse(presenter, campaignId, mode, step, success, result)
        }
    }

    companion object {
        /**
         * A state of 3 or 4 removes the campaign from joinedCampaigns and shows a result that
         * depends on mode and step.
         */
        fun handleStateResponse(presenter: CampaignPresenter, campaignId: Int, mode: Int, step: Int, success: Boolean, result: Any) {
            if (!success) {
                DebugLog.error("CampaignPresenter", "getState2 error : $result")
                presenter.countDownTimer?.let {
                    it.cancel()
                    presenter.countDownTimer = null
                }
                return
            }

            try {
                val json = JSONObject(result.toString())
                // optInt gives 0 when "state" is missing, which matches no branch, so polling just
                // continues.
                val state = json.optInt("state")
                val campaignKey = json.optString("nstkey")
                when(state) {
                    3,
                    4 -> {
                        presenter.joinedCampaigns.remove(campaignId)
                        // Mode 2 with step 1 passes the id and key to the observer, and step 2
                        // shows a dialog. Other steps do nothing.
                        if(mode == 2) {
                            when(step) {
                                1 -> presenter.observer?.invoke(campaignId, campaignKey)
                                2 -> presenter.showMessageDialog(StringResources.ns_participation_complete)
                            }
                        } else {
                            // If context is null this throws, the catch only logs it, and the
                            // timer keeps running.
                            presenter.context!!.apply {
                                val message = this.getString(StringResources.ns_user_has_already_participated_check_event_page)
                                presenter.showWebMessage(message)
                            }
                        }
                        presenter.countDownTimer?.let {
                            it.cancel()
                            presenter.countDownTimer = null
                        }
                        return
                    }
                }
            } catch (e : Exception) {
                // Parse failures are logged only, and the timer is left running.
                DebugLog.logException("CampaignPresenter", "getState2", e)
            }
        }
    }
}

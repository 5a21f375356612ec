/*
 * Shows one campaign's detail screen and drives its join button through a sequence of states.
 * onCreate reads the campaign from the launching intent and attaches to the shared
 * CampaignPresenter. It fills the views from the campaign's first ctv item and from
 * SharedPreferences, then requests the campaign view from the server. The server callback arms the
 * button to join, and the presenter callbacks later rewire the same button to a participation
 * check and then to a reward request. onDestroy unregisters the receiver registered in onCreate
 * and the presenter's install receiver.
 */
package com.mitetix.nstation.ui.activity

import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.mitetix.nstation.model.Campaign
import nstation.ColorResources
import nstation.IdResources
import nstation.LayoutResources
import nstation.StringResources
import campaign.ApiConstants
import campaign.AppUtils
import campaign.CampaignPresenter
import campaign.DebugLog
import api.ApiCallback
import api.ApiRequest
import app.webview.DetailFinishReceiver
import app.webview.itemAt
import java.util.Locale

class DetailActivity : AppCompatActivity() {
    
    /**
     * Opened in onCreate and passed to ApiRequest, so it must be set before loadCampView runs.
     */
    lateinit var preferences: SharedPreferences
    lateinit var campController: CampaignPresenter
    lateinit var camp: Campaign
    lateinit var joinView: TextView
    
    /**
     * Built at construction with this activity and registered for ACTION_DETAIL_FINISH at the end
     * of onCreate.
     */
    val finishReceiver = DetailFinishReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_detail)

        preferences = getSharedPreferences("NStationSDK", MODE_PRIVATE)
        val showFooter = preferences.getBoolean("PREFER_FOOTER_VISIBILITY", true)

        // The extra is required: the non-null assertion throws if the intent carries no Campaign.
        camp = intent.getParcelableExtra(
            ApiConstants.EXTRA_CAMPAIGN,
            Campaign::class.java)!!

        // Created on first use and then reused by any code that reads CampaignPresenter.instance.
        if (CampaignPresenter.instance == null) {
            CampaignPresenter.instance = CampaignPresenter()
        }
        campController = CampaignPresenter.instance!!
        campController.attach(this)

        DebugLog.debug("DetailActivity", "CampParcelable data : $camp")

        findViewById<TextView>(IdResources.tv_ns_title)!!.setText(StringResources.nstation_title)
        findViewById<View>(IdResources.iv_back)!!.setOnClickListener(::onBackClicked)

        val ivDetail = findViewById<ImageView>(IdResources.iv_detail)!!
        val ivIcon = findViewById<ImageView>(IdResources.iv_icon)!!
        val tvName = findViewById<TextView>(IdResources.tv_name)!!
        val tvName2 = findViewById<TextView>(IdResources.tv_sub_name)!!
        findViewById<View>(IdResources.i_footer)!!
            .visibility = if (showFooter) View.VISIBLE else View.GONE
        ivIcon.visibility = View.GONE

        // Prefer the detail image, then the regular image, else fall back to the icon
        if (itemAt(camp.ctv, 0).detailImageUrl!!.length > 0) {
            Glide
                .with(this)
                .load(itemAt(camp.ctv, 0).detailImageUrl)
                .into(ivDetail)
        } else if (itemAt(camp.ctv, 0).imageUrl!!.length > 0) {
            Glide
                .with(this)
                .load(itemAt(camp.ctv, 0).imageUrl)
                .into(ivDetail)
        } else {
            ivDetail.visibility = View.GONE
            ivIcon.visibility = View.VISIBLE
            Glide
                .with(this)
                .load(itemAt(camp.ctv, 0).iconUrl)
                .into(ivIcon)
        }

        tvName.text = HtmlCompat.fromHtml(camp.name!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
        joinView = findViewById(IdResources.tv_join)!!

        val color = ContextCompat.getColor(this, ColorResources.nstationColorPrimary)
        // -1 is used when no decimal setting is stored, and is passed unchanged to
        // AppUtils.formatPrice.
        val decimal = preferences.getInt("PREFER_PRICE_DECIMAL", -1)
        val rewardPrice = AppUtils.formatPrice(decimal, camp.rewardPrice)
        // For example, a formatted price "100" with priceMark "P" gives "100P".
        val priceStr = String.format(Locale.KOREA, "%s%s", rewardPrice, camp.priceMark)

        tvName2.text = HtmlCompat.fromHtml(
            "${camp.rewardDesc}<font color=\"$color\"> <big> <b>" +
                "$priceStr<b> <big> </font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        joinView.text = camp.cta
        findViewById<TextView>(IdResources.tv_how_participate)!!
            .text = HtmlCompat.fromHtml(camp.joinDesc!!, HtmlCompat.FROM_HTML_MODE_LEGACY)

        findViewById<TextView>(IdResources.tv_join_desc)!!.text =
            HtmlCompat.fromHtml(
                preferences.getString("PREFER_NOTICE_CONTENTS", null)!!,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        // Sent after joinView is assigned, because the response callback bindJoinButton sets its
        // click listener.
        loadCampView()

        val intentFilter = IntentFilter(ApiConstants.ACTION_DETAIL_FINISH)
        // RECEIVER_EXPORTED lets broadcasts with this action from outside the app reach the
        // receiver too.
        ContextCompat.registerReceiver(this, finishReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onParticipateClicked(view: View) {
        campController.showLaunchDialog(camp, this@DetailActivity)
    }

    /**
     * Installed as the join click handler by bindJoinButton; both presenter callbacks are set
     * before joinCampaign so results from the join come back to this activity.
     */
    private fun setupCampCallbacks(view: View) {
        campController.listener = ::onParticipationDone
        campController.observer = ::onNstKeyReceived
        campController.joinCampaign(camp)
    }

    /**
     * Moves the button to its participation-check state and sends ACTION_PARTICIPATION_DONE.
     */
    private fun onParticipationDone() {
        showParticipationCheck()
        sendBroadcast(
            Intent().setAction(
                ApiConstants.ACTION_PARTICIPATION_DONE
            )
        )
    }

    /**
     * The code argument is not used; only the key is kept, captured by the reward button's
     * listener.
     */
    private fun onNstKeyReceived(code: Int, nstKey: String) {
        showAccumulateButton(nstKey)
    }

    // Requests the campaign view; the join button is enabled when not yet converted
    fun loadCampView() {
        // Both ids come from the campaign and its first ctv item, the same item whose images are
        // shown in onCreate.
        val campId = camp.campId
        val ctvId = itemAt(camp.ctv, 0).ctvId
        ApiRequest(preferences).apply {
            url = "$baseUrl/view"
            method = "GET"
            callback = ApiCallback(::bindJoinButton)
            params.apply {
                put("mkey", mkey)
                put("mckey", mckey)
                put("userid", userId)
                put("campid", campId)
                put("ctvid", ctvId)
            }
        }.send()
    }

    /**
     * A failed request is only logged, and the join listener is still set when convFlag is 0. For
     * any other convFlag, this method sets no listener.
     */
    private fun bindJoinButton(ok: Boolean, o: Any?) {

        if (!ok) {
            DebugLog.error("DetailActivity", "getView error")
        }
        try {
            if (camp.convFlag == 0) {
                joinView.setOnClickListener(this@DetailActivity::setupCampCallbacks)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // control reward exchange
    fun showAccumulateButton(nstKey: String) {
        // Replaces the earlier listener; each tap requests the reward for this campaign with the
        // key from the presenter.
        joinView.setText(StringResources.ns_accumulate)
        joinView.setOnClickListener { view: View? ->
            campController.requestReward(
                camp.campId,
                nstKey
            )
        }
    }

    // Control launch btn
    fun showParticipationCheck() {
        joinView.setText(StringResources.ns_participation_check)
        // A tap opens the presenter's launch dialog for this campaign.
        joinView.setOnClickListener(this@DetailActivity::onParticipateClicked)
    }

    // Handle exit
    override fun onDestroy() {
        unregisterReceiver(finishReceiver)
        campController.unregisterInstallReceiver()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // attach runs here as well as in onCreate, so the presenter's reference is set again each
        // time this screen resumes.
        campController.attach(this)
    }
}

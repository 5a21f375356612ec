/*
 * Wraps an AdCarouselPagerView with a title, an optional "more" row and an error panel that has a
 * refresh button. setList shows the carousel and hides the panel, while setError does the reverse
 * and shows the given code. The first swipe to each campaign sends one impression through
 * ApiRequest, tracked by campaign id in clickedCampIds for the life of this view, and failures are
 * only logged. Item clicks go to a DefaultCampaignRouter given this view.
 */
package com.mitetix.nstation.ui.control

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.webview.getNonNullItem
import campaign.ApiConstants
import campaign.DebugLog
import com.mitetix.nstation.model.Benefit
import com.mitetix.nstation.ui.activity.NStationActivity
import nstation.IdResources
import nstation.LayoutResources
import entity.CampaignItem
import api.ApiRequest
import listener.DefaultCampaignRouter
import listener.OnItemSwipeListener

class AdCarouselView : RelativeLayout {
    lateinit var adCarouselPagerView: AdCarouselPagerView
    lateinit var lnMore: LinearLayout
    lateinit var tvTitle: TextView
    lateinit var tvErrorCode: TextView
    lateinit var tvRewardButton: TextView
    lateinit var llErrorRefresh: LinearLayout
    /**
     * Ids of campaigns already reported; setList does not clear it, so a campaign swiped to before
     * a refresh is not reported again after it.
     */
    val clickedCampIds: ArrayList<Int> = ArrayList<Int>()

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    @TargetApi(21)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    private fun initView() {
        inflate(getContext(), LayoutResources.view_ad_carousel, this)
        adCarouselPagerView = findViewById<AdCarouselPagerView>(IdResources.ad_carousel)
        val tvMore = findViewById<TextView>(IdResources.tv_more)
        lnMore = findViewById<LinearLayout>(IdResources.ln_more)
        tvTitle = findViewById<TextView>(IdResources.tv_ns_title)
        llErrorRefresh = findViewById<LinearLayout>(IdResources.ll_error_refresh)
        tvErrorCode = findViewById<TextView>(IdResources.tv_error_code)
        tvRewardButton = findViewById<TextView>(IdResources.tv_reward_button)
        // Read once at inflation with -1 as the default, so a missing key hides the row and a
        // stored 0 or more shows it; a later change shows up only in a new view.
        val mKey = getContext().getSharedPreferences("NStationSDK", Context.MODE_PRIVATE).getInt(
            "PREFER_MCKEY_OFFERWALL",
            -1
        )
        if (mKey > -1) {
            lnMore.setVisibility(View.VISIBLE)
            // Opens NStationActivity from this view's Context.
            lnMore.setOnClickListener { v: View? ->
                getContext().startActivity(
                    Intent(
                        getContext(),
                        NStationActivity::class.java
                    )
                )
            }
        } else {
            lnMore.setVisibility(View.GONE)
        }
        adCarouselPagerView.setOnItemClick(DefaultCampaignRouter(this))
        // Report an impression only the first time each campaign is swiped to
        adCarouselPagerView.setOnItemSwipe(OnItemSwipeListener { position: Int ->
            val campaign: CampaignItem? = adCarouselPagerView.getList()[position]
            // The position indexes the pager's live list; null entries are skipped and nothing is
            // reported.
            if (campaign != null) {
                if (!clickedCampIds.contains(campaign.campId)) {
                    clickedCampIds.add(campaign.campId)
                    reportImpression(campaign)
                }
            }
        })
    }

    private fun reportImpression(campaign: CampaignItem) {
        val prefs = getContext().getSharedPreferences("NStationSDK", Context.MODE_PRIVATE)
        // A new ApiRequest is built from the SDK preferences for each impression.
        val api = ApiRequest(prefs)
        // Only the first benefit's ctv id is sent with the impression.
        val ctvId: Int = getNonNullItem<Benefit>(campaign.ctv, 0).ctvId
        // logImpressionError receives the result.
        api.sendImpression(campaign.campId, ctvId, this::logImpressionError)
    }

    /**
     * Logs only failures; a successful impression writes nothing.
     */
    fun logImpressionError(success: Boolean, message: Any) {
        if (!success) {
            DebugLog.error("NStationFragment", "getImp error : " + message)
        }
    }

    fun setError(code: String) {
        // INVISIBLE keeps the carousel's layout space while the error panel is shown.
        adCarouselPagerView.visibility = View.INVISIBLE
        llErrorRefresh.visibility = View.VISIBLE
        // Tapping only broadcasts ACTION_REFRESH and this view does not reload itself; each
        // setError call replaces the previous listener.
        tvRewardButton.setOnClickListener { v: View? ->
            getContext().sendBroadcast(
                Intent()
                    .setAction(ApiConstants.ACTION_REFRESH)
            )
        }
        tvErrorCode.text = code
    }

    fun setList(camps: ArrayList<CampaignItem>) {
        adCarouselPagerView.visibility = View.VISIBLE
        // GONE also drops the error panel's layout space, unlike the INVISIBLE used for the
        // carousel in setError.
        llErrorRefresh.visibility = View.GONE
        adCarouselPagerView.setList(camps)
    }

    fun setPriceDecimal(priceDecimal: Int) {
        adCarouselPagerView.setPriceDecimal(priceDecimal)
    }

    fun setTitleText(text: String?) {
        tvTitle.text = text
    }
}

/*
 * Feeds a RecyclerView with campaign cards, using a native-image, icon or CPS layout per item,
 * plus an optional footer row. setData stores the lists, then sortItems builds allCampaigns,
 * filterByType picks the visible subset, and updateChipVisibility reports which filter chips
 * apply. On bind, each card logs a one-time impression and sets its button text and click handler
 * from the item's state. Clicks go to CampaignPresenter, whose single listener and observer slots
 * are reassigned so that later results rebind the card that was clicked last.
 */
package campaign2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.webview.getNonNullItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.mitetix.nstation.model.Benefit
import com.mitetix.nstation.model.Campaign
import com.mitetix.nstation.ui.activity.DetailActivity
import campaign.ApiConstants
import campaign.CampaignPresenter
import campaign.CampaignType
import campaign.DebugLog
import nstation.LayoutResources
import nstation.NStationSdk
import nstation.StringResources
import nstation2.CampaignScreen
import entity.CampaignItem
import api.ApiRequest
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class CampaignAdapter(
    val mContext: Context,
    private val cp: CampaignPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val viewTypeItem   = 1
    private val viewTypeCps    = 2
    private val viewTypeFooter = 3

    /**
     * allCampaigns holds the sorted list with house campaigns merged in; visibleCampaigns is the
     * filtered subset that positions index into.
     */
    private val allCampaigns    = ArrayList<CampaignItem>()
    private var sortedCampaigns = ArrayList<CampaignItem>()
    private var houseCampaigns  = ArrayList<CampaignItem>()
    private var visibleCampaigns = ArrayList<CampaignItem>()

    /**
     * Never cleared, so each campId sends at most one impression for the adapter's lifetime,
     * however often its card is rebound.
     */
    private val impressedIds = ArrayList<Int>()
    private var filterType: CampaignType? = null
    var fragment: CampaignScreen? = null

    /**
     * The preferences are read once here, so later changes only apply to a new adapter.
     */
    private val prefs = mContext.getSharedPreferences("NStationSDK", Context.MODE_PRIVATE)
    internal val listDisplayType = prefs.getInt("PREFER_LIST_DISPLAY_TYPE", NStationSdk.TYPE_LIST_NATIVE)
    private val footerVisible   = prefs.getBoolean("PREFER_FOOTER_VISIBILITY", true)
    private val appIcon         = prefs.getInt("PREFER_APP_ICON", 0)

    /**
     * An empty list shows nothing, not even the footer; otherwise the footer takes the extra last
     * position, e.g. 5 campaigns give 6 rows.
     */
    override fun getItemCount() = when {
        visibleCampaigns.size < 1 -> 0
        footerVisible -> visibleCampaigns.size + 1
        else -> visibleCampaigns.size
    }

    override fun getItemViewType(position: Int) = when {
        // The footer test must come first because isCpsType(size) would index past
        // visibleCampaigns.
        footerVisible && position == visibleCampaigns.size -> viewTypeFooter
        isCpsType(position) -> viewTypeCps
        else -> viewTypeItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlaceholderViewHolder) return
        val viewHolder = holder as CampaignViewHolder2
        val item = visibleCampaigns[position]

        if (!impressedIds.contains(item.campId)) {
            impressedIds.add(item.campId)
            recordImpression(item)
        }

        // Element 0 of ctv supplies the image URLs used below.
        val benefit: Benefit = getNonNullItem(item.ctv, 0)

        // 이미지 로딩
        if (isCpsType(position) || listDisplayType != NStationSdk.TYPE_LIST_NATIVE) {
            viewHolder.nativeImage.visibility = View.GONE
            viewHolder.iconImage.visibility = View.VISIBLE
            Glide.with(mContext)
                .load(benefit.iconUrl)
                .apply(RequestOptions().transform(RoundedCorners(20)))
                .into(viewHolder.iconImage)
        } else {
            // Native layout: use the wide image when its URL is non-empty, otherwise fall back to
            // the rounded icon, the same as CPS and non-native list types.
            val nativeUrl = benefit.imageUrl!!
            if (nativeUrl.isEmpty()) {
                viewHolder.nativeImage.visibility = View.GONE
                viewHolder.iconImage.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(benefit.iconUrl)
                    .apply(RequestOptions().transform(RoundedCorners(20)))
                    .into(viewHolder.iconImage)
            } else {
                viewHolder.nativeImage.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(nativeUrl)
                    .into(ImageDrawableTarget(viewHolder))
                viewHolder.iconImage.visibility = View.GONE
            }
        }

        viewHolder.nameText.text = item.name

        val decimal = prefs.getInt("PREFER_PRICE_DECIMAL", -1)
        // PREFER_PRICE_DECIMAL picks the fraction digits; with no setting, 1234.5 formats as
        // "1,234", and with 1 it formats as "1,234.5".
        val amountFormat: NumberFormat = when (decimal) {
            1 -> DecimalFormat("###,###.#")
            2 -> DecimalFormat("###,###.##")
            else -> DecimalFormat("###,###")
        }
        val amountText = amountFormat.format(item.rewardPrice)
        // nstKey here is the formatted amount, a space, then priceMark; it is unrelated to
        // item.nstKey.
        val nstKey = String.format(Locale.KOREA, "%s %s", amountText, item.priceMark)

        // CPS cards show the discount price plus the won label as subtitle and the reward on the
        // button. Other cards show HTML cta text and a "+amount" badge, so their layout must
        // contain pointText and ctaCard.
        if (isCpsType(position)) {
            val convCount = String.format(
                Locale.KOREA, "%s%s",
                amountFormat.format(item.cpsDcPrice),
                mContext.getString(StringResources.ns_won)
            )
            viewHolder.subNameText.text = convCount
            viewHolder.rewardButton.text = nstKey
        } else {
            viewHolder.subNameText.text = HtmlCompat.fromHtml(item.cta!!, 0)
            viewHolder.pointText!!.text = String.format(Locale.KOREA, "+%s", nstKey)
            if (appIcon > 0) {
                viewHolder.ctaCard!!.visibility = View.VISIBLE
                viewHolder.ctaImage!!.setImageResource(appIcon)
            } else {
                viewHolder.ctaCard!!.visibility = View.GONE
            }
        }

        val joinedIds = cp.joinedCampaigns
        val campaign = Campaign(
            item.type, item.position, item.campId, item.bm, item.bmCheck,
            item.name, item.packageName, item.joinDesc, item.rewardDesc, item.cta, item.rewardPrice,
            item.priceMark, item.nstKey, item.convFlag, item.ctv, item.browserType,
            item.retentionSec
        )

        // A state of 1 takes precedence over joined status; only items that are neither fall
        // through to a plain cta button that starts the join flow.
        when {
            item.state == 1 -> bindAccumulate(viewHolder, campaign, item.nstKey!!)
            item.campId in joinedIds -> bindParticipation(viewHolder, campaign)
            else -> {
                // CPS cards keep the amount set above instead of the cta text.
                if (!isCpsType(position)) viewHolder.rewardButton.text = item.cta
                viewHolder.cardLayout.setOnClickListener { onItemClick(item, campaign, viewHolder, it) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        viewTypeFooter -> PlaceholderViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutResources.footer_campaign, parent, false)
        )
        viewTypeCps -> CampaignViewHolder2(
            LayoutInflater.from(parent.context).inflate(LayoutResources.item_campaign_cps, parent, false)
        )
        else -> CampaignViewHolder2(
            LayoutInflater.from(parent.context).inflate(LayoutResources.item_campaign, parent, false)
        )
    }

    /**
     * A bm value of 4 selects the CPS layout and formatting.
     */
    private fun isCpsType(position: Int) = visibleCampaigns[position].bm == 4

    private fun recordImpression(item: CampaignItem) {
        val fullPrefs = mContext.getSharedPreferences("NStationSDK", Context.MODE_PRIVATE)
        val benefit: Benefit = getNonNullItem(item.ctv, 0)
        // A failed impression is only logged, and its id stays in impressedIds, so it is not
        // resent.
        ApiRequest(fullPrefs).sendImpression(item.campId, benefit.ctvId) { success, msg ->
            if (!success) DebugLog.error("NStationFragment", "getImp error : $msg")
        }
    }

    private fun onItemClick(item: CampaignItem, campaign: Campaign, vh: CampaignViewHolder2, v: View) {
        // A detailPage value of 1 hands the whole Campaign to DetailActivity; otherwise the join
        // runs inline.
        if (item.detailPage == 1) {
            val intent = Intent(mContext, DetailActivity::class.java)
            intent.putExtra(ApiConstants.EXTRA_CAMPAIGN, campaign)
            mContext.startActivity(intent)
        } else {
            // The callbacks must be assigned before joinCampaign so that its result rebinds this
            // holder; they replace those from any earlier click.
            cp.listener = { bindParticipation(vh, campaign) }
            cp.observer = { _, nstkey -> bindAccumulate(vh, campaign, nstkey) }
            cp.joinCampaign(campaign)
        }
    }

    private fun bindAccumulate(vh: CampaignViewHolder2, campaign: Campaign, nstKey: String) {
        vh.rewardButton.setText(StringResources.ns_accumulate)
        vh.cardLayout.setOnClickListener { onAccumulateClick(campaign, nstKey, it) }
    }

    private fun bindParticipation(vh: CampaignViewHolder2, campaign: Campaign) {
        vh.rewardButton.setText(StringResources.ns_participation_check)
        vh.cardLayout.setOnClickListener { onParticipationClick(campaign, vh, it) }
    }

    private fun onAccumulateClick(campaign: Campaign, nstKey: String, v: View) {
        cp.requestReward(campaign.campId, nstKey)
    }

    private fun onParticipationClick(campaign: Campaign, vh: CampaignViewHolder2, v: View) {
        // mContext must be an Activity here or the cast throws.
        cp.observer = { _, nstkey -> bindAccumulate(vh, campaign, nstkey) }
        cp.showLaunchDialog(campaign, mContext as Activity)
    }

    private fun updateChipVisibility() {
        val available = ArrayList<CampaignType>().apply {
            // Chips are collected only on API 24 and above; on older devices the list stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (visibleCampaigns.any(StatusEndedFilter)) add(CampaignType.VISIT)
                if (visibleCampaigns.any(StatusPendingFilter)) add(CampaignType.JOIN)
                if (visibleCampaigns.any(StatusTwoOrThreeFilter)) add(CampaignType.QUICK_JOIN)
                if (visibleCampaigns.any(StatusFiveFilter)) add(CampaignType.SUBSCRIBE_SNS)
            }
        }
        fragment?.let {
            // The chip row is left unchanged when exactly one type is found.
            if (available.size != 1) it.host.chipButtons.setChipVisibility(available)
        }
    }

    /**
     * The lists are kept by reference and sorted in place, so the caller's lists are reordered.
     * The order matters: sorting builds allCampaigns, filtering reads it, and the chips read the
     * filtered result.
     */
    fun setData(list: ArrayList<CampaignItem>, houseList: ArrayList<CampaignItem>,
                newFilterType: CampaignType?, sortType: String) {
        sortedCampaigns = list
        houseCampaigns  = houseList
        sortItems(sortType)
        filterByType(newFilterType)
        updateChipVisibility()
        notifyDataSetChanged()
    }

    fun sortItems(sortType: String) {
        val comparator = CampaignComparator(sortType, this)
        // CampaignComparator receives this adapter as well as the sort type.
        sortedCampaigns.sortWith(kotlin.Comparator { a, b -> comparator(a, b) })

        allCampaigns.clear()
        allCampaigns.addAll(sortedCampaigns)

        if (houseCampaigns.isNotEmpty()) {
            houseCampaigns.sortWith(kotlin.Comparator { a, b ->
                SequenceComparator(a, b)
            })
            // house campaigns are inserted at their fixed 1-based position
            for (i in houseCampaigns.indices) {
                val house = houseCampaigns[i]
                // orderSeq is 1-based; e.g. orderSeq 3 goes to index 2 of the list as built so
                // far. A value below 1 or beyond the current size plus one throws
                // IndexOutOfBoundsException.
                allCampaigns.add(house.orderSeq - 1, house)
            }
        }
    }

    fun filterByType(newFilterType: CampaignType?) {
        filterType = newFilterType
        var filtered = ArrayList<CampaignItem>()
        when (filterType) {
            // ENTIRE shares allCampaigns itself rather than a copy, so a later sortItems also
            // rewrites the visible list.
            CampaignType.ENTIRE -> filtered = allCampaigns
            CampaignType.VISIT -> for (item in allCampaigns) {
                if (item.bm == 7 || item.bm == 8 || item.bm == 6)
                    filtered.add(item)
            }
            CampaignType.JOIN -> for (item in allCampaigns) {
                if (item.bm == 1) filtered.add(item)
            }
            CampaignType.QUICK_JOIN -> for (item in allCampaigns) {
                if (item.bm == 3 || item.bm == 2)
                    filtered.add(item)
            }
            CampaignType.SUBSCRIBE_SNS -> for (item in allCampaigns) {
                if (item.bm == 5) filtered.add(item)
            }
            else -> {}
        }
        visibleCampaigns = filtered
        notifyDataSetChanged()
    }
}

/*
 * Binds campaign cards. Null items become blank rows; the rest show name, CTA, price, a
 * Glide-loaded icon and image from the first ctv entry, and an optional app badge. Tapping the
 * card or CTA goes to onCampaignSelected. With detailPage 1 that opens DetailActivity; otherwise
 * bindCampaign wires a reward request, a launch dialog or a join request. The presenter's listener
 * and observer are single slots, so each row that sets them replaces the previous row's hooks.
 */
package campaign2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.webview.getNonNullItem
import campaign.ApiConstants
import campaign.AppUtils
import campaign.CampaignPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mitetix.nstation.model.Campaign
import com.mitetix.nstation.ui.activity.DetailActivity
import entity.CampaignItem
import nstation.LayoutResources
import nstation2.CampaignRouter
import listener.DefaultCampaignRouter
import java.util.Locale

class CampaignAdapter2(
    private val context: Context,
    private val callback: CampaignPresenter,
    ) : RecyclerView.Adapter<CampaignViewHolder>() {
    /**
     * Null entries are allowed and render as blank rows; a null list gives zero rows.
     */
    var items: ArrayList<CampaignItem?>? = ArrayList()
    var router : CampaignRouter? = null
    /**
     * Passed to AppUtils.formatPrice for both the CTA text and the reward text.
     */
    var priceUnit = 0
    /**
     * Read once at construction and used as a drawable resource id; 0 or below hides the badge.
     */
    val icon0Var : Int = context.getSharedPreferences("NStationSDK", Context.MODE_PRIVATE).getInt("PREFER_APP_ICON", 0)
    var density = 0f



    /**
     * Replaces whatever CTA click handler the row had with a reward request for this campaign and
     * key.
     */
    private fun bindItemClick(holder: CampaignViewHolder, campaign: Campaign, nstkey: String) {
        holder.ctaButton.setOnClickListener { callback.requestReward(campaign.campId, nstkey) }
    }

    /**
     * item must be non-null, or the !! throws. state == 1 binds the reward click at once, using
     * nstKey as the key.
     */
    private fun bindCampaign(item: CampaignItem?, holder: CampaignViewHolder) {

        // Same field order as the Campaign built in onCampaignSelected, so both paths hand the
        // presenter an equal object.
        val campaign = Campaign(
            item!!.type, item.position, item.campId, item.bm, item.bmCheck,
            item.name, item.packageName, item.joinDesc, item.rewardDesc, item.cta, item.rewardPrice,
            item.priceMark, item.nstKey, item.convFlag, item.ctv, item.browserType,
            item.retentionSec
        )
            if (item.state == 1) {
            bindItemClick(holder, campaign, item.nstKey!!)
        } else {
            // Campaigns already joined get the launch-dialog listener; others register hooks and
            // request a join.
            if (callback.joinedCampaigns.contains(campaign.campId)) {
                bindClickListeners(holder, campaign)
            } else {
                // Both hooks capture this holder and campaign. They are assigned before
                // requestJoin, so any callback it makes targets this row.
                callback.listener = {
                    bindClickListeners(holder, campaign)
                }
                callback.observer = { _, nstkey ->
                    bindItemClick(holder, campaign, nstkey)
                }
                callback.requestJoin(campaign)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }


    override fun onCreateViewHolder(parent: ViewGroup, i: Int): CampaignViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutResources.item_ad_image, parent, false)
        return CampaignViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: CampaignViewHolder, i: Int) {
        val item = items!![i]
        if (item != null) {
            holder.emptyView.visibility = View.GONE

            holder.cardLayout.setOnClickListener {
                // The position is read at click time rather than captured from i, so the click
                // follows the holder's current item; NO_POSITION clicks are ignored.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) onCampaignSelected(items!![pos], holder)
            }
            val constraints = ConstraintSet()
            constraints.clone(holder.constraintLayout)
            holder.ctaButton.text = AppUtils.formatPrice(priceUnit, getNonNullItem(items, i).rewardPrice)
            // The colour, background and enabled state are reset on each bind because a recycled
            // holder may carry changes from an earlier row.
            holder.rewardText.setTextColor(ContextCompat.getColor(context, nstation.ColorResources.nstationColorPrimary))
            holder.ctaCard.background = null
            holder.cardLayout.isEnabled = true
            holder.ctaButton.isEnabled = true

            holder.ctaButton.background = ContextCompat.getDrawable(context, nstation.DrawableResources.bg_cta_enable)
            holder.ctaButton.setOnClickListener {
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) onCampaignSelected(items!![pos], holder)
            }

            val campaign = getNonNullItem(items, i)
            holder.nameText.text = campaign.name
            holder.ctaText.text = campaign.cta
            val formattedPrice = AppUtils.formatPrice(priceUnit, campaign.rewardPrice)
            // If formatPrice returns "1,000" and priceMark is "P", this shows "+1,000P".
            val priceString = String.format(Locale.KOREA, "+%s%s", formattedPrice, campaign.priceMark)
            holder.rewardText.text = priceString
            // Both images use the first ctv entry; getNonNullItem is given index 0 for each.
            Glide.with(context)
                .load(getNonNullItem(getNonNullItem(items, i).ctv, 0).iconUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 캐시 전략 설정
                .into(holder.iconImage)
            //app badge
            if (icon0Var > 0) {
                holder.appIconContainer.visibility = View.VISIBLE
                holder.appIconImage.setImageResource(icon0Var)
            } else {
                holder.appIconContainer.visibility = View.GONE
            }

            // set image
            Glide.with(context)
                .load(getNonNullItem(getNonNullItem(items, i).ctv, 0).imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 캐시 전략 설정
                .into(holder.nativeImage)
            val vto = holder.rootView.viewTreeObserver
            // A new ItemLayoutListener is added to the root view's tree observer on every bind of
            // a non-null item.
            vto.addOnGlobalLayoutListener(ItemLayoutListener(holder, this))
        } else {
            //make blank
            holder.nativeImage.setBackgroundColor(ContextCompat.getColor(context, nstation.ColorResources.disable_image_background))
            // A resource id of 0 clears the drawable, leaving only the disabled background colour.
            holder.nativeImage.setImageResource(0)
            holder.iconImage.visibility = View.GONE
            holder.overlayView.visibility = View.GONE
            holder.ctaText.textAlignment = View.TEXT_ALIGNMENT_CENTER
            holder.emptyView.visibility = View.VISIBLE

            holder.rewardText.visibility = View.GONE
            holder.ctaCard.visibility = View.GONE
            holder.ctaCard.background = null
        }
    }



    /**
     * detailPage == 1 opens DetailActivity with a Campaign under ApiConstants.EXTRA_CAMPAIGN. router
     * must be a DefaultCampaignRouter, or the cast throws.
     */
    private fun onCampaignSelected(item: CampaignItem?, holder:CampaignViewHolder) {
        if(item!!.detailPage == 1) {
            val detailRouter = router!! as DefaultCampaignRouter
            val campaign = Campaign(
                item.type, item.position, item.campId, item.bm, item.bmCheck,
                item.name, item.packageName, item.joinDesc, item.rewardDesc, item.cta, item.rewardPrice,
                item.priceMark, item.nstKey, item.convFlag, item.ctv, item.browserType,
                item.retentionSec
            )
            // The launch uses the router view's context rather than the adapter's own context.
            val intent = Intent(detailRouter.view.context, DetailActivity::class.java)
            intent.putExtra(ApiConstants.EXTRA_CAMPAIGN, campaign)
            detailRouter.view.context.startActivity(intent)
        } else {
            // The router must be set on this path too, or the !! throws before bindCampaign runs.
            router!!
            bindCampaign(item, holder)
        }
    }


    /**
     * Turns off the CTA card and button clicks. A card tap then points the observer at this row
     * and shows the launch dialog. The adapter's context must be an Activity, or the cast throws.
     */
    private fun bindClickListeners(
        holder: CampaignViewHolder,
        campaign: Campaign
    ) {
        holder.ctaCard.isClickable = false
        holder.ctaButton.isClickable = false
        holder.cardLayout.setOnClickListener {
            callback.observer = { _, nstkey ->
                bindItemClick(holder, campaign, nstkey)
            }
            callback.showLaunchDialog(campaign, context as Activity)
        }
    }
}

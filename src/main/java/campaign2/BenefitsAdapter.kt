/*
 * Shows reward entries as RewardViewHolder rows. onCreateViewHolder inflates item_benefits and
 * reloads priceDecimal from the NStationSDK preferences. onBindViewHolder then fills the
 * HTML-rendered name, the reformatted reward date, and the formatted price with its mark.
 */
package campaign2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import campaign.AppUtils
import entity.CampaignItem
import nstation.LayoutResources
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class BenefitsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items = ArrayList<CampaignItem>()
    var priceDecimal = 0

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val rewardVH = holder as RewardViewHolder
        val item = items[i]
        val name = item.name
        // name must be non-null or the !! throws, and any HTML markup in it is rendered rather
        // than shown as text.
        rewardVH.nameView.text = HtmlCompat.fromHtml(name!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val locale: Locale = Locale.KOREA
        // rewardDate must be eight digits in year, month, day order; it is parsed and shown again
        // with dashes between the parts.
        val `in` = SimpleDateFormat("yyyyMMdd", locale)
        val out = SimpleDateFormat("yyyy-MM-dd", locale)
        try {
            val parse = `in`.parse(item.rewardDate!!)
            val dateFormat = out.format(parse!!)
            rewardVH.dateView.text = dateFormat
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val formattedPrice = AppUtils.formatPrice(priceDecimal, item.rewardPrice)
        rewardVH.rewardPriceView.text = String.format(Locale.KOREA, "%s %s", formattedPrice, item.rewardMark)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Shared by every bind, so prices follow the value read at the last holder creation; -1
        // when the key is unset.
        priceDecimal =
            parent.context.getSharedPreferences("NStationSDK", Context.MODE_PRIVATE).getInt("PREFER_PRICE_DECIMAL", -1)
        val view = LayoutInflater.from(parent.context).inflate(LayoutResources.item_benefits, parent, false)
        return RewardViewHolder(view)
    }
}

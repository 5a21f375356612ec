/*
 * Looks up the card views once per inflated row so CampaignAdapter can bind them. The first six
 * views are required, and a layout lacking one fails at creation.
 */
package campaign2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import nstation.IdResources

internal class CampaignViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val cardLayout: CardView       = itemView.findViewById(IdResources.ll_native)!!
    val nativeImage: ImageView     = itemView.findViewById(IdResources.iv_native)!!
    val iconImage: ImageView       = itemView.findViewById(IdResources.iv_icon)!!
    val nameText: TextView         = itemView.findViewById(IdResources.tv_name)!!
    val subNameText: TextView      = itemView.findViewById(IdResources.tv_sub_name)!!
    val rewardButton: TextView     = itemView.findViewById(IdResources.tv_reward_button)!!
    /**
     * These stay null when the layout lacks them; only the non-CPS bind path dereferences them.
     */
    val ctaCard: CardView?         = itemView.findViewById(IdResources.cv_cta)
    val ctaImage: ImageView?       = itemView.findViewById(IdResources.iv_cta)
    val pointText: TextView?       = itemView.findViewById(IdResources.tv_point)
}

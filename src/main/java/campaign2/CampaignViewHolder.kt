package campaign2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import nstation.IdResources

/** One carousel card (item_ad_image). */
class CampaignViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val rootView: View                     = itemView.findViewById(IdResources.root_layout)
    val cardLayout: View                   = itemView.findViewById(IdResources.ll_native)
    val constraintLayout: ConstraintLayout = itemView.findViewById(IdResources.cl_default)
    val nativeImage: ImageView             = itemView.findViewById(IdResources.iv_native)
    val overlayView: View                  = itemView.findViewById(IdResources.v)
    val emptyView: View                    = itemView.findViewById(IdResources.tv_no_ads)
    val iconImage: ImageView               = itemView.findViewById(IdResources.iv_icon)
    val appIconContainer: View             = itemView.findViewById(IdResources.iv_icon_cv)
    val appIconImage: ImageView            = itemView.findViewById(IdResources.image_view)
    val nameText: TextView                 = itemView.findViewById(IdResources.tv_name)
    val ctaText: TextView                  = itemView.findViewById(IdResources.tv_cta)
    val rewardText: TextView               = itemView.findViewById(IdResources.tv_reward_price)
    val ctaCard: View                      = itemView.findViewById(IdResources.cv_cta)
    val ctaButton: TextView                = itemView.findViewById(IdResources.tv_reward_button)
}

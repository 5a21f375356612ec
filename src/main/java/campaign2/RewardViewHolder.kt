/*
 * Finds the name, date and reward-price text views once at construction; the !! throws if the
 * layout lacks any of them.
 */
package campaign2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nstation.IdResources

internal class RewardViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val nameView: TextView
    val dateView: TextView
    val rewardPriceView: TextView

    init {
        nameView = itemView.findViewById(IdResources.tv_name)!!
        dateView = itemView.findViewById(IdResources.tv_date)!!
        rewardPriceView = itemView.findViewById(IdResources.tv_reward_price)!!
    }
}

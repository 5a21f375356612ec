package campaign2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// ViewHolder의 형식적인 요구 사항만 충족하는 빈 ViewHolder
internal class PlaceholderViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)

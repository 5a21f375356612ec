package campaign2

import android.view.ViewTreeObserver

/** Once a card is laid out, hands the adapter the screen density and stops listening. */
class ItemLayoutListener(
    private val holder: CampaignViewHolder,
    private val adapter: CampaignAdapter2
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        adapter.density = holder.rootView.resources.displayMetrics.density
        holder.rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}

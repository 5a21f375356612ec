package listener

import androidx.viewpager2.widget.ViewPager2
import com.mitetix.nstation.ui.control.AdCarouselPagerView

/** Tells the carousel's swipe listener each page the pager settles on. */
class PagerSwipeListener(private val pagerView: AdCarouselPagerView) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        pagerView.swipeListener?.onItemSwipe(position)
    }
}

package com.zenvitec.buzzresource.bottomsheet

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.ref.WeakReference

/**
 * A bottom sheet behavior for a sheet that holds a [ViewPager] of scrolling pages. Material's behavior hands drags
 * over to the first nested-scrolling view it finds in the sheet at layout, which in a pager is whichever page comes
 * first among the pager's children. Here each page's root carries the tag [VIEW_PAGER_TAG] followed by its position
 * (the feed's tabs get it as their container tag): at layout and at each page change only the current page's
 * scrolling views keep nested scrolling on, and the sheet is laid out again, so the behavior takes the current
 * page's list.
 */
class ZenvitecViewPagerBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {
    private var viewPager: ViewPager? = null
    private var sheet: WeakReference<V>? = null

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            viewPager?.let { enableCurrentPage(it, position) }
            sheet?.get()?.requestLayout()
        }
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        sheet = WeakReference(child)
        val pager = findViewPager(child)
        if (pager !== viewPager) {
            viewPager?.removeOnPageChangeListener(pageChangeListener)
            pager?.addOnPageChangeListener(pageChangeListener)
            viewPager = pager
        }
        pager?.let { enableCurrentPage(it, it.currentItem) }
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    private fun findViewPager(view: View): ViewPager? {
        if (view is ViewPager) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findViewPager(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /** Pages without the tag are left as they are. */
    private fun enableCurrentPage(pager: ViewPager, currentItem: Int) {
        for (i in 0 until pager.childCount) {
            val page = pager.getChildAt(i)
            val position = (page.tag as? String)
                ?.takeIf { it.startsWith(VIEW_PAGER_TAG) }
                ?.removePrefix(VIEW_PAGER_TAG)
                ?.toIntOrNull()
                ?: continue
            setNestedScrolling(page, position == currentItem)
        }
    }

    private fun setNestedScrolling(view: View, enabled: Boolean) {
        if (view is NestedScrollingChild) {
            ViewCompat.setNestedScrollingEnabled(view, enabled)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setNestedScrolling(view.getChildAt(i), enabled)
            }
        }
    }

    companion object {
        /** The tag prefix of a pager's pages; the page's position follows it. */
        const val VIEW_PAGER_TAG = "com.zenvitec.buzzresource.bottomsheet.dialogfragment.ZenvitecBottomSheetBehavior.VIEW_PAGER_TAG"
    }
}

/*
 * Hosts a ViewPager2 of campaign pages with a TabLayout indicator row, both inflated from one
 * layout. Each constructor runs initView, which attaches the shared CampaignPresenter to the
 * context, creates the CampaignAdapter2 and links tabs to pages through a TabLayoutMediator.
 * setList, setOnItemClick and setPriceDecimal all dereference that adapter, so they rely on
 * initView having run. Page changes go to a PagerSwipeListener given this view.
 */
package com.mitetix.nstation.ui.control

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import campaign.CampaignPresenter
import campaign2.CampaignAdapter2
import campaign.PagerType
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import nstation.DrawableResources
import nstation.IdResources
import nstation.LayoutResources
import nstation2.CampaignRouter
import entity.CampaignItem
import listener.OnItemSwipeListener
import listener.PagerSwipeListener

class AdCarouselPagerView : ConstraintLayout {
    var pagerType: PagerType? = null
    var pagerAdapter: CampaignAdapter2? = null
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    var appSettings: CampaignPresenter? = null
    /**
     * The list handed to the adapter; setList refills this same object instead of replacing it, so
     * getList callers see the current items.
     */
    val items: ArrayList<CampaignItem?> = ArrayList<CampaignItem?>()
    var listItems: ArrayList<CampaignItem> = ArrayList<CampaignItem>()
    var swipeListener: OnItemSwipeListener? = null

    /**
     * A null context fails the non-null assertion before initView runs.
     */
    constructor(context: Context?) : super(context!!) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        inflate(getContext(), LayoutResources.viewpager_ad_carousel, this)
        viewPager = findViewById<ViewPager2>(IdResources.view_pager)
        tabLayout = findViewById<TabLayout>(IdResources.tab_layout)
        if (CampaignPresenter.instance == null) {
            CampaignPresenter.instance = CampaignPresenter()
        }
        appSettings = CampaignPresenter.instance
        appSettings!!.attach(getContext())
        pagerAdapter = CampaignAdapter2(getContext(), appSettings!!)
        // Keeps up to three pages on each side of the current one built, so nearby pages are ready
        // before they are swiped to.
        viewPager.setOffscreenPageLimit(3)
        // ViewPager2's only direct child is its internal RecyclerView; overscroll is turned off on
        // it to remove the edge effect.
        val recyclerView: View = viewPager.getChildAt(0)
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER)
        viewPager.setAdapter(pagerAdapter)
        // Set before the mediator attaches, because the strategy reads pagerType each time tabs
        // are built; any other type leaves the tab background unchanged.
        pagerType = PagerType.values()[1]
        // Tab indicator shape follows the current pager type
        val tabConfigurator: TabLayoutMediator.TabConfigurationStrategy =
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                when (pagerType) {
                    PagerType.CAROUSEL, PagerType.CAROUSEL_LIST_ITEM -> tab.view.setBackground(
                        ContextCompat.getDrawable(getContext(), DrawableResources.tab_selector)
                    )

                    PagerType.CAROUSEL_SQUARE_LIST_ITEM -> tab.view.setBackground(
                        ContextCompat.getDrawable(
                            getContext(),
                            DrawableResources.tab_square_selector
                        )
                    )

                    else -> {}
                }
            }
        // With its default auto-refresh, the mediator rebuilds the tabs when the adapter reports
        // changes, so each setList call gives one tab per item.
        val tabLayoutMediator: TabLayoutMediator = TabLayoutMediator(tabLayout, viewPager, tabConfigurator)
        tabLayoutMediator.attach()
        viewPager.registerOnPageChangeCallback(PagerSwipeListener(this))
    }

    fun setList(list: ArrayList<CampaignItem>) {
        listItems = list
        items.clear()
        items.addAll(listItems)
        pagerAdapter!!.items = items
        pagerAdapter!!.notifyDataSetChanged()
        // Returns the pager to the first page for the new list, between the two change
        // notifications.
        viewPager.setCurrentItem(0)
        pagerAdapter!!.notifyDataSetChanged()
    }

    fun setOnItemClick(itemClickListener: CampaignRouter?) {
        pagerAdapter!!.router = itemClickListener
    }

    fun setOnItemSwipe(itemSwipeListener: OnItemSwipeListener?) {
        swipeListener = itemSwipeListener
    }

    fun setPriceDecimal(priceDecimal: Int) {
        pagerAdapter!!.priceUnit = priceDecimal
    }

    /**
     * Returns the live list rather than a copy; AdCarouselView indexes it by swipe position.
     */
    fun getList(): ArrayList<CampaignItem?> {
        return items
    }
}

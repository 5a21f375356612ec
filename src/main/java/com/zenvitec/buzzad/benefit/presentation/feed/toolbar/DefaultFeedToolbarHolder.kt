/*
 * Builds the feed toolbar view and manages its right-side menu buttons, including a roulette
 * button that only appears after an asynchronous availability check. The call order matters: the
 * menu factory and the roulette must be set before getView, getView must run before onFeedInit,
 * and onFeedInit then shows or hides the roulette button. Menu clicks, and the protected
 * showInquiry and showRoulette helpers, all go to the single registered MenuClickListener. Each
 * menu built is also kept in a list so that updateNotificationBadges can refresh its badge.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.FeedThemeManager
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.ToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.ToolbarMenu
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.MenuLayout
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Open, so a subclass can add the inquiry button or fire showInquiry and showRoulette through the
 * protected helpers.
 */
open class DefaultFeedToolbarHolder : BuzzToolbarHolder {
    /**
     * Assigned only in createToolbarView, so any menu helper called before getView throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var toolbar: FeedToolbar
    private var menuClickListener: BuzzToolbarHolder.MenuClickListener? = null
    /**
     * While this is null, createMenuLayout returns null and the toolbar gets no menu buttons at
     * all, including the roulette button.
     */
    private var menuFactory: ToolbarMenuFactory? = null
    /**
     * Holds every menu that createMenuLayout built, in the order it built them, so that
     * updateNotificationBadges can reach each one.
     */
    private val menus: MutableList<ToolbarMenu> = mutableListOf()
    /**
     * Looked up by unit id in getView; when it is null, the toolbar keeps the background from its
     * own layout.
     */
    private var feedTheme: BuzzAdFeedTheme? = null

    // Roulette
    private var roulette: SdkFeedGame? = null

    // Menu
    private var rouletteMenuLayout: MenuLayout? = null
    /**
     * The icon tint is read from this only in createToolbarView, so setTheme affects only toolbars
     * created after the call.
     */
    private var currentTheme: ZenvitecTheme<*> = BuzzAdTheme.globalTheme

    protected fun getTheme(): ZenvitecTheme<*> {
        return currentTheme
    }

    fun setTheme(zenvitecTheme: ZenvitecTheme<*>) {
        this.currentTheme = zenvitecTheme
    }

    fun setRoulette(roulette: SdkFeedGame) {
        this.roulette = roulette
    }

    override fun setToolbarMenuFactory(toolbarMenuFactory: FeedToolbarMenuFactory) {
        this.menuFactory = toolbarMenuFactory
    }

    /**
     * Each call builds a new FeedToolbar and replaces the toolbar field; the roulette button is
     * added to the right layout before the settings button.
     */
    private fun createToolbarView(context: Context): View {
        toolbar = FeedToolbar(context).apply {
            setIconResource(R.drawable.bz_ic_newspaper)
            setIconTint(currentTheme.colorPrimary(context))
            setTitle(context.getString(R.string.bz_feed_toolbar_title))
            feedTheme?.let {
                setBackgroundColor(ContextCompat.getColor(context, it.backgroundColor))
            }
        }

        // Add menus
        addRouletteMenuItemView(context)
        addSettingsMenuItemView(context)

        return toolbar
    }

    /**
     * Returns null and adds nothing when no factory is set; otherwise it records the menu,
     * attaches its layout to the toolbar, and sends clicks on it to the listener as that menu's
     * type.
     */
    private fun createMenuLayout(context: Context, menuType: MenuType): MenuLayout? {
        val menu = menuFactory?.create(context, menuType) ?: return null
        menus.add(menu)

        return menu.layout.also {
            toolbar.addRightMenuButton(it)
            it.setOnClickListener { view ->
                onMenuItemClicked(menuType, view)
            }
        }
    }

    /**
     * Not called by createToolbarView, so the inquiry button appears only if a subclass calls this
     * after getView has created the toolbar.
     */
    protected fun addInquiryMenuItemView(context: Context) {
        createMenuLayout(context, MenuType.INQUIRY)
    }

    /**
     * The button starts hidden until onFeedInit's check passes; if no button is built,
     * rouletteMenuLayout stays null and showRouletteMenuItemIfNeeded does nothing.
     */
    protected fun addRouletteMenuItemView(context: Context) {
        createMenuLayout(context, MenuType.ROULETTE)?.let {
            rouletteMenuLayout = it
            it.visibility = View.GONE
        }
    }

    protected fun addSettingsMenuItemView(context: Context) {
        createMenuLayout(context, MenuType.SETTINGS)
    }

    override fun getView(activity: Activity, unitId: String): View {
        this.feedTheme = FeedThemeManager.get(unitId)
        return createToolbarView(activity)
    }

    /**
     * Reward updates are ignored, and nothing in this toolbar shows a reward.
     */
    override fun onTotalRewardUpdated(totalReward: Int) {
    }

    override fun onFeedInit(activity: Activity) {
        showRouletteMenuItemIfNeeded(activity)
    }

    override fun updateNotificationBadges() {
        menus.forEach { it.updateNotificationBadge() }
    }

    override fun setToolbarMenuClickListener(toolbarMenuClickListener: BuzzToolbarHolder.MenuClickListener) {
        this.menuClickListener = toolbarMenuClickListener
    }

    protected fun showInquiry() {
        menuClickListener?.onClick(MenuType.INQUIRY)
    }

    protected fun showRoulette() {
        menuClickListener?.onClick(MenuType.ROULETTE)
    }

    private fun showRouletteMenuItemIfNeeded(activity: Activity) {
        rouletteMenuLayout?.let {
            checkRouletteAvailability(activity, object : RouletteAvailabilityListener {
                override fun onAvailable() {
                    it.visibility = View.VISIBLE
                }

                override fun onNotAvailable() {
                    it.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Asks the SDK-wide privacy policy manager again on every read instead of caching the answer.
     */
    internal val isCanAllocateAd: Boolean
        get() {
            return BuzzAdBenefitBase.getInstance().benefitBaseComponent.privacyPolicyManager().canAllocateAd()
        }

    fun checkRouletteAvailability(
        context: Context,
        rouletteAvailabilityListener: RouletteAvailabilityListener
    ) {
        // With no roulette set, the listener is never called. Launch runs on the io scheduler and
        // its result arrives on the main thread, so the listener can change view visibility
        // directly.
        roulette?.let { roulette ->
            roulette.launch(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ available: Boolean ->
                    handleRouletteAvailability(
                        roulette,
                        this,
                        rouletteAvailabilityListener,
                        available
                    )
                }) { e: Throwable ->
                    notifyRouletteUnavailable(rouletteAvailabilityListener, e)
                }
        }
    }

    /**
     * Threading is the same as in the availability check, and no roulette means no callback; on
     * failure the listener gets 0 instead of an error.
     */
    fun getAvailableRouletteTicketCount(rouletteAvailableTicketCountListener: RouletteAvailableTicketCountListener) {
        roulette?.let { roulette ->
            roulette.getNotificationCount().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { available: Int ->
                        notifyTicketCountFetched(
                            rouletteAvailableTicketCountListener,
                            available
                        )
                    }
                ) { e: Throwable ->
                    notifyTicketCountFailed(rouletteAvailableTicketCountListener, e)
                }
        }
    }

    private fun handleRouletteAvailability(
        roulette: SdkFeedGame, holder: DefaultFeedToolbarHolder,
        rouletteAvailabilityListener: RouletteAvailabilityListener, available: Boolean
    ) {
        // All three conditions must hold. For example, if launch emits true and isAvailable is
        // true but ads can't be allocated, the result is onNotAvailable.
        if (available && roulette.isAvailable && holder.isCanAllocateAd) {
            rouletteAvailabilityListener.onAvailable()
        } else {
            rouletteAvailabilityListener.onNotAvailable()
        }
    }

    private fun onMenuItemClicked(type: MenuType, view: View) {
        menuClickListener?.onClick(type)
    }

    /**
     * A failed launch is treated like a negative result, so the button stays or becomes hidden,
     * and the throwable goes unused.
     */
    private fun notifyRouletteUnavailable(
        rouletteAvailabilityListener: RouletteAvailabilityListener, e: Throwable
    ) {
        // roulette fetch error
        rouletteAvailabilityListener.onNotAvailable()
    }

    private fun notifyTicketCountFetched(
        rouletteAvailableTicketCountListener: RouletteAvailableTicketCountListener,
        availableTicketCount: Int
    ) {
        rouletteAvailableTicketCountListener.onCountFetched(availableTicketCount)
    }

    /**
     * The listener can't tell this 0 apart from a real count of zero tickets.
     */
    private fun notifyTicketCountFailed(
        rouletteAvailableTicketCountListener: RouletteAvailableTicketCountListener,
        e: Throwable
    ) {
        // roulette get ticket count error
        rouletteAvailableTicketCountListener.onCountFetched(0)
    }

    /**
     * Returns the same value as isCanAllocateAd, but as a public method.
     */
    fun isPrivacyPolicyAccepted(): Boolean {
        return isCanAllocateAd
    }
}

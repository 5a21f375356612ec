package app.hover

import android.animation.Animator
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import com.zenvitec.lib.BuzzLog
import io.mattcarroll.hover.VisualState
import gesture.GestureBlackBox
import viewstate.ViewState
import window.WindowViewController
import io.reactivex.disposables.CompositeDisposable

/**
 * Floating tab icon with an optional preview message.  The icon can be
 * dragged around the screen, docked to a side, hidden, or dropped on the
 * exit area to close it.
 *
 *
 * A `HoverView` can be hosted in a window through a [WindowViewController]
 * or be displayed as a stand-alone View.
 */
class HoverView @JvmOverloads constructor(
        context: Context,
        val hoverViewHandler: Handler,
        val exitView: ExitView,
        var tabIconView: TabIconView,
        var tabMessageView: HoverMessageView,
        val hoverConfig: HoverConfig,
        var state: ViewState,
        val hoverViewViewModel: HoverViewViewModel,
        var previewSize: Pair<Int, Int>? = null,
        var positionToHide: Point? = null,
        private val onFloatingTabInteractionListeners: HashSet<FloatingTabInteractionListener> = HashSet(),
        val onStateChangeListeners: HashSet<StateChangeListener> = HashSet(),
        var isIconAddedToWindow: Boolean = false,
        var isPreviewAddedToWindow: Boolean = false,
        var isExitViewAddedToWindow: Boolean = false,
        var idleAction: IdleAction? = null,
        private var onExitListener: ExitListener? = null,
        var idleTimeInMillis: Long = 5000L,
        val initialDockPosition: CollapsedDock.SidePosition? = null,
        private val windowViewController: WindowViewController? = null,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * [ViewState] change listener.
     */
    interface StateChangeListener {
        /**
         * Notification that the [HoverView] is now in
         * the preview state.
         */
        fun onPreviewed()

        /**
         * Notification that the [HoverView] is now in
         * the closed state.
         */
        fun onClosed()

        /**
         * Notification that the [HoverView] is now in
         * the collapsed state.
         */
        fun onCollapsed()

        /**
         * Notification that the [HoverView] is now hidden.
         */
        fun onHidden()
    }

    /**
     * No-op implementation of [StateChangeListener].
     */
    open class StateChangeAdapter : StateChangeListener {
        override fun onPreviewed() {
            // no-op
        }

        override fun onClosed() {
            // no-op
        }

        override fun onCollapsed() {
            // no-op
        }

        override fun onHidden() {
            // no-op
        }
    }

    /**
     * Listener interface by which generic types of user interactions with
     * the `HoverView`'s floating icon can be received.
     */
    interface FloatingTabInteractionListener {
        /**
         * The user tapped the `HoverView`'s floating icon.
         */
        fun onTap(activeTabState: ViewState)

        /**
         * The user has begun a drag of the `HoverView`'s floating icon.
         */
        fun onDragStart(activeTabState: ViewState)

        /**
         * The `HoverView`, and it's floating icon, has moved to the side of
         * the screen.
         */
        fun onDocked(activeTabState: ViewState)
    }

    /**
     * Receives touch and drag events from the [HoverMessageView].
     */
    abstract class TabTouchAdapter : TouchListener {

        abstract override fun onTouchDown(view: View)

        abstract override fun onTouchUp(view: View)

        abstract override fun onDragStart(view: View, xAsPercentage: Float, yAsPercentage: Float)

        abstract override fun onDragTo(view: View, xAsPercentage: Float, yAsPercentage: Float)

        abstract override fun onReleasedAt(view: View, xAsPercentage: Float, yAsPercentage: Float)

        abstract override fun onTap(view: View)

        abstract override fun onDragCancel(view: View)
    }

    /**
     * Interpolator that supports a single listener that is informed upon updates of the interpolator.
     */
    class UpdatingInterpolator : OvershootInterpolator() {
        /**
         * Listener that will be informed of updates to the interpolator.
         */
        var updateUi: UpdateListener? = null

        /**
         * Called by the animator on every frame; the overshoot value is passed to the listener
         * before being returned, so it can go past 1.0 near the end and views placed from it
         * briefly pass their target before settling back.
         */
        override fun getInterpolation(input: Float): Float {
            if (updateUi != null) {
                updateUi!!.update(super.getInterpolation(input))
            }
            return super.getInterpolation(input)
        }

        interface UpdateListener {
            fun update(interpolatedPercent: Float)
        }
    }

    abstract class IdleAction {
        abstract fun changeState(v: View?)
        abstract fun restoreState(v: View?)
    }

    companion object {
        /**
         * Side 1 with 0.5, following the docking convention used in settleTabIcon: right side,
         * half way down.
         */
        private val DEFAULT_SIDE_POSITION = CollapsedDock.SidePosition(1, .5f)

        /**
         * Alternative idle timeout that never goes off.
         */
        @JvmStatic
        val INFINITE_IDLE = -1L

        fun createForView(context: Context): HoverView {
            return createHoverView(context, Integer.MIN_VALUE, Integer.MIN_VALUE, null, null)
        }

        @JvmStatic
        fun createForWindow(context: Context,
                            windowViewController: WindowViewController,
                            sidePosition: CollapsedDock.SidePosition,
                            marginBetweenIconAndPreview: Int,
                            marginBetweenIconAndScreenEdge: Int): HoverView {
            return createHoverView(context,
                    marginBetweenIconAndPreview,
                    marginBetweenIconAndScreenEdge,
                    windowViewController, sidePosition)
        }

        private fun createHoverView(context: Context,
                                    marginBetweenIconAndPreview: Int,
                                    marginBetweenIconAndScreenEdge: Int,
                                    windowViewController: WindowViewController?,
                                    sidePosition: CollapsedDock.SidePosition?): HoverView {
            val sharedPreferences = context.getSharedPreferences("hover", Context.MODE_PRIVATE)
            val gestureBlackBox = GestureBlackBox(ScreenUtils.getScreenSize(context))
            val statusBarHeight: Int = ScreenUtils.getStatusBarHeight(context)
            val hoverConfig: HoverConfig = HoverConfig.Builder(context)
                    .marginBetweenIconAndPreview(marginBetweenIconAndPreview)
                    .marginBetweenIconAndScreenEdge(marginBetweenIconAndScreenEdge)
                    .build()
            return HoverView(
                    context,
                    Handler(context.mainLooper),
                    ExitView(context),
                    TabIconView(context, statusBarHeight),
                    HoverMessageView(context, statusBarHeight),
                    hoverConfig,
                    ViewState.Collapsed,
                    hoverViewViewModel = HoverViewViewModel(gestureBlackBox, sharedPreferences, hoverConfig, sidePosition),
                    windowViewController = windowViewController,
                    initialDockPosition = sidePosition
            )
        }
    }

    private var animator: ViewPropertyAnimator? = null
    private var disposables: CompositeDisposable? = null


    /**
     * Recomputed on every read, so a rotation is reflected immediately.
     */
    val screenSize : Point
      get() {
          return ScreenUtils.getScreenSize(context)
      }

    private val idleCheck: Runnable = Runnable {
        runIdleAction()
    }

    init {
        hoverViewViewModel.restoreVisualState(this)
        hoverViewViewModel.initCollapsedDock(this)
        /**
         * Remove the exit view from its host when its animation has finished
         */
        exitView.setExitViewAnimationListener {
            removeExitView()
        }
        initTabIconView()
        setupTabMessageView()
    }

    /**
     * Schedule the idle action after [idleTimeInMillis], unless idling is infinite.
     */
    private fun scheduleIdleAction() {
        // INFINITE_IDLE (-1) never posts the check; any other value, including 0, does.
        if (idleTimeInMillis != INFINITE_IDLE) {
            // Any pending check is removed first, so at most one idle check is queued at a time.
            hoverViewHandler.removeCallbacks(idleCheck)
            hoverViewHandler.postDelayed(idleCheck, idleTimeInMillis)
        }
    }

    /**
     * Animate the dropped tab icon either into the exit area, closing this view,
     * or to the dock on the nearest screen side.
     */
    private fun settleTabIcon(
            tabIcon: TabIconView,
            dropX: Int,
            dropY: Int
    ) {
        // Read once so the whole settle uses one screen size.
        val screenSize = screenSize
        val result = hoverViewViewModel.getCalculatedPosition(screenSize, dropX, dropY)
        val point = result.first
        val xDelta = result.second.toFloat()
        val yDelta = result.third.toFloat()
        if (exitView.isInExitZone(point, screenSize)) {
            // Centres the icon horizontally, with its vertical centre at the yDelta fraction of
            // the screen height. For example, a 1080 x 1920 screen, tabSize 100 and yDelta 0.5
            // give (490, 910).
            val end = Point(
                    (screenSize.x / 2) - (hoverConfig.tabSize / 2),
                    (screenSize.y * yDelta).toInt() - (hoverConfig.tabSize / 2)
            )
            val interpolator = UpdatingInterpolator()
            interpolator.updateUi = object : UpdatingInterpolator.UpdateListener {
                override fun update(interpolatedPercent: Float) {
                    val x = (dropX + (end.x - dropX) * interpolatedPercent).toInt()
                    val y = (dropY + (end.y - dropY) * interpolatedPercent).toInt()
                    positionView(tabIcon, x, y)
                }
            }
            tabIcon.animate()
                    .setInterpolator(interpolator)
                    .setDuration(500)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // The icon stays disabled for the whole animation, so collapse() and
                            // hide() wait in whenEnabled until it ends.
                            tabIconView.isEnabled = false
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Passing true makes close() notify the exit listener before the icon
                            // disappears.
                            close(true)
                            tabIconView.isEnabled = true
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    .start()
        } else {
            // 1 docks to the right side, 0 to the left side
            val side = if (xDelta <= 0.5) 0 else 1
            val sidePosition = CollapsedDock.SidePosition(side, yDelta)
            hoverViewViewModel.collapsedDock = CollapsedDock(
                    this@HoverView,
                    hoverConfig,
                    sidePosition
            )
            // The new dock is persisted before the animation starts, so saved state already
            // matches where the icon will end.
            hoverViewViewModel.saveVisualState()
            val interpolator = UpdatingInterpolator()
            val end = sidePosition.calculateDockPosition(screenSize, hoverConfig)
            interpolator.updateUi = object : UpdatingInterpolator.UpdateListener {
                override fun update(interpolatedPercent: Float) {
                    val x = if (side == 1) {
                        dropX + (end.x - dropX) * interpolatedPercent
                    } else {
                        // Left-side docking moves x from dropX to end.x: the remaining
                        // distance shrinks to zero as the percent reaches 1.
                        dropX + (end.x - dropX) * interpolatedPercent
                    }
                    val y = (dropY + (end.y - dropY) * interpolatedPercent).toInt()
                    positionView(tabIcon, x.toInt(), y)
                }
            }
            tabIconView.animate()
                    .setInterpolator(interpolator)
                    .setDuration(500)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            tabIconView.isEnabled = false
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Listeners are notified and the idle timer restarted only after the
                            // icon reaches the dock.
                            notifyDocked(state)
                            scheduleIdleAction()
                            tabIconView.isEnabled = true
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    .start()
        }
    }

    /**
     * Close this `HoverView`.
     * @param notifyExit `true` if the exit listener should be notified
     */
    fun close(notifyExit: Boolean = false) {
        if (notifyExit) {
            if (onExitListener != null) {
                onExitListener!!.onExit()
            }
        }
        // finishClose runs only after the icon's disappear animation completes.
        tabIconView.disappear { finishClose() }
        tabMessageView.disappear(true)
    }

    /**
     * Get where on screen the preview should appear given configuration of
     * the [HoverView].
     * @return position of preview that will be shown
     */
    private fun getCurrentPreviewPosition(): Point? {
        val width = previewSize?.second ?: tabMessageView.safeWidth
        return hoverViewViewModel.getCurrentPreviewPosition(width)
    }

    private fun logIconAppeared() {
        BuzzLog.d("HoverView", "iconWrapper appeared")
    }

    /**
     * Add the exit view to the bottom of the screen so the user can "drop
     * to exit".
     */
    private fun addExitView() {
        // Guarded by the flag, so repeated drag starts add and show the exit view only once.
        if (!isExitViewAddedToWindow) {
            // A width of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the exit area spans the
            // full width at the bottom.
            addView(-1, hoverConfig.exitViewHeight, false,  exitView, null, Gravity.BOTTOM)
            isExitViewAddedToWindow = true
            exitView.show()
        }
    }

    /**
     * Add a view as a direct child, either at the given point or with the given gravity.
     */
    private fun addPositionedView(point: Point?, view: View, width: Int, height: Int, gravity: Int) {
        if (point != null) {
            addView(view)

            view.layoutParams.width = width
            view.layoutParams.height = height
            view.x = point.x.toFloat()
            // Same status bar offset that positionView applies, so added and moved views line up.
            view.y = point.y.toFloat() + ScreenUtils.getStatusBarHeight(context)
        } else {
            addView(view)
            view.layoutParams.width = width
            view.layoutParams.height = height
            // FrameLayout.addView gives its children FrameLayout.LayoutParams, so this cast holds.
            val constraintsLayoutParams = view.layoutParams as FrameLayout.LayoutParams
            constraintsLayoutParams.gravity = gravity
        }
    }

    private fun addViewToWindow(point: Point?, view: View, width: Int, height: Int, windowViewController: WindowViewController, focusable: Boolean, gravity: Int) {
        if (point != null) {
            windowViewController.addView(view, width, height, focusable, point)
        } else {
            windowViewController.addView(view, width, height, focusable, gravity = gravity)
        }
    }

    /**
     * Cancel the running tab icon animation and enable the tab icon again.
     */
    private fun cancelAnimation() {
        if (animator != null) {
            animator!!.cancel()
        }
        animator = null
        tabIconView.isEnabled = true
    }

    /**
     * Remove the icon, switch to the closed state and notify the listeners.
     */
    private fun finishClose() {
        removeIcon()

        state = ViewState.Closed
        onStateChangeListeners.forEach {
            it.onClosed()
        }
        removeAllAddedViews()
    }

    /**
     * Run the [IdleAction] on the tab icon when this [HoverView] is collapsed.
     */
    private fun runIdleAction() {
        // The idle action runs only while collapsed; previewed, hidden and closed states skip it.
        if (state !is ViewState.Previewed) {
            if (state is ViewState.Collapsed) {
                idleAction?.changeState(tabIconView)
            }
        }
    }

    /**
     * Setup for positioning and interacting with the tab's message view.
     */
    private fun setupTabMessageView() {
        tabMessageView.setOnPositionChangedListener(object : HoverMessageView.PositionListener {
            override fun onChanged(positionX: Int, positionY: Int) {
                positionView(tabMessageView, positionX, positionY)
            }
        })
        // Kept invisible until onPreviewLayout has measured and placed it, so it never shows at an
        // unplaced position.
        tabMessageView.visibility = View.INVISIBLE
        tabMessageView.viewTreeObserver.addOnGlobalLayoutListener {
            onPreviewLayout()
        }
    }

    /**
     * Callback for viewTreeObserver of [HoverMessageView], to position the previewed view correctly after
     * state has been changed to [ViewState.Previewed]
     */
    private fun onPreviewLayout() {
        // Positioning runs only on the first layout after previewSize is cleared; later layouts
        // keep the preview where it is.
        if (previewSize == null) {
            // The pair holds height first and width second; getCurrentPreviewPosition reads the
            // width from second.
            previewSize = Pair(tabMessageView.height, tabMessageView.safeWidth)
            getCurrentPreviewPosition()?.let {
                positionView(tabMessageView, it.x, it.y)
                tabMessageView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Set the position of where a given view is located on top of the screen.
     * @param view [View] to be moved to the given position
     * @param x      x-coordinate
     * @param y      y-coordinate
     */
    internal fun positionView(view: View,
                              x: Int,
                              y: Int) {
        // The view keeps its own window coordinates, which hide() later uses as the start point.
        if (view is WindowPositionable) {
            view.setXOnWindow(x)
            view.setYOnWindow(y)
        }
        if (windowViewController == null) {
            view.x = x.toFloat()
            // In stand-alone mode, y is shifted down by the status bar height, matching
            // addPositionedView.
            view.y = y.toFloat() + ScreenUtils.getStatusBarHeight(context)
        } else {
            windowViewController.moveViewTo(view, x, y)
        }
    }

    private fun notifyDocked(activeTabState: ViewState) {
        for (listener in onFloatingTabInteractionListeners) {
            listener.onDocked(activeTabState)
        }
    }

    private fun notifyDragStart(activeTabState: ViewState) {
        for (listener in onFloatingTabInteractionListeners) {
            listener.onDragStart(activeTabState)
        }
    }

    private fun notifyTap(activeTabState: ViewState) {
        for (listener in onFloatingTabInteractionListeners) {
            listener.onTap(activeTabState)
        }
    }

    /**
     * Properly remove a `View` whether it's in the window or as a direct
     * child view of this `HoverView`.
     * @param view the view to remove
     */
    private fun removeFromHost(view: View) {
        if (windowViewController != null) {
            windowViewController.removeView(view)
        } else {
            this.removeView(view)
        }
    }

    /**
     * Remove the [HoverView]'s exit region view object.  This is supposed
     * to be done when the exit region is no longer visible.
     */
    private fun removeExitView() {
        if (isExitViewAddedToWindow) {
            removeFromHost(exitView)
            isExitViewAddedToWindow = false
        }
    }

    /**
     * Remove the tab icon view and its content from the host.
     */
    internal fun removeIcon() {
        // The flag makes removal idempotent; removeAllAddedViews relies on this for every view it
        // removes.
        if (isIconAddedToWindow) {
            tabIconView.removeAllViews()
            removeFromHost(tabIconView)
            isIconAddedToWindow = false
        }
    }

    private fun cancelIdleAction() {
        hoverViewHandler.removeCallbacks(idleCheck)
        idleAction?.restoreState(tabIconView)
    }

    /**
     * Invoke [method] now if the tab icon is enabled, otherwise once it becomes enabled.
     */
    private fun whenEnabled(method: () -> Unit) {
        if (tabIconView.isEnabled) {
            method.invoke()
        } else {
            // Only the next emitted value is used; if that value is false, the method is dropped.
            val invocationSubscription = tabIconView
                    .isEnabledSubject()
                    ?.take(1L)
                    ?.subscribe { enabled ->
                        invokeWhenEnabled(method, enabled)
                    }
            invocationSubscription?.let {
                // The subscription is disposed with the container when this view detaches from the
                // window.
                this@HoverView.disposables?.add(it)
            }
        }
    }

    private fun invokeWhenEnabled(method: () -> Unit, enabled: Boolean) {
        if (enabled) {
            method.invoke()
        }
    }

    /**
     * Add a [FloatingTabInteractionListener] for user interaction events.
     */
    fun addOnFloatingTabInteractionListener(onFloatingTabInteractionListener: FloatingTabInteractionListener) {
        onFloatingTabInteractionListeners.add(onFloatingTabInteractionListener)
    }

    /**
     * Add a [StateChangeListener] to this [HoverView].
     */
    fun addOnStateChangeListener(onStateChangeListener: StateChangeListener) {
        onStateChangeListeners.add(onStateChangeListener)
    }

    /**
     * Add the tab icon, with the content's icon view, at the collapsed dock position.
     */
    fun addToWindow() {
        // Guarded by the flag, so calling this again while the icon is added does nothing.
        if (!isIconAddedToWindow) {
            // Any previous icon content is removed so only the current content's icon view is
            // shown.
            tabIconView.removeAllViews()
            hoverViewViewModel.hoverContent?.iconView?.view?.let { tabIconView.addView(it) }
            // With no collapsed dock, the icon is added at (0, 0).
            val dockPosition = hoverViewViewModel.collapsedDock?.position() ?: Point()
            addView(hoverConfig.tabSize, hoverConfig.tabSize, true, tabIconView, dockPosition)
            tabIconView.appear { logIconAppeared() }
            isIconAddedToWindow = true
        }
    }

    /**
     * Add a [View] into this [HoverView]'s root view.
     * @param view       A view that will be added to appropriate hierarchy depending
     * on [HoverView] configuration.
     * @param position   the position for the view to be added.
     */
    fun addView(width: Int, height: Int, focusable: Boolean, view: View, position: Point?, gravity: Int = Gravity.TOP or Gravity.LEFT) {
        // The view is first removed from its current host so it is never attached twice, which a
        // ViewGroup or window manager would reject.
        removeFromHost(view)
        if (view is WindowPositionable){
            // Window coordinates are stored even in stand-alone mode; a null position is stored as
            // (0, 0).
            view.setXOnWindow(position?.x ?: 0)
            view.setYOnWindow(position?.y ?: 0)
        }
        if (windowViewController == null) {
            addPositionedView(position, view, width, height, gravity)
        } else {
            addViewToWindow(position, view, width, height, windowViewController, focusable, gravity)
        }
    }

    /**
     * Collapse the [HoverView] to show only the tab.
     */
    fun collapse() {
        whenEnabled {
            cancelAnimation()
            removePreview()
            state = ViewState.Collapsed
            onStateChangeListeners.forEach {
                it.onCollapsed()
            }
            scheduleIdleAction()
        }
    }

    /**
     * Hide the [TabIconView] and [HoverMessageView].
     */
    fun hide() {
        whenEnabled {
            // Disabling first makes other whenEnabled calls wait while the icon moves away.
            tabIconView.isEnabled = false

            state = ViewState.Hidden
            removePreview()
            removeExitView()
            // Starts from the window coordinates last stored on the icon.
            sendToHidePosition(tabIconView, tabIconView.xOnWindow, tabIconView.yOnWindow) {
                removeIcon()
                onStateChangeListeners.forEach {
                    it.onHidden()
                }
                tabIconView.isEnabled = true
            }
        }
    }

    /**
     * Initializes an listener to the [TabIconView].
     */
    fun initTabIconView() {
        tabIconView.setOnIconViewListener(object : TabIconView.IconViewListener {
            override fun onActionDown() {
                // Touching the icon cancels a pending idle check and undoes an idle change already
                // applied.
                cancelIdleAction()
            }

            override fun onActionUp(
                posX: Int,
                posY: Int
            ) {
                // The release point is recorded before the drop is handled; the points are cleared
                // afterwards so the next drag starts empty.
                hoverViewViewModel.gestureBlackBox.addGesturePoint(Point(posX, posY))
                // The icon's centre, not its top-left corner, is tested against the exit zone,
                // both here and in onDrag.
                val isInExitZone = exitView.isInExitZone(ScreenUtils.getCenterPosition(Point(posX, posY), hoverConfig.tabSize), screenSize)
                tabIconView.handleDrop(isInExitZone, posX, posY)
                hoverViewViewModel.gestureBlackBox.clear()
                exitView.hide()
            }

            override fun onConfigurationChanged() {
                hoverViewViewModel.collapsedDock?.let {
                    // After a configuration change, the icon and preview are moved to positions
                    // recomputed for the new screen size.
                    positionView(tabIconView, it.position().x, it.position().y)
                    getCurrentPreviewPosition()?.let { position ->
                        positionView(tabMessageView, position.x, position.y)
                    }
                }
            }

            override fun onDrag(posX: Int, posY: Int) {
                hoverViewViewModel.gestureBlackBox.addGesturePoint(Point(posX, posY))
                positionView(tabIconView, posX, posY)
                if (exitView.isInExitZone(ScreenUtils.getCenterPosition(Point(posX, posY), hoverConfig.tabSize), screenSize)) {
                    exitView.showEnterAnimation()
                } else {
                    exitView.showExitAnimation()
                }
            }

            override fun onDragStarted() {
                notifyDragStart(state)
                addExitView()
            }

            override fun onDrop(posX: Int, posY: Int) {
                settleTabIcon(tabIconView, posX, posY)
            }

            override fun onDropOnExit() {
                tabIconView.disappear { close(true) }
            }

            override fun onTap() {
                notifyTap(state)
            }
        })
    }

    /**
     * Set up disposable container for this [HoverView]
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new container is created on each attach, because the previous one was disposed on
        // detach.
        disposables = CompositeDisposable()
    }

    /**
     * Dispose disposable container for this [HoverView]
     */
    override fun onDetachedFromWindow() {
        disposables?.dispose()
        disposables = null
        super.onDetachedFromWindow()
    }

    /**
     * Restore the state of this [View]'s parent class from the given [VisualState].
     *
     * @param state the [VisualState] saved by [onSaveInstanceState].
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only the superclass state is passed on; the dock position is not restored here.
        super.onRestoreInstanceState((state as VisualState).superState)
    }

    /**
     * Save the side position of the collapsed dock.
     *
     * @return the current [VisualState] of this [HoverView].
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val visualState = VisualState(superState)
        // Without a dock, the default side position is saved.
        visualState.save(hoverViewViewModel.collapsedDock?.sidePosition() ?: DEFAULT_SIDE_POSITION)
        return visualState
    }

    /**
     * Show the [HoverMessageView].
     */
    fun preview() {
        tabMessageView.removeAllViews()
        hoverViewViewModel.hoverContent?.messageView?.view?.let {
            tabMessageView.addView(it)
            tabMessageView.visibility = View.VISIBLE
        }
        val position : Point? = getCurrentPreviewPosition()
        // State and listeners change only when the preview is actually added; calling again while
        // it is shown only replaces its content.
        if (!isPreviewAddedToWindow && position != null) {
            addView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, tabMessageView, position)
            state = ViewState.Previewed
            onStateChangeListeners.forEach {
                it.onPreviewed()
            }
            isPreviewAddedToWindow = true
        }
    }

    /**
     * Remove all [View]'s that have been added to this [HoverView]'s parent's [ViewGroup]
     */
    fun removeAllAddedViews() {
        removeIcon()
        removePreview()
        removeExitView()
    }

    /**
     * Remove an [FloatingTabInteractionListener] for user interaction events.
     */
    fun removeOnFloatingTabInteractionListener(onFloatingTabInteractionListener: FloatingTabInteractionListener) {
        onFloatingTabInteractionListeners.remove(onFloatingTabInteractionListener)
    }

    /**
     * Remove a [StateChangeListener] from this [HoverView].
     */
    fun removeOnStateChangeListener(onStateChangeListener: StateChangeListener) {
        onStateChangeListeners.remove(onStateChangeListener)
    }

    /**
     * Remove the preview view from the [HoverView].
     */
    fun removePreview() {
        if (isPreviewAddedToWindow) {
            tabMessageView.removeAllViews()
            removeFromHost(tabMessageView)
            isPreviewAddedToWindow = false
        }
    }

    /**
     * Send [TabIconView] to a [Point].
     */
    fun sendToHidePosition(
        v: TabIconView,
        startX: Int,
        startY: Int,
        sendToHideFinished: () -> Unit
    ) {
        // Removes the preview before the icon starts moving.
        removePreview()

        // Send TabIcon back to a Point on Screen
        val interpolator = UpdatingInterpolator()

        interpolator.updateUi =
            object: UpdatingInterpolator.UpdateListener {
                override fun update(interpolatedPercent: Float) {
                    positionToHide?.let {
                        // Half the tab size is subtracted so the icon's centre, not its top-left
                        // corner, lands on positionToHide. For example, positionToHide (500, 800),
                        // start (100, 200) and tabSize 100 give deltas 350 and 550, ending at
                        // (450, 750). With no positionToHide the icon stays at the start point.
                        val x: Double = it.x - startX - (hoverConfig.tabSize * 0.5)
                        val y: Double = it.y - startY - (hoverConfig.tabSize * 0.5)
                        positionView(v,
                                (startX + (x * interpolatedPercent)).toInt(),
                                (startY + (y * interpolatedPercent)).toInt()
                        )
                    } ?: positionView(v, startX, startY)
                }
            }
        // The tab icon keeps its enabled state, so after hide() has disabled it the icon stays
        // disabled while it moves to the hide position.
        val wasEnabled = tabIconView.isEnabled
        cancelAnimation()
        tabIconView.isEnabled = wasEnabled

        animator = v.animate()
                .setInterpolator(interpolator)
                .setDuration(500)
                .setListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                sendToHideFinished.invoke()
                            }

                            override fun onAnimationCancel(animation: Animator) {}
                            override fun onAnimationRepeat(animation: Animator) {}
                        }
                )
        animator?.start()
    }

    /**
     * Set the listener told when the icon is dropped on the exit area.
     */
    fun setOnExitListener(onExitListener: ExitListener?) {
        this.onExitListener = onExitListener
    }

    /**
     * Set new content for the tab icon and the preview message.
     */
    fun setHoverContent(hoverContent: HoverContent?) {
        hoverViewViewModel.setHoverContent(hoverContent, this@HoverView)
    }

    /**
     * Sets the side position for displaying this [HoverView] as an icon
     * when not being actively used.
     * @param sidePosition Which side to dock this [HoverView] icon, or `null` for the default.
     */
    fun setSideDock(sidePosition: CollapsedDock.SidePosition?) {
        hoverViewViewModel.collapsedDock = CollapsedDock(
                this@HoverView,
                hoverConfig,
                sidePosition ?: DEFAULT_SIDE_POSITION)
    }

    /**
     * Sets a [TabTouchAdapter] that receives the touch and drag events
     * of the [HoverMessageView].
     */
    fun setTabMessageViewInteractionListener(touchAdapter: TabTouchAdapter?) {
        tabMessageView.messageViewDragListener = touchAdapter
    }
}

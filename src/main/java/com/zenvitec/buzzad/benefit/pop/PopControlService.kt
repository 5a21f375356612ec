package com.zenvitec.buzzad.benefit.pop

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.WindowManager
import app.hover.CollapsedDock
import app.hover.HoverView
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceOnStartCommandEvent
import com.zenvitec.buzzad.benefit.pop.permission.OverlayPermissionUseCase
import com.zenvitec.buzzad.benefit.pop.popicon.PopHoverViewController
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import window.WindowViewController

/**
 * The service that keeps the pop alive in the background and its icon over other apps: once created, with the kit's
 * pop unit set and the permission to draw over other apps, it puts the pop icon's hover view in a window of its own
 * (the icon then shows when the pop is shown); without either it stops. Each start is announced on the kit's event bus.
 */
open class PopControlService : Service() {
    private var popHoverViewController: PopHoverViewController? = null

    override fun onCreate() {
        super.onCreate()
        val popConfig = BuzzAdBenefitBase.instance?.config?.getUnitConfig(PopConfig::class.java)
        if (popConfig == null || !OverlayPermissionUseCase.hasPermission(this)) {
            BuzzLog.e(TAG, "No pop unit or no permission to draw over other apps: the pop icon can't show")
            stopSelf()
            return
        }
        val windowViewController = WindowViewController(getSystemService(WINDOW_SERVICE) as WindowManager)
        val hoverView = HoverView.createForWindow(this, windowViewController, CollapsedDock.SidePosition(1, .5f), Int.MIN_VALUE, Int.MIN_VALUE)
        popHoverViewController = PopHoverViewController(this, popConfig, null, BuzzAdPop.getInstance().theme, false, hoverView)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        RxBus.publish(PopControlServiceOnStartCommandEvent())
        return START_STICKY
    }

    override fun onDestroy() {
        popHoverViewController?.release()
        popHoverViewController = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private companion object {
        const val TAG = "PopControlService"
    }
}

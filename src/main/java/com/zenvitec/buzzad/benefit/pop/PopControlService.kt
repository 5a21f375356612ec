package com.zenvitec.buzzad.benefit.pop

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceOnStartCommandEvent
import com.zenvitec.lib.rxbus.RxBus

/** The service that keeps the pop alive in the background; each start is announced on the kit's event bus. */
open class PopControlService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        RxBus.publish(PopControlServiceOnStartCommandEvent())
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}

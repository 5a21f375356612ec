/*
 * Bundles a FragmentActivity with an event handler, a navigator and a scroll callback for ad
 * views.
 */
package com.tnkfactory.ad

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.TnkOffNavi

class TnkContext(val activity: FragmentActivity): LifecycleOwner {
    var eventHandler = AdEventHandler(activity)
    var navi = TnkOffNavi(activity)
    var onAdListScroll: (Int) -> Unit = {}
    /**
     * Delegates to the activity, so observers follow the activity's own lifecycle.
     */
    override val lifecycle: Lifecycle
        get() = activity.lifecycle

}

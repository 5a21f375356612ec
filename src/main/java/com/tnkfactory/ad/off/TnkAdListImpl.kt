/*
 * Implements TnkAdList by returning a new AdListViewImpl for the stored TnkContext on each call;
 * the appId overload first saves that id through Settings for the context's activity.
 */
package com.tnkfactory.ad.off

import android.view.ViewGroup
import com.tnkfactory.ad.AdListViewImpl
import com.tnkfactory.ad.TnkAdList
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.rwd.Settings

class TnkAdListImpl constructor(val tnkContext: TnkContext): TnkAdList {

    override fun showListview(): ViewGroup {
        return AdListViewImpl(tnkContext)
    }

    override fun showListview(appId: Long): ViewGroup {
        // This runs before the view is built, so the id is already stored when AdListViewImpl is
        // constructed.
        Settings.setReceiveAppId(tnkContext.activity, appId)
        return AdListViewImpl(tnkContext)
    }

}

package com.tnkfactory.ad

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tnkfactory.ad.off.TnkAdListImpl

/** The offerwall screen: the ad list of TnkAdListImpl. */
class TnkOfferwallActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppResource.instance.init(this)
        setContentView(TnkAdListImpl(TnkContext(this)).showListview())
    }
}

package com.tnkfactory.ad.basic

import androidx.fragment.app.Fragment
import com.tnkfactory.ad.off.TnkOffNavi

/** The user's own menu of the offerwall. */
class TnkAdMyMenu : Fragment() {
    var tnkNavi: TnkOffNavi? = null
}

package com.zenvitec.buzzad.benefit.pop.feedutility

import android.view.View
import android.view.ViewGroup

/** Makes the view that the pop's feed screen shows in its utility area. */
interface PopUtilityLayoutHandler {
    fun onCreateView(parent: ViewGroup): View
}

package com.tnkfactory.ad

import android.view.ViewGroup

interface TnkAdList {
    fun showListview(): ViewGroup
    fun showListview(appId: Long): ViewGroup
}

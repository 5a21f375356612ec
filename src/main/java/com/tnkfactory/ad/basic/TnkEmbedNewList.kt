package com.tnkfactory.ad.basic

import android.content.Context
import com.tnkfactory.ad.TnkContext

/** The ad list embedded in a host screen; naviHolder gives its navigation. */
class TnkEmbedNewList(val mContext: Context, val naviHolder: TnkContext)

package com.tnkfactory.ad.basic

import android.content.Context
import android.widget.FrameLayout

/** The view that holds a placement's feed of ads. */
class PlacementFeedViewLayout(context: Context) : FrameLayout(context)

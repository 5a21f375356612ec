package com.zenvitec.buzzad.benefit.pop.feedutility

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.pop.databinding.BzViewUtilityLayoutBinding

/** The default utility area: an empty column that holds no utility items. */
class DefaultPopUtilityLayoutHandler(private val context: Context) : PopUtilityLayoutHandler {
    override fun onCreateView(parent: ViewGroup): View =
        BzViewUtilityLayoutBinding.inflate(LayoutInflater.from(context), parent, false).root
}

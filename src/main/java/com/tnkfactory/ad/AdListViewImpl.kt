package com.tnkfactory.ad

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import com.tnkfactory.ad.basic.TnkAdListItemNormal
import com.tnkfactory.ad.listview.ViewInitTask
import com.tnkfactory.ad.off.TnkAdItemRepository
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.TnkCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The ad list: read from the server whenever the data changes; a tap opens the ad, a long press hides its app. */
class AdListViewImpl(val tnkContext: TnkContext) : FrameLayout(tnkContext.activity) {
    private val listView = ListView(context)

    init {
        addView(listView)
        listView.setOnItemClickListener { _, _, position, _ ->
            tnkContext.eventHandler.onClickAd(TnkAdItemRepository._adList[position], tnkContext.navi.resultListener)
        }
        listView.setOnItemLongClickListener { _, _, position, _ ->
            TnkAdHideUtil().hideApp(context, TnkAdItemRepository._adList[position],
                { TnkCore.getOffRepository().dataChanged.value = true }, {})
            true
        }
        val changed = TnkCore.getOffRepository().dataChanged
        changed.value = true
        changed.observe(tnkContext) { load() }
    }

    private fun load() {
        tnkContext.lifecycleScope.launch(Dispatchers.IO) {
            TnkCore.getOffRepository().requestAdList(context)
                .setOnSuccess { list ->
                    tnkContext.activity.runOnUiThread {
                        TnkAdItemRepository._adList.clear()
                        TnkAdItemRepository._adList.addAll(list)
                        ViewInitTask(this@AdListViewImpl).invoke()
                    }
                }
                .setOnError { tnkContext.navi.resultListener.onError(it) }
                .execute()
        }
    }

    fun viewInit() {
        listView.adapter = object : BaseAdapter() {
            override fun getCount() = TnkAdItemRepository._adList.size
            override fun getItem(position: Int): AdListVo = TnkAdItemRepository._adList[position]
            override fun getItemId(position: Int) = getItem(position).appId
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
                ((convertView as? TnkAdListItemNormal) ?: TnkAdListItemNormal(context)).also { it.bind(getItem(position)) }
        }
    }
}

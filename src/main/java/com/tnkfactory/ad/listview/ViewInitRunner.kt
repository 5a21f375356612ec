/*
 * Wraps a list view as a no-argument function whose call runs its viewInit.
 */
package com.tnkfactory.ad.listview

import com.tnkfactory.ad.AdListViewImpl

class ViewInitRunner(val listView: AdListViewImpl) : () -> Unit {
    override fun invoke() {
        listView.viewInit()
    }
}

package app.webview

/**
 * Throws if the list is null or the item at index is null.
 */
fun getNonNullItem(list: ArrayList<Any?>?, index: Int): Any {
    return list!!.get(index)!!
}

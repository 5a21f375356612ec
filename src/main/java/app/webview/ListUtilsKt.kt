/*
 * Returns list[index], throwing NullPointerException when the list or that element is null.
 */
package app.webview

fun <T : Any> getNonNullItem(list: List<T?>?, index: Int): T {
    return list!!.get(index)!!
}

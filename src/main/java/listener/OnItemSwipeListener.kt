package listener

/** Told which page a carousel has been swiped to. */
fun interface OnItemSwipeListener {
    fun onItemSwipe(position: Int)
}

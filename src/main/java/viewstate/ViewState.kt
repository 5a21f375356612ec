package viewstate

/**
 * The state of a hover view's floating tab.
 */
sealed class ViewState {
    object Collapsed : ViewState()
    object Previewed : ViewState()
    object Expanded : ViewState()
    object Hidden : ViewState()
    object Closed : ViewState()
}

package app.hover

/**
 * Told when the user drops the floating icon on the exit area.
 */
abstract class ExitListener {
    abstract fun onExit()
}

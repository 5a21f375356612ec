package campaign

// Nothing is written out; when enabled, the calls only build the tag and check the message.
object DebugLog {
    /**
     * Defaults to off, so none of the checks below run unless this is set.
     */
    var enabled = false

    fun debug(tag: String, msg: String?) {
        if (enabled) {
            "MLog ".plus(tag)
            // A null message throws only while logging is enabled.
            msg!!
        }
    }

    fun error(tag: String, msg: String?) {
        if (enabled) {
            "MLog ".plus(tag)
            msg!!
        }
    }

    fun logException(tag: String, msg: String, e: Exception) {
        if (enabled) {
            "MLog ".plus(tag)
        }
    }
}

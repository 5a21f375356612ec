package unnamed

import android.content.Context
import android.util.Log
import android.widget.Toast

/** The offerwall's log: errors are held until flush writes them out together; toasts show at once. */
class AppLogger {
    private val pending = StringBuilder()

    fun error(context: Context, message: String?) {
        pending.append(context.javaClass.simpleName).append(": ").append(message).append('\n')
    }

    fun toast(context: Context, message: String?, length: Int) {
        Toast.makeText(context, message, length).show()
    }

    fun flush() {
        if (pending.isNotEmpty()) {
            Log.e("NewspicOfferwall", pending.toString())
            pending.setLength(0)
        }
    }

    companion object {
        val instance = AppLogger()
    }
}

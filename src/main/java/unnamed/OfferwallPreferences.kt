package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The offerwall's stored settings: the server's meta values, the tutorial flag and the timer's place. */
class OfferwallPreferences(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("newspic_offerwall", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun put(key: String, value: Any?) {
        preferences.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value?.toString())
            }
        }.apply()
    }

    companion object {
        var instance: OfferwallPreferences? = null

        /** Rewards stay on until the server's meta turns them off. */
        fun isEnabled(context: Context): Boolean {
            if (instance == null) {
                instance = OfferwallPreferences(context.applicationContext)
            }
            return instance!!.preferences.getBoolean("rewardEnable", true)
        }
    }
}

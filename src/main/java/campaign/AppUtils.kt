package campaign

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.text.DecimalFormat

object AppUtils {
    /** decimal 1 or 2 gives that many fraction digits at most, anything else none: 1234.56 gives "1,235". */
    @JvmStatic
    fun formatPrice(decimal: Int, value: Double): String = when (decimal) {
        1 -> DecimalFormat("###,###.#")
        2 -> DecimalFormat("###,###.##")
        else -> DecimalFormat("###,###")
    }.format(value)

    @JvmStatic
    fun isPackageInstalled(pm: PackageManager, packageName: String?): Boolean = try {
        pm.getPackageInfo(packageName ?: "", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context?): String? =
        Settings.Secure.getString(context!!.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Reads the advertising id off the main thread into PREFER_AD_ID (the requests send it), then
     * runs block on the main thread. Without Play services the id stays as stored.
     */
    @JvmStatic
    fun runWhenReady(context: Context?, block: () -> Unit) {
        val appContext = context!!.applicationContext
        Thread {
            try {
                val id = AdvertisingIdClient.getAdvertisingIdInfo(appContext).id
                appContext.getSharedPreferences("NStationSDK", Context.MODE_PRIVATE).edit().putString("PREFER_AD_ID", id).apply()
            } catch (e: Throwable) {
                DebugLog.error("AppUtils", "adid error : $e")
            }
            Handler(Looper.getMainLooper()).post(block)
        }.start()
    }
}

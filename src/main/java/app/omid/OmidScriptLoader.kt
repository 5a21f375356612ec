/*
 * Reads the bundled OM SDK JavaScript from a raw resource into a UTF-8 string, rethrowing any
 * IOException as an unchecked UnsupportedOperationException.
 */
package app.omid

import android.content.Context
import java.io.IOException
import vast.OmidScript

object OmidScriptLoader {
    fun getOmidJs(context: Context): String {
        val resources = context.resources

        return try {
            resources.openRawResource(OmidScript.omsdk_v1).use { inputStream ->
                val buffer = ByteArray(inputStream.available())
                val len = inputStream.read(buffer)
                String(buffer, 0, len, Charsets.UTF_8)
            }
        } catch (e: IOException) {
            throw UnsupportedOperationException("Yikes, omid resource not found", e)
        }
    }
}

/*
 * Looks up the app's channel name. Gives "" when the application has no meta-data or no such
 * string.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

object ChannelHelper {

    // The channel is the manifest's meta-data "CHANNEL".
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}

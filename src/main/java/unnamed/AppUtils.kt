/*
 * Reads the app's versionName from PackageManager through the application context, or returns ""
 * when none is set.
 */
package unnamed

import com.brideren.hjjhg.PlayerApplication

object AppUtils {

    /**
     * The manifest's versionName, e.g. "1.0.0".
     */
    fun getAppVersionName(): String {
        val context = PlayerApplication.mContext
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}

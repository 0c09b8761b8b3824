/*
 * Reports the device maker. The Context overload ignores its argument and returns the same value.
 */
package unnamed

import android.content.Context
import android.os.Build

object DeviceUtils {

    /**
     * The device maker as the system reports it (Build.MANUFACTURER), e.g. "vivo".
     */
    fun getManufacturer(): String = Build.MANUFACTURER

    @Suppress("UNUSED_PARAMETER")
    fun getManufacturer(context: Context): String = getManufacturer()
}

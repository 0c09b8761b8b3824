/*
 * Formats timestamps for display. Making a new SimpleDateFormat on each call avoids sharing that
 * class, which is not thread-safe.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    fun format(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
}

/*
 * Starts an activity after copying typed pairs into Intent extras, as FileListActivity does when
 * it opens a folder.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object ActivityLauncher {

    /**
     * Starts [cls] with each pair of [params] as an extra.
     */
    fun internalStartActivity(activity: Activity, cls: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(activity, cls)
        for ((key, value) in params) {
            // Branches are tried in order, so a class that is both Parcelable and Serializable
            // goes in as Parcelable. Any other type throws before startActivity, so nothing is
            // started.
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Extra $key has unsupported type ${value.javaClass.name}")
            }
        }
        activity.startActivity(intent)
    }
}

/*
 * Holds the open activities so that finishAll can close all of them.
 */
package unnamed

import android.app.Activity

/**
 * The open activities, in the order they were created; [AppInit] keeps the list.
 */
object AppManager {

    private val activities = ArrayList<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAll() {
        // Loops over a copy so that removals during finishing cannot disturb the iteration.
        // Activities already finishing are skipped.
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }
}

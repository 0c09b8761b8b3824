/*
 * Sets or clears the light-status-bar flag on an activity's decor view. with() reuses the config
 * that StatusBarHelper keeps for the activity, so a darkFont set there persists until the activity
 * unregisters. Otherwise a fresh config starts with light icons.
 */
package unnamed

import android.app.Activity
import android.view.View

/**
 * Status bar icon colour of one screen: `BarConfig.with(activity).darkFont(dark).commit()`.
 * The config of a screen registered with [StatusBarHelper] is kept there until it unregisters.
 */
class BarConfig(private val activity: Activity) {

    private var darkFont = false

    /**
     * true: dark icons for a light status bar; false: light icons.
     */
    fun darkFont(dark: Boolean): BarConfig {
        darkFont = dark
        return this
    }

    fun commit() {
        val decorView = activity.window.decorView
        // Other system UI flags are kept; only the light-status-bar bit changes.
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (darkFont) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    companion object {
        fun with(activity: Activity): BarConfig = StatusBarHelper.configOf(activity) ?: BarConfig(activity)
    }
}

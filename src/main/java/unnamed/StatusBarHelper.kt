/*
 * Lays a registered activity's content under a transparent status bar and keeps one BarConfig per
 * activity in a map until unregister is called. Registering the same activity again replaces its
 * config.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Makes a screen draw under a transparent status bar, which is why top bars are padded by
 * [UiStyleHelper.adjustTopLayout]. Keeps each registered screen's [BarConfig] until it unregisters.
 */
object StatusBarHelper {

    private val configs = HashMap<Activity, BarConfig>()

    fun register(activity: Activity) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // The layout flags are or-ed into the current ones, so any flags already set stay on.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        configs[activity] = BarConfig(activity)
    }

    fun unregister(activity: Activity) {
        configs.remove(activity)
    }

    internal fun configOf(activity: Activity): BarConfig? = configs[activity]
}

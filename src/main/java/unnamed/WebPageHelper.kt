package unnamed

import android.app.Activity
import android.content.Intent

/**
 * Opens [WebPageActivity]: a URL ([showSkipWeb]) or a page bundled in assets ([openWeb]).
 */
object WebPageHelper {

    /**
     * [isLockScreen] locks the screen to portrait; [showType] is accepted from callers and does
     * not change how the page is shown.
     */
    @Suppress("UNUSED_PARAMETER")
    fun showSkipWeb(activity: Activity, url: String, title: String, isLockScreen: Boolean = false, showType: Int = 0) {
        start(activity, url, title, false, isLockScreen)
    }

    /**
     * [key] names a page in assets ("app_user_agreement", "privacy_user_agreement"). With
     * [isLockScreen] the screen is locked to landscape when [isHorizontal], else to portrait.
     */
    fun openWeb(activity: Activity, key: String, title: String, isHorizontal: Boolean = false, isLockScreen: Boolean = false) {
        start(activity, "file:///android_asset/$key.html", title, isHorizontal, isLockScreen)
    }

    /**
     * Every extra is always written, so an activity started from here never falls back on a
     * default flag value.
     */
    private fun start(activity: Activity, url: String, title: String, isHorizontal: Boolean, isLockScreen: Boolean) {
        activity.startActivity(
            Intent(activity, WebPageActivity::class.java)
                .putExtra(WebPageActivity.EXTRA_URL, url)
                .putExtra(WebPageActivity.EXTRA_TITLE, title)
                .putExtra(WebPageActivity.EXTRA_HORIZONTAL, isHorizontal)
                .putExtra(WebPageActivity.EXTRA_LOCK_SCREEN, isLockScreen)
        )
    }
}

/*
 * Styling helpers for screens. They pad a top bar so it sits below the status bar, switch the
 * status-bar icon colour through BarConfig, and put the home banner into an image view. The
 * status-bar height comes from the system dimen resource and falls back to 0 when that resource is
 * absent.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.hzqj.player.midnight.R

object UiStyleHelper {

    /**
     * Pads a top bar by the status bar's height (the screens draw under the status bar, see
     * [StatusBarHelper]); a bar of fixed height grows by the same amount.
     */
    fun adjustTopLayout(view: View) {
        val height = getStatusBarHeight(view.context)
        // Only a positive, fixed height grows, because MATCH_PARENT and WRAP_CONTENT are negative
        // constants. For example, a 48px bar under a 24px status bar becomes 72px tall with 24px
        // more top padding.
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /**
     * dark = dark icons on a light status bar.
     */
    fun setStatusBarLight(activity: Activity, dark: Boolean) {
        BarConfig.with(activity).darkFont(dark).commit()
    }

    fun loadBanner(imageView: ImageView) {
        imageView.setImageResource(R.mipmap.home_banner)
    }

    private fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource does not exist, so the bar is then neither
        // padded nor grown.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

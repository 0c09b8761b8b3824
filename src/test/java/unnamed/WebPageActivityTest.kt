/*
 * Drives WebPageHelper from a host activity, then rebuilds the Intent it started as a real
 * WebPageActivity. The test checks the title, the URL loaded into the WebView and the status-bar
 * styling. It covers both a full web URL and a bare asset name.
 */
package unnamed

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.hzqj.player.midnight.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPageActivityTest {
    /**
     * JUnit creates a fresh test instance per test method, so each test gets its own set-up host
     * activity.
     */
    private val host = Robolectric.buildActivity(WebPageActivity::class.java).setup().get()

    /**
     * nextStartedActivity takes the next Intent the host started, so each call must follow exactly
     * one helper call.
     */
    private fun openedPage(): WebPageActivity =
        Robolectric.buildActivity(WebPageActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

    @Test
    fun showsTitleAndLoadsPage() {
        // With showType 1, the address is expected to load exactly as given.
        WebPageHelper.showSkipWeb(host, "https://example.com/", "ICP", showType = 1)
        var page = openedPage()
        assertEquals("ICP", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("https://example.com/", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // the top bar sits below the status bar, whose icons are dark
        val top = page.findViewById<View>(R.id.rl_top)
        // A positive top padding only proves that some inset was applied, not its exact size.
        assertTrue(top.paddingTop > 0)
        assertTrue(page.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)

        WebPageHelper.openWeb(host, "privacy_user_agreement", "隐私协议")
        page = openedPage()
        assertEquals("隐私协议", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("file:///android_asset/privacy_user_agreement.html",
            shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // Confirms that the asset exists and has text, so the loaded URL does not point at a
        // missing or empty page.
        assertTrue(page.assets.open("privacy_user_agreement.html").reader().readText().isNotBlank())
    }
}

package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import com.app.player.ui.AboutUsActivity
import com.app.player.ui.FeedbackActivity
import com.hzqj.player.midnight.R
import com.pelbelor.hjkmn.ooppd.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    private fun mine() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .apply { findViewById<View>(R.id.tv_tab_mine).performClick() }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun rowsOpenTheirPages() {
        val a = mine()
        for ((row, page) in listOf(R.id.tv_copyright_text to WebPageActivity::class.java, R.id.cl_user_agreement to WebPageActivity::class.java,
                R.id.cl_privacy_policy to WebPageActivity::class.java, R.id.cl_feedback to FeedbackActivity::class.java,
                R.id.cl_about_us to AboutUsActivity::class.java)) {
            a.click(row)
            assertEquals(page.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
        a.click(R.id.cl_version_update)
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cl_account_deletion).visibility)
        ShadowBuild.setManufacturer("vivo")
        assertEquals(View.GONE, mine().findViewById<View>(R.id.cl_account_deletion).visibility)
    }

    @Test
    fun revokeAndAccountDeletionClearTheFlagAndCloseTheAppAfterThreeSeconds() {
        for ((row, toast) in listOf(R.id.cl_revoke_agreement to "已撤销协议，3s后将自动退出应用", R.id.cl_account_deletion to "已注销，3s后将自动退出应用")) {
            AppConfig.putBoolean("app_splash_config", true)
            val a = mine()
            a.click(row)
            confirm()
            if (row == R.id.cl_account_deletion) {
                // the first confirmation only opens the second
                idle(3)
                assertFalse(a.isFinishing)
                confirm()
            }
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            idle(2)
            assertTrue(AppConfig.getBoolean("app_splash_config"))
            idle(1)
            assertFalse(AppConfig.getBoolean("app_splash_config"))
            assertTrue(a.isFinishing)
        }
    }
}

/*
 * Robolectric tests of the launcher. One test boots the application and switches between the three
 * tabs; the other checks the home tab's stored default folders and the screens its buttons start.
 * shown demands exactly one fragment that is added and not hidden, so it throws if two tabs are
 * visible at once.
 */
package com.pelbelor.hjkmn.ooppd

import android.view.View
import androidx.fragment.app.Fragment
import com.hzqj.player.midnight.R
import com.pelbelor.hjkmn.ooppd.ghgjd.FileViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import unnamed.AppConfig
import unnamed.LocalVideoFragment
import unnamed.MineFragment
import unnamed.PlayerFragment
import unnamed.WebPageActivity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // Robolectric's environment has no external storage directory until one is added; a device always has one.
    @Before
    fun addExternalStorage() {
        ShadowEnvironment.addExternalDir("sdcard")
    }

    private fun shown(activity: MainActivity): Fragment =
        activity.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden }

    @Test
    fun launcherBootsAppAndSwitchesTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The application booted: the channel reached the key-value store and the home tab's view model came from Koin.
        assertEquals("official", AppConfig.getString("cpt_chl"))
        assertTrue(shown(activity) is PlayerFragment)
        assertTrue((shown(activity) as PlayerFragment).mViewModel is FileViewModel)
        activity.findViewById<View>(R.id.tv_tab_video).performClick()
        assertTrue(shown(activity) is LocalVideoFragment)
        activity.findViewById<View>(R.id.tv_tab_mine).performClick()
        assertTrue(shown(activity) is MineFragment)
        activity.findViewById<View>(R.id.tv_tab_home).performClick()
        assertTrue(shown(activity) is PlayerFragment)
    }

    @Test
    fun homeSavesDefaultFoldersAndOpensItsPages() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = shown(activity) as PlayerFragment
        val ids = { home.mViewModel.fileDao.queryAll().map { it.id } }
        // Polls up to 300 times, 10 ms apart, running main-looper tasks until the three default
        // folders written in the background are readable. Once three exist, the remaining passes
        // do nothing.
        for (i in 0 until 300) if (ids().size < 3) { shadowOf(activity.mainLooper).idle(); Thread.sleep(10) }
        // The three defaults get ids 1, 2 and 3 in order.
        assertEquals(listOf(1, 2, 3), ids())
        val app = shadowOf(activity)
        activity.findViewById<View>(R.id.iv_privacy_video).performClick()
        app.nextStartedActivity.let {
            assertEquals(FileListActivity::class.java.name, it.component!!.className)
            // The video vault opens the list with file type 2, and the picture vault below uses 1.
            assertEquals(2, it.getIntExtra("file_type", 0))
        }
        activity.findViewById<View>(R.id.iv_privacy_picture).performClick()
        assertEquals(1, app.nextStartedActivity.getIntExtra("file_type", 0))
        activity.findViewById<View>(R.id.iv_password_set).performClick()
        assertEquals(PasswordSetFirstActivity::class.java.name, app.nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.tv_beian).performClick()
        // This link opens WebPageActivity.
        assertEquals(WebPageActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}

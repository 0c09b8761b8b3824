/*
 * Robolectric tests of the photo and video viewers through their start helpers. A plain host
 * activity calls start, and started takes the intent it recorded, checks the target class and
 * launches that activity with the same intent. The video test also checks that the Jzvd player has
 * begun preparing.
 */
package com.pelbelor.hjkmn.ooppd

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.hzqj.player.midnight.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayActivityTest {

    /**
     * JUnit creates a new test instance for each method, so every test gets its own host.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun <T : Activity> started(cls: Class<T>): T {
        // nextStartedActivity removes and returns the oldest intent the host recorded.
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun photoViewerShowsTitle() {
        PhotoPlayActivity.start(host, "a.jpg", "/sdcard/a.jpg")
        val activity = started(PhotoPlayActivity::class.java)
        assertEquals("a.jpg", activity.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun videoPlayerShowsTitleAndStarts() {
        VideoPlayActivity.start(host, "b.mp4", "/sdcard/b.mp4")
        val activity = started(VideoPlayActivity::class.java)
        assertEquals("b.mp4", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // A preparing state shows that playback was started on open.
        assertEquals(Jzvd.STATE_PREPARING, activity.findViewById<JzvdStd>(R.id.jz_video).state)
    }
}

/*
 * A Robolectric test that the about screen shows the version label V1.0.0 once the activity is up.
 */
package com.app.player.ui

import android.widget.TextView
import com.hzqj.player.midnight.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {

    @Test
    fun showsTheVersionName() {
        // setup() drives the activity through create, start, resume and visible before the text is
        // read.
        val a = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("V1.0.0", a.findViewById<TextView>(R.id.tv_about_us_version).text.toString())
    }
}

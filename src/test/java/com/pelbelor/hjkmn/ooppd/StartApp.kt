/*
 * Drives the launcher through its three tabs. For each tab it lets background work settle, lays
 * the whole window out at 720×1280, prints the visible texts and saves a drawing of the window.
 * NATIVE graphics mode makes draw render real pixels into the bitmap.
 */
package com.pelbelor.hjkmn.ooppd

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hzqj.player.midnight.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): boots the app under Robolectric, opens the launcher, and for each tab prints the texts
 * on screen and writes a PNG of it. Not one of the tests (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Gives the environment an external storage directory before the launcher starts.
        ShadowEnvironment.addExternalDir("sdcard")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for ((name, tab) in listOf("home" to R.id.tv_tab_home, "videos" to R.id.tv_tab_video, "settings" to R.id.tv_tab_mine)) {
            activity.findViewById<View>(tab).performClick()
            // let background loads (the vault's database, the device's videos) reach the screen
            repeat(20) { shadowOf(activity.mainLooper).idle(); Thread.sleep(20) }
            val root = activity.window.decorView
            // EXACTLY specs force a 720×1280 window whatever the default display is, and layout
            // must follow measure before draw.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 720, 1280)
            val texts = mutableListOf<String>()
            collectTexts(root, texts)
            println("[$name] " + texts.joinToString(" | "))
            val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target folder does not exist.
            val out = File("target/start-$name.png").absoluteFile
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("[$name] screen written to $out")
        }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // Hidden subtrees are skipped whole, because isShown is false when the view or any
        // ancestor is not visible.
        if (!view.isShown) return
        // Blank texts are dropped, and the rest are added in depth-first view order.
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}

/*
 * Plays one video with its title in a JzvdStd player. start records the title and path in
 * companion fields and in Intent extras, and initView reads the extras first, with the fields as
 * fallback. Playback begins as soon as the view is set up. The back key goes to Jzvd before the
 * activity, and all videos are released whenever the activity pauses.
 */
package com.pelbelor.hjkmn.ooppd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.pelbelor.hjkmn.base.BaseActivity
import com.hzqj.player.midnight.R
import unnamed.PrivacyItemBinder
import unnamed.UiStyleHelper

/**
 * 视频资源播放页
 */
class VideoPlayActivity : BaseActivity() {

    companion object {
        var videoTitle = ""
        var videoPath = ""

        /**
         * Title and path are kept in static fields and travel as Intent extras too, so an activity
         * restored in a fresh process still shows them.
         */
        fun start(context: Context, title: String, path: String) {
            val intent = Intent(context, VideoPlayActivity::class.java).putExtra("title", title).putExtra("path", path)
            videoTitle = title
            videoPath = path
            context.startActivity(intent)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_video_play

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop: RelativeLayout = findViewById(R.id.rl_waste)
        UiStyleHelper.adjustTopLayout(rlTop)
        UiStyleHelper.setStatusBarLight(this, true)

        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = intent.getStringExtra("title") ?: videoTitle

        val jzvdStd: JzvdStd = findViewById(R.id.jz_video)
        // The player gets an empty title because tv_title already shows the title.
        jzvdStd.setUp(intent.getStringExtra("path") ?: videoPath, "")
        // Playback is started straight away, both by clicking the start button and by calling
        // startVideo, so no tap from the user is needed.
        jzvdStd.startButton.performClick()
        jzvdStd.startVideo()

        PrivacyItemBinder.bindClick(findViewById(R.id.iv_back),
            object : PrivacyItemBinder.ItemClickListener {
                override fun onClick() {
                    finish()
                }
            }
        )
    }

    override fun onBackPressed() {
        // When backPress returns true, the player has handled the key and the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releasing on pause stops all Jzvd playback while the page is not in the foreground.
        Jzvd.releaseAllVideos()
    }

}

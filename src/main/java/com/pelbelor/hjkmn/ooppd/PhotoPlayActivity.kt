/*
 * Shows one image with its title. start records the title and path both in companion fields and as
 * Intent extras. initView prefers the extras and falls back to the fields. ImageLoader then loads
 * the chosen path into iv_img, and iv_back closes the page.
 */
package com.pelbelor.hjkmn.ooppd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelbelor.hjkmn.base.BaseActivity
import com.hzqj.player.midnight.R
import unnamed.ImageLoader
import unnamed.PrivacyItemBinder
import unnamed.UiStyleHelper

/**
 * 图片资源播放页
 */
class PhotoPlayActivity : BaseActivity() {

    companion object {
        /**
         * These fields are shared by every instance, and each start call overwrites them, so the
         * latest call wins.
         */
        var photoTitle = ""
        var photoPath = ""

        /**
         * Title and path are kept in static fields and travel as Intent extras too, so an activity
         * restored in a fresh process still shows them.
         */
        fun start(context: Context, title: String, path: String) {
            val intent = Intent(context, PhotoPlayActivity::class.java).putExtra("title", title).putExtra("path", path)
            photoTitle = title
            photoPath = path
            context.startActivity(intent)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_photo_play

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop: RelativeLayout = findViewById(R.id.rl_waste)
        UiStyleHelper.adjustTopLayout(rlTop)
        UiStyleHelper.setStatusBarLight(this, true)

        val tvTitle: TextView = findViewById(R.id.tv_title)
        // getStringExtra returns null only when the extra is absent, for example when the activity
        // is launched without start. In that case the companion field is used instead.
        tvTitle.text = intent.getStringExtra("title") ?: photoTitle
        val imageView: ImageView = findViewById(R.id.iv_img)
        ImageLoader.with(this)
            .load(intent.getStringExtra("path") ?: photoPath)
            .into(imageView)

        PrivacyItemBinder.bindClick(findViewById(R.id.iv_back),
            object : PrivacyItemBinder.ItemClickListener {
                override fun onClick() {
                    finish()
                }
            }
        )
    }

}

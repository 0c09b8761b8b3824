/*
 * Shows the about screen with the app version. BaseActivity.onCreate inflates activity_about_us
 * through layoutId, then runs initView, which styles the top bar and wires the back icon, and then
 * initData, which fills in the version label.
 */
package com.app.player.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelbelor.hjkmn.base.BaseActivity
import com.hzqj.player.midnight.R
import unnamed.AppUtils
import unnamed.UiStyleHelper

class AboutUsActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        val topLayout = findViewById<RelativeLayout>(R.id.rl_about_us_top)
        UiStyleHelper.adjustTopLayout(topLayout)
        UiStyleHelper.setStatusBarLight(this, false)

        val back = findViewById<ImageView>(R.id.iv_about_us_back)
        back.setOnClickListener { finish() }
    }

    override fun initData() {
        val versionText = findViewById<TextView>(R.id.tv_about_us_version)
        // With a version name of 1.2.0 this shows "V1.2.0". The prefix is joined in code, not
        // taken from a string resource.
        versionText.text = "V" + AppUtils.getAppVersionName()
    }

    override val layoutId: Int
        get() = R.layout.activity_about_us
}

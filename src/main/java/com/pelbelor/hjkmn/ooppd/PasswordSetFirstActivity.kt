/*
 * Shows the first step of setting a password. On load it reads the stored "password" setting and,
 * when one exists, relabels tv_next to 修改密码 and shows tv_cancel. Both tv_next and tv_cancel open
 * PasswordSetSecondActivity with a "from" extra holding the tapped view's own text, then finish
 * this page. That text is the only sign passed on of which button was tapped, and iv_back just
 * closes the page.
 */
package com.pelbelor.hjkmn.ooppd

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelbelor.hjkmn.base.BaseActivity
import com.hzqj.player.midnight.R
import unnamed.ActivityLauncher
import unnamed.AppConfig
import unnamed.PrivacyItemBinder
import unnamed.UiStyleHelper

/**
 * 设置密码页
 */
class PasswordSetFirstActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_password_set_first

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop: RelativeLayout = findViewById(R.id.rl_top)
        UiStyleHelper.adjustTopLayout(rlTop)
        UiStyleHelper.setStatusBarLight(this, true)

        // 已设置过密码时切换为修改模式并显示取消按钮
        val password = AppConfig.getString("password")
        // A null or empty stored value leaves tv_next's label and tv_cancel's visibility as the
        // layout sets them.
        if (!password.isNullOrEmpty()) {
            val tvNext: TextView = findViewById(R.id.tv_next)
            tvNext.text = "修改密码"
            val tvCancel: TextView = findViewById(R.id.tv_cancel)
            tvCancel.visibility = View.VISIBLE
        }

        initClickListeners()
    }

    private fun initClickListeners() {
        // 关闭页面
        PrivacyItemBinder.bindClick(findViewById(R.id.iv_back),
            object : PrivacyItemBinder.ItemClickListener {
                override fun onClick() {
                    finish()
                }
            }
        )
        // 携带按钮文字跳转到下一页
        PrivacyItemBinder.bindClick(findViewById(R.id.tv_next),
            object : PrivacyItemBinder.ItemClickListener {
                override fun onClick() {
                    // The label is read at click time, not at bind time. After the relabel in
                    // initView the extra is 修改密码; otherwise it is the layout's own tv_next text.
                    ActivityLauncher.internalStartActivity(this@PasswordSetFirstActivity, PasswordSetSecondActivity::class.java, arrayOf("from" to findViewById<TextView>(R.id.tv_next).text.toString()))
                    finish()
                }
            }
        )
        // "取消" 点击
        PrivacyItemBinder.bindClick(findViewById(R.id.tv_cancel),
            object : PrivacyItemBinder.ItemClickListener {
                override fun onClick() {
                    // This matches the tv_next handler except for the text sent. That makes the
                    // cancel label the only thing PasswordSetSecondActivity receives to tell the
                    // two buttons apart.
                    ActivityLauncher.internalStartActivity(this@PasswordSetFirstActivity, PasswordSetSecondActivity::class.java, arrayOf("from" to findViewById<TextView>(R.id.tv_cancel).text.toString()))
                    finish()
                }
            }
        )
    }

}

/*
 * Second step of the password flow: one screen sets, changes or removes the app password kept in
 * AppConfig under "password". The mode comes from the "from" extra. When it equals the
 * password_cancel string, both inputs are hidden and Sure deletes the key. Any other label means
 * set or change, and Sure stores the typed password once both fields match.
 */
package com.pelbelor.hjkmn.ooppd

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelbelor.hjkmn.base.BaseActivity
import com.hzqj.player.midnight.R
import unnamed.AppConfig
import unnamed.PrivacyItemBinder
import unnamed.ToastUtil
import unnamed.UiStyleHelper

/**
 * 设置密码第二步：设置、修改或取消密码
 */
class PasswordSetSecondActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_password_set_second

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop: RelativeLayout = findViewById(R.id.rl_top)
        UiStyleHelper.adjustTopLayout(rlTop)
        UiStyleHelper.setStatusBarLight(this, true)

        // "from" is the label of the button pressed on the first page
        val from = intent.getStringExtra("from") ?: ""
        // A missing extra gives an empty title and the set mode.
        findViewById<TextView>(R.id.tv_title).text = from
        val etPassword: EditText = findViewById(R.id.et_password)
        val etPasswordAgain: EditText = findViewById(R.id.et_password_again)
        // The check compares against the string resource in the current locale, so the caller must
        // pass exactly that text.
        val isCancel = from == getString(R.string.password_cancel)
        if (isCancel) {
            etPassword.visibility = View.GONE
            etPasswordAgain.visibility = View.GONE
        }

        PrivacyItemBinder.bindClick(findViewById(R.id.iv_back),
            object : PrivacyItemBinder.ItemClickListener {
                override fun onClick() {
                    finish()
                }
            }
        )
        PrivacyItemBinder.bindClick(findViewById(R.id.tv_sure),
            object : PrivacyItemBinder.ItemClickListener {
                override fun onClick() {
                    if (isCancel) {
                        AppConfig.remove("password")
                        ToastUtil.showShort("密码已取消")
                        finish()
                        return
                    }
                    val password = etPassword.text.toString()
                    // Neither field is trimmed, so spaces count as input and must match exactly in
                    // both fields.
                    if (password.isEmpty() || etPasswordAgain.text.isEmpty()) {
                        ToastUtil.showShort("请输入密码")
                        return
                    }
                    if (password != etPasswordAgain.text.toString()) {
                        ToastUtil.showShort("两次输入的密码不一致")
                        return
                    }
                    // Overwrites any earlier value. No old password is asked for on this screen,
                    // so a change works the same way as a first set.
                    AppConfig.putString("password", password)
                    ToastUtil.showShort("密码设置成功")
                    finish()
                }
            }
        )
    }

}

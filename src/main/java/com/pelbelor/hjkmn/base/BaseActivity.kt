/*
 * Base for screens that follow a fixed startup order. onCreate sets the layout, registers with
 * StatusBarHelper, applies a dark status-bar font, and then calls initNewCreate, which runs
 * initView before initData. onDestroy unregisters.
 */
package com.pelbelor.hjkmn.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.BarConfig
import unnamed.StatusBarHelper

abstract class BaseActivity : AppCompatActivity() {
    /**
     * 获取布局文件的id
     *
     * @return 布局文件的id
     */
    open val layoutId: Int
        get() = 0

    override fun onBackPressed() {
        // A subclass returns true from onBackPressedHandled to take over the back press. Otherwise
        // the default handling runs.
        if (!onBackPressedHandled()) {
            super.onBackPressed()
        }
    }

    open fun onBackPressedHandled() = false

    /**
     * 绑定视图ID，设置监听和具体操作
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With the default layoutId of 0 no content view is set, so findViewById calls in initView
        // return null.
        if (layoutId != 0) {
            setContentView(layoutId)
        }

        StatusBarHelper.register(this)

        // This runs before initNewCreate, so status-bar calls made in initView, as in
        // AboutUsActivity, override this default.
        BarConfig.with(this).darkFont(true).commit()

        initNewCreate(savedInstanceState)
    }

    protected open fun initNewCreate(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        StatusBarHelper.unregister(this)
    }
}

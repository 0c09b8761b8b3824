/*
 * Adds a view model to the base startup order. initNewCreate assigns mViewModel from initVM and
 * calls startObserve before initView and initData run.
 */
package com.pelbelor.hjkmn.base

import android.os.Bundle
import com.pelbelor.hjkmn.ooppd.ghgjd.BaseFileViewModel

abstract class BaseVmActivity<VM : BaseFileViewModel> : BaseActivity() {

    /**
     * Reading this before initNewCreate throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    override fun initNewCreate(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initNewCreate(savedInstanceState)
    }

    abstract fun initVM(): VM

    abstract fun startObserve()
}

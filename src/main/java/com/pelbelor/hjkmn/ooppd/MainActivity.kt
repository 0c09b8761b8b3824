/*
 * Hosts three fragments in one container and switches between them with show and hide, so each
 * fragment keeps its state after it is first displayed. The fragments list and the tabs list are
 * paired by index. initView wires each tab to its index and then opens the first one.
 */
package com.pelbelor.hjkmn.ooppd

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hzqj.player.midnight.R
import com.pelbelor.hjkmn.base.BaseActivity
import unnamed.LocalVideoFragment
import unnamed.MineFragment
import unnamed.PlayerFragment

/**
 * The launcher: home, local videos and settings, one tab each.
 */
class MainActivity : BaseActivity() {

    private val fragments: List<Fragment> = listOf(PlayerFragment(), LocalVideoFragment(), MineFragment())
    private lateinit var tabs: List<TextView>

    override val layoutId: Int
        get() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        tabs = listOf(findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_video), findViewById(R.id.tv_tab_mine))
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showTab(index) } }
        showTab(0)
    }

    override fun initData() {
    }

    // A tab's fragment is added the first time it is shown, then hidden and shown again.
    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) {
                if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_content, fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
            tabs[i].isSelected = i == index
        }
        // commitNow applies the transaction before it returns, so isAdded is already true when the
        // next tap calls showTab.
        transaction.commitNow()
    }
}

/*
 * A screen that shows one web page under a title bar and is configured entirely from intent
 * extras. initView applies the orientation flags, styles the top bar, sets the title, wires the
 * back arrow and enables JavaScript on the WebView. initData then loads the URL into that same
 * WebView.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.hzqj.player.midnight.R
import com.pelbelor.hjkmn.base.BaseActivity

/**
 * Shows a title bar and one page in a WebView; opened by [WebPageHelper].
 */
class WebPageActivity : BaseActivity() {

    /**
     * Extra keys shared with WebPageHelper, which always fills all four of them.
     */
    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_HORIZONTAL = "is_horizontal"
        const val EXTRA_LOCK_SCREEN = "is_lock_screen"
    }

    override val layoutId: Int
        get() = R.layout.activity_web_page

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        // The orientation is forced only when the lock flag is set, so the horizontal flag alone
        // changes nothing. A missing flag reads as false.
        if (intent.getBooleanExtra(EXTRA_LOCK_SCREEN, false)) {
            requestedOrientation = if (intent.getBooleanExtra(EXTRA_HORIZONTAL, false)) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        UiStyleHelper.adjustTopLayout(findViewById<View>(R.id.rl_top))
        UiStyleHelper.setStatusBarLight(this, true)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE)
        // The back arrow closes this screen.
        PrivacyItemBinder.bindClick(findViewById(R.id.iv_back), PrivacyItemBinder.ItemClickListener { finish() })
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // Links open inside this screen rather than in a browser.
        webView.webViewClient = WebViewClient()
    }

    override fun initData() {
        // With no URL extra the method returns early and the WebView stays blank.
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra(EXTRA_URL) ?: return)
    }
}

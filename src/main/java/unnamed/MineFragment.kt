package unnamed

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.player.ui.AboutUsActivity
import com.app.player.ui.FeedbackActivity
import com.hzqj.player.midnight.R

class MineFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_mine
    override fun onResume() {
        super.onResume()
    }
    private var firstConfirmDialog: ConfirmDialog? = null
    private var secondConfirmDialog: ConfirmDialog? = null
    private var revokeAgreementDialog: DeleteUserDialog? = null
    /**
     * Bound to the main looper, so the delayed exit runs on the UI thread; exitApp also clears
     * this queue.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single shared Runnable lets both exit paths post the same callback.
     */
    private val exitRunnable = Runnable { exitApp() }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        UiStyleHelper.setStatusBarLight(requireActivity(), true)
        val tv = requireView().findViewById<TextView>(R.id.tv_copyright_text)
        // Assigning instead of OR-ing replaces any existing paint flags with underline alone.
        tv.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        // 版权信息点击事件
        requireView().findViewById<TextView>(R.id.tv_copyright_text).setOnClickListener { onCopyrightClick(it) }
        // 版本更新点击事件
        requireView().findViewById<LinearLayout>(R.id.cl_version_update).setOnClickListener { onCheckUpdateClick(it) }
        // 意见反馈点击事件
        requireView().findViewById<LinearLayout>(R.id.cl_feedback).setOnClickListener { onFeedbackClick(it) }
        // 关于我们点击事件
        requireView().findViewById<LinearLayout>(R.id.cl_about_us).setOnClickListener { onAboutUsClick(it) }
        // 用户协议点击事件
        requireView().findViewById<LinearLayout>(R.id.cl_user_agreement).setOnClickListener { onUserAgreementClick(it) }
        // 隐私协议点击事件
        requireView().findViewById<LinearLayout>(R.id.cl_privacy_policy).setOnClickListener { onPrivacyPolicyClick(it) }
        // 撤销协议授权点击事件
        requireView().findViewById<LinearLayout>(R.id.cl_revoke_agreement).setOnClickListener { onRevokeAgreementClick(it) }
        // 注销账号点击事件
        if (DeviceUtils.getManufacturer(requireActivity()).startsWith("vivo")) {
            // On devices whose manufacturer string starts with this prefix, the deletion row is
            // removed from the layout; its listener is still attached below but cannot be tapped
            // while the row is gone.
            requireView().findViewById<LinearLayout>(R.id.cl_account_deletion).visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.cl_account_deletion).setOnClickListener { onAccountDeletionClick(it) }
    }

    /**
     * 版权信息
     *
     * @param view 视图
     */
    fun onCopyrightClick(view: View) {
        WebPageHelper.showSkipWeb(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "ICP/IP地址/域名信息备案管理系统", isLockScreen = true)
    }


    /**
     * 版本检查更新
     *
     * @param view 视图
     */
    fun onCheckUpdateClick(view: View) {
        // No update check is made; this toast always appears.
        ToastUtil.showShort("您已是最新版本")
    }

    /**
     * 意见反馈
     *
     * @param view 视图
     */
    fun onFeedbackClick(view: View) {
        ActivityLauncher.internalStartActivity(requireActivity(), FeedbackActivity::class.java, emptyArray())
    }

    /**
     * 关于我们
     *
     * @param view 视图
     */
    fun onAboutUsClick(view: View) {
        ActivityLauncher.internalStartActivity(requireActivity(), AboutUsActivity::class.java, emptyArray())
    }

    /**
     * 用户协议
     *
     * @param view 视图
     */
    fun onUserAgreementClick(view: View) {
        WebPageHelper.openWeb(requireActivity(), "app_user_agreement", "用户协议", isHorizontal = false, isLockScreen = false)
    }

    /**
     * 隐私协议
     *
     * @param view 视图
     */
    fun onPrivacyPolicyClick(view: View) {
        WebPageHelper.openWeb(requireActivity(), "privacy_user_agreement", "隐私协议", isHorizontal = false, isLockScreen = false)
    }

    /**
     * 撤销协议授权
     *
     * @param view 视图
     */
    fun onRevokeAgreementClick(view: View) {
        if (revokeAgreementDialog == null) {
            revokeAgreementDialog = DeleteUserDialog(requireActivity())
        }
        // Confirming shows the toast and schedules exitApp; for example, confirming at 0 ms exits
        // near 3000 ms.
        revokeAgreementDialog?.onConfirm = {
            ToastUtil.showShort("已撤销协议，3s后将自动退出应用")
            handler.postDelayed(exitRunnable, 3000)
        }
        revokeAgreementDialog?.show()
    }

    /**
     * 注销账号
     *
     * @param view 视图
     */
    fun onAccountDeletionClick(view: View) {
        if (firstConfirmDialog == null) {
            // The two account-deletion dialogs differ only in this integer: 0 here and 1 in
            // showAccountDeletionDialog.
            firstConfirmDialog = ConfirmDialog(requireActivity(), 0)
        }
        // Confirming this first dialog only opens the second one, so account deletion needs two
        // confirmations before the exit is scheduled.
        firstConfirmDialog?.setOnConfirm {
            showAccountDeletionDialog()
        }
        firstConfirmDialog?.show()
    }

    private fun showAccountDeletionDialog() {
        if (secondConfirmDialog == null) {
            secondConfirmDialog = ConfirmDialog(requireActivity(), 1)
        }
        secondConfirmDialog?.setOnConfirm {
            ToastUtil.showShort("已注销，3s后将自动退出应用")
            handler.postDelayed(exitRunnable, 3000)
        }
        secondConfirmDialog?.show()
    }

    private fun exitApp() {
        // Drops every pending callback on this handler, so if the exit was posted more than once,
        // only this first run reaches finishAll.
        handler.removeCallbacksAndMessages(null)
        // Writes false under this key before the activities are finished.
        AppConfig.putBoolean("app_splash_config", false)
        AppManager.finishAll()
    }
}

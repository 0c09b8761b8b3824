/*
 * Confirmation dialog for withdrawing consent to the privacy policy and user agreement. initViews
 * wires the confirm and cancel buttons and fills the message text with the app's name. Confirming
 * runs onConfirm, if one is set, and then dismisses the dialog.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.hzqj.player.midnight.R

class DeleteUserDialog(context: Context) : BaseAnimatedDialog(context) {

    override fun getLayoutResId(): Int =
        R.layout.dialog_delete_user

    override fun getWidthRatio(): Float =
        0.9f

    /**
     * The caller sets this before the user taps confirm; if it is null, confirming only dismisses
     * the dialog.
     */
    var onConfirm: (() -> Unit)? = null

    private fun setupViews() {
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Runs before dismiss, so the callback sees the dialog still showing.
            onConfirm?.invoke()
            dismiss()
        }
        
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun initViews() {
        setupViews()
        bindClickListeners()
        setContentText()
    }

    @SuppressLint("SetTextI18n")
    private fun setContentText() {
        val appName = context.getString(R.string.app_name)
        // trimIndent removes the blank first and last lines of the raw string and its shared
        // indentation.
        findViewById<TextView>(R.id.tv_content).text = """
            撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对${appName}隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为${appName}服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供${appName}的服务。确定撤销?
        """.trimIndent()
    }
}

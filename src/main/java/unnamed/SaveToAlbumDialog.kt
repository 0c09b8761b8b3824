/*
 * Asks before saving the chosen files to the phone's album, reusing the shared confirm layout with
 * its own message and a 保存 label.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.hzqj.player.midnight.R

/**
 * 保存到相册确认弹窗
 */
class SaveToAlbumDialog(context: Context) : BaseAnimatedDialog(context) {

    private var listener: OnConfirmListener? = null

    fun setListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_confirm_action
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_content).text = "确定将选中的文件保存到手机相册吗？"
        findViewById<TextView>(R.id.tv_sure).text = "保存"
        // The listener is read when the button is tapped and runs before dismiss; without one, the
        // button only closes.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}

/*
 * Confirmation dialog for deleting several selected files. The message shows the count, and both
 * buttons notify the optional listener before dismissing.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.hzqj.player.midnight.R

/**
 * 删除确认弹窗; count is the number of items shown in the message.
 */
class DeleteConfirmDialog(context: Context, private val count: Int) : BaseAnimatedDialog(context) {

    private var listener: OnConfirmListener? = null

    /**
     * Passing null removes the listener; the buttons then only dismiss.
     */
    fun setListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_confirm_action
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_content).text = "确定删除选中的${count}个文件吗？"
        findViewById<TextView>(R.id.tv_sure).text = "删除"
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.cancel()
            dismiss()
        }
    }

    /**
     * cancel has an empty default, so callers implement only onConfirm unless they need to react
     * to Cancel.
     */
    interface OnConfirmListener {
        fun onConfirm()
        fun cancel() {}
    }

    /** The same listener, for callers that also handle cancel. */
    interface OnDeleteListener : OnConfirmListener
}

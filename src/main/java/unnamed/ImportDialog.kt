/*
 * Reuses the shared confirm layout and sets its message and sure label in code; sure calls the
 * listener, if any, and then closes, while cancel only closes.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.hzqj.player.midnight.R

/**
 * 移出文件夹确认弹窗: confirming moves the chosen items back to the top level.
 */
class ImportDialog(context: Context) : BaseAnimatedDialog(context) {

    private var listener: OnImportListener? = null

    fun setListener(listener: OnImportListener?) {
        this.listener = listener
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_confirm_action
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_content).text = "确定将选中的文件移出到首页吗？"
        findViewById<TextView>(R.id.tv_sure).text = "确定"
        // The listener is read when the button is tapped, so setListener may be called after show.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            listener?.onImport()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    interface OnImportListener {
        fun onImport()
    }
}

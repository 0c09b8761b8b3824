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
        return R.layout.dialog_save_to_album
    }

    override fun initViews() {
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

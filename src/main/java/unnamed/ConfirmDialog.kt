/*
 * Two-step confirmation dialog. The type chosen by the caller picks which question is shown, and
 * only Sure runs the stored callback before closing.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.hzqj.player.midnight.R

/**
 * Account-deletion confirmation: type 0 is the first question, type 1 the second.
 */
class ConfirmDialog(context: Context, private val type: Int) : BaseAnimatedDialog(context) {

    private var onConfirm: (() -> Unit)? = null

    override fun getLayoutResId(): Int = R.layout.dialog_confirm

    /**
     * Replaces any earlier callback; only one is kept.
     */
    fun setOnConfirm(listener: () -> Unit) {
        onConfirm = listener
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_content).setText(
            if (type == 0) R.string.confirm_delete_account_first else R.string.confirm_delete_account_second
        )
        // With no callback set, Sure just dismisses, like Cancel.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }
}

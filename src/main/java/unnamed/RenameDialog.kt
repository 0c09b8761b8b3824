/*
 * Shows a rename dialog: initViews fills the field with the starting name and keeps a length
 * counter current, and confirming passes non-empty text to the listener, then dismisses.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hzqj.player.midnight.R
import kotlinx.android.synthetic.main.dialog_rename.*

/**
 * 重命名弹窗
 */
class RenameDialog(context: Context, initialName: String) :
    BaseAnimatedDialog(context) {

    interface OnRenameListener {
        fun onRename(newName: String)
    }

    private var initialName = ""

    var ownerContext: Context? = null

    var listener: OnRenameListener? = null

    init {
        ownerContext = context
        // The parameter shares the field's name, so this. selects the field that initViews reads.
        this.initialName = initialName
    }

    fun setOnRenameListener(listener: OnRenameListener?) {
        this.listener = listener
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_rename
    }

    override fun initViews() {
        edt_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Shows the length over 12, e.g. five characters read 5/12.
                tv_number.text =
                    "${edt_name.text.length}/12"
            }

        })
        // Set after the watcher is attached so the counter shows the starting name's length at
        // once.
        edt_name.setText(initialName)
        tv_sure.setOnClickListener { onSureClicked(this, it) }
        tv_cancel.setOnClickListener { onCancelClicked(this, it) }
    }

    private fun onSureClicked(dialog: RenameDialog, view: View) {
        // Empty text shows a prompt and keeps the dialog open; whitespace-only text still passes.
        if (dialog.edt_name.text.isEmpty()) {
            ToastUtil.showShort("请输入名称")
            return
        }
        dialog.listener?.onRename(dialog.edt_name.text.toString())
        dialog.dismiss()
    }

    private fun onCancelClicked(dialog: RenameDialog, view: View) {
        dialog.dismiss()
    }
}

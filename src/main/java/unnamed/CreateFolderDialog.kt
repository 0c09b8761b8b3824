/*
 * Shows a dialog where the user types a name, then confirms or cancels. initViews reads views from
 * the layout named by getLayoutResId, so it can only run once that layout is inflated. Confirming
 * non-empty text passes it to the listener from setOnConfirmListener, then closes the dialog.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.hzqj.player.midnight.R
import kotlinx.android.synthetic.main.dialog_create_folder.*

class CreateFolderDialog(context: Context) : BaseAnimatedDialog(context) {
    var mContext: Context? = context
    var listener: OnConfirmListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_create_folder
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onSureClick(v: View){
        // Empty input shows a toast and leaves the dialog open; text made only of spaces passes
        // this check.
        if(edt_name.text.isEmpty()){
            ToastUtil.showShort("请输入名称")
            return
        }
        listener?.onConfirm(edt_name.text.toString())
        dismiss()
    }

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun initViews() {
        edt_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Counts typed characters against 12, e.g. five characters shows "5/12"; nothing
                // here stops longer input.
                tv_number.text ="${edt_name.text.length}/12"
            }
        })
        tv_sure.setOnClickListener(this::onSureClick)
        tv_cancel.setOnClickListener(this::onCancelClick)
    }

    interface OnConfirmListener {
        fun onConfirm(name: String)
    }
}

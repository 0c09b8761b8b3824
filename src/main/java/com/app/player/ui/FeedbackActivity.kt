/*
 * Runs the feedback screen: initView wires the back, submit and contact-service buttons, a length
 * warning on the content field, and the feedback-type radio group. On submit, handleSubmitFeedback
 * reads the phone and content fields, checks the phone number first and the content second, and on
 * success shows a toast and closes after a delay. The contact dialog is built once, stored in
 * contactDialog and reused; its copy button puts QQ_CONTACT_NUMBER on the clipboard and dismisses
 * it. Checking a radio button updates selectedFeedbackType and recolours all four buttons so only
 * the checked one is highlighted.
 */
package com.app.player.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.pelbelor.hjkmn.base.BaseActivity
import com.hzqj.player.midnight.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.PhoneNumberValidator
import unnamed.TextColorHelper
import unnamed.ToastUtil
import unnamed.UiStyleHelper

/**
 * 意见反馈界面
 *
 * 功能包括：
 * - 反馈类型选择
 * - 联系电话输入与校验
 * - 反馈内容输入
 * - 联系客服功能
 */
class FeedbackActivity : BaseActivity() {

    /**
     * Holds one of the TYPE_ constants and starts as TYPE_SUGGESTION before any radio button is
     * checked; only updateFeedbackTypeSelection changes it.
     */
    private var selectedFeedbackType = TYPE_SUGGESTION

    /**
     * Null until the contact button is first pressed, then kept for later shows and for the
     * dismiss in copyContactNumber.
     */
    private var contactDialog: Dialog? = null

    companion object {
        const val TYPE_SUGGESTION = 1
        const val TYPE_COMPLAINT = 2
        const val TYPE_BUG = 3
        const val TYPE_OTHER = 99

        const val QQ_CONTACT_NUMBER = "1234567890"
        const val PHONE_NUMBER_LENGTH = 11
        const val MAX_CONTENT_LENGTH = 200
        /**
         * Both colours are hex strings that Color.parseColor turns into ints on every selection
         * change.
         */
        const val SELECTED_COLOR = "#E2E7E7"
        const val UNSELECTED_COLOR = "#A5A6AD"
    }

    override val layoutId: Int
        get() = R.layout.activity_feedback

    override fun initData() {}

    /**
     * The setup steps look up views by id, so every id they use must exist in the
     * activity_feedback layout, or the listener calls fail on a missing view.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupStatusBar()
        setupClickListeners()
        setupContentTextWatcher()
        setupFeedbackTypeListener()
    }

    private fun setupStatusBar() {
        val topBar = findViewById<RelativeLayout>(R.id.feedback_header)
        UiStyleHelper.adjustTopLayout(topBar)
        UiStyleHelper.setStatusBarLight(this, false)
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.feedback_back_button).setOnClickListener {
            onBackClick(it)
        }

        findViewById<TextView>(R.id.feedback_submit_button).setOnClickListener {
            onSubmitClick(it)
        }

        findViewById<TextView>(R.id.feedback_contact_service).setOnClickListener { contactServiceView ->
            onContactClick(contactServiceView)
        }
    }

    private fun setupContentTextWatcher() {
        findViewById<EditText>(R.id.feedback_content_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field's whole length rather than the changed range. Typing the 200th
                // character shows the toast, and so does each later change while the length stays
                // at 200 or more. Input is not cut off.
                val currentLength = findViewById<EditText>(R.id.feedback_content_input).text.length
                if (currentLength >= MAX_CONTENT_LENGTH) {
                    ToastUtil.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun setupFeedbackTypeListener() {
        findViewById<RadioGroup>(R.id.feedback_type_group).setOnCheckedChangeListener { group, checkedId ->
            onFeedbackTypeChecked(group, checkedId)
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onSubmitClick(v: View) {
        handleSubmitFeedback()
    }

    private fun onContactClick(v: View) {
        showContactDialog()
    }

    private fun onDialogCloseClick(dialog: Dialog, v: View) {
        dialog.dismiss()
    }

    private fun onCopyClick(v: View) {
        copyContactNumber()
    }

    private fun onFeedbackTypeChecked(group: RadioGroup, checkedId: Int) {
        updateFeedbackTypeSelection(checkedId)
    }

    private fun handleSubmitFeedback() {
        // Both values are trimmed, so content made only of spaces counts as empty, and a phone
        // number with surrounding spaces can still pass.
        val phoneNumber = findViewById<EditText>(R.id.feedback_phone_input).text.toString().trim()
        val feedbackContent = findViewById<EditText>(R.id.feedback_content_input).text.toString().trim()

        // The phone number is checked before the content, so when both are invalid only the phone
        // message is shown.
        if (!isValidPhoneNumber(phoneNumber)) {
            ToastUtil.showShort("请输入正确的手机号码")
            return
        }

        if (feedbackContent.isEmpty()) {
            ToastUtil.showShort("反馈内容不能为空")
            return
        }

        // The one-second delay runs on the main looper without blocking it; the success toast and
        // finish() follow it.
        MainScope().launch {
            delay(1000L)
            ToastUtil.showShort("提交成功")
            finish()
        }
    }

    private fun isValidPhoneNumber(phoneNumber: String): Boolean {
        // The length check comes first and short-circuits. A 7-character input fails here and
        // never reaches PhoneNumberValidator.
        return phoneNumber.length == PHONE_NUMBER_LENGTH && PhoneNumberValidator.isValidChinesePhoneNumber(phoneNumber)
    }

    private fun showContactDialog() {
        if (contactDialog == null) {
            contactDialog = Dialog(this, R.style.DialogTheme)
        }
        // The content view and both click listeners are set again on every show, replacing those
        // from the previous show on the reused dialog.
        contactDialog?.let { dialog ->
            dialog.setContentView(R.layout.dialog_lxkf)
            dialog.findViewById<View>(R.id.iv_fock).setOnClickListener {
                onDialogCloseClick(dialog, it)
            }
            dialog.findViewById<View>(R.id.tv_copy).setOnClickListener {
                onCopyClick(it)
            }
            // Tapping outside the dialog also dismisses it, as well as the close icon does.
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }

    private fun copyContactNumber() {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "QQ Contact" is only the clip's label; the copied text is the constant alone.
        cm.setPrimaryClip(ClipData.newPlainText("QQ Contact", QQ_CONTACT_NUMBER))
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        // If the dialog was never created, the safe call does nothing.
        contactDialog?.dismiss()
    }

    private fun updateFeedbackTypeSelection(checkedId: Int) {
        // An id not listed here leaves both the stored type and the colours unchanged.
        when (checkedId) {
            R.id.feedback_type_suggestion -> {
                selectedFeedbackType = TYPE_SUGGESTION
                updateFeedbackTypeColors(SELECTED_COLOR, UNSELECTED_COLOR, UNSELECTED_COLOR, UNSELECTED_COLOR)
            }
            R.id.feedback_type_complaint -> {
                selectedFeedbackType = TYPE_COMPLAINT
                updateFeedbackTypeColors(UNSELECTED_COLOR, SELECTED_COLOR, UNSELECTED_COLOR, UNSELECTED_COLOR)
            }
            R.id.feedback_type_bug -> {
                selectedFeedbackType = TYPE_BUG
                updateFeedbackTypeColors(UNSELECTED_COLOR, UNSELECTED_COLOR, SELECTED_COLOR, UNSELECTED_COLOR)
            }
            R.id.feedback_type_other -> {
                selectedFeedbackType = TYPE_OTHER
                updateFeedbackTypeColors(UNSELECTED_COLOR, UNSELECTED_COLOR, UNSELECTED_COLOR, SELECTED_COLOR)
            }
        }
    }

    /**
     * The parameter order matches the buttons suggestion, complaint, bug and other. Each caller
     * passes SELECTED_COLOR in exactly one position.
     */
    private fun updateFeedbackTypeColors(suggestionColor: String, complaintColor: String, bugColor: String, otherColor: String) {
        TextColorHelper.setTextColor(findViewById<RadioButton>(R.id.feedback_type_suggestion), Color.parseColor(suggestionColor))
        TextColorHelper.setTextColor(findViewById<RadioButton>(R.id.feedback_type_complaint), Color.parseColor(complaintColor))
        TextColorHelper.setTextColor(findViewById<RadioButton>(R.id.feedback_type_bug), Color.parseColor(bugColor))
        TextColorHelper.setTextColor(findViewById<RadioButton>(R.id.feedback_type_other), Color.parseColor(otherColor))
    }
}

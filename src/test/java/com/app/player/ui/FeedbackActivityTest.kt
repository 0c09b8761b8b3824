/*
 * A Robolectric test of the feedback screen in one pass. It covers the validation toasts,
 * highlighting of the chosen feedback type, copying the support contact from its dialog, and a
 * delayed submit that finishes the screen. The local submit helper fills both fields, clicks
 * submit and returns the latest toast text, so each check reads the message that its own click
 * produced.
 */
package com.app.player.ui

import android.content.ClipboardManager
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hzqj.player.midnight.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Test
    fun checksInputColoursTheTypeCopiesTheContactAndSubmits() {
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        fun submit(phone: String, content: String): String {
            a.findViewById<EditText>(R.id.feedback_phone_input).setText(phone)
            a.findViewById<EditText>(R.id.feedback_content_input).setText(content)
            a.findViewById<View>(R.id.feedback_submit_button).performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        // An 11-digit number starting with 12 fails the phone check, even though the content is
        // not empty.
        assertEquals("请输入正确的手机号码", submit("12345678901", "slow"))
        // Once the phone is valid, whitespace-only content counts as empty.
        assertEquals("反馈内容不能为空", submit("13800138000", "  "))

        val types = listOf(R.id.feedback_type_suggestion, R.id.feedback_type_complaint, R.id.feedback_type_bug, R.id.feedback_type_other)
        a.findViewById<View>(R.id.feedback_type_bug).performClick()
        // Only the clicked third type gets the highlight colour, and the other three keep the
        // plain grey.
        assertEquals(listOf("#A5A6AD", "#A5A6AD", "#E2E7E7", "#A5A6AD").map(Color::parseColor),
            types.map { a.findViewById<TextView>(it).currentTextColor })

        a.findViewById<View>(R.id.feedback_contact_service).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_copy).performClick()
        // Copying puts the service contact on the system clipboard and leaves the screen open.
        assertEquals("1234567890", (a.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        assertFalse(a.isFinishing)

        assertEquals("复制成功", submit("13800138000", "slow")) // the click returns before the delay
        assertFalse(a.isFinishing)
        // idle runs the pending tasks, then idleFor advances the paused main looper by one second.
        // This lets the delayed success toast and the finish run.
        shadowOf(Looper.getMainLooper()).apply { idle(); idleFor(Duration.ofSeconds(1)) }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }
}

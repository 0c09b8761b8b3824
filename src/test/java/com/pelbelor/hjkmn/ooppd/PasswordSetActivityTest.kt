/*
 * A Robolectric test of the two-page password flow. The first page's button label decides whether
 * the second page sets, changes or cancels the password, and that label travels in the "from"
 * extra. Results are read from AppConfig's "password" key, which is empty while no password is
 * set. Every step builds a fresh first page, so its labels reflect the password stored by the step
 * before.
 */
package com.pelbelor.hjkmn.ooppd

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hzqj.player.midnight.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfig

@RunWith(RobolectricTestRunner::class)
class PasswordSetActivityTest {

    /** Opens the first page, presses [button] and returns the second page it opens. */
    private fun second(button: Int, label: String): PasswordSetSecondActivity {
        val first = Robolectric.buildActivity(PasswordSetFirstActivity::class.java).setup().get()
        assertEquals(label, first.findViewById<TextView>(button).text.toString())
        first.findViewById<View>(button).performClick()
        // The first page opens the second with the pressed button's label as its mode.
        val intent = shadowOf(first).nextStartedActivity
        assertEquals(label, intent.getStringExtra("from"))
        return Robolectric.buildActivity(PasswordSetSecondActivity::class.java, intent).setup().get()
    }

    private fun submit(page: PasswordSetSecondActivity, first: String, again: String) {
        page.findViewById<EditText>(R.id.et_password).setText(first)
        page.findViewById<EditText>(R.id.et_password_again).setText(again)
        page.findViewById<View>(R.id.tv_sure).performClick()
    }

    @Test
    fun setChangeAndCancelPassword() {
        var page = second(R.id.tv_next, "设置密码")
        // Empty input is rejected before the two entries are compared.
        submit(page, "", "")
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        submit(page, "1234", "1243")
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        // A mismatch stores nothing.
        assertEquals("", AppConfig.getString("password"))
        submit(page, "1234", "1234")
        assertEquals("1234", AppConfig.getString("password"))
        assertTrue(page.isFinishing)

        // With a password stored, the same button now reads as a change.
        page = second(R.id.tv_next, "修改密码")
        submit(page, "5678", "5678")
        assertEquals("5678", AppConfig.getString("password"))

        page = second(R.id.tv_cancel, "取消密码")
        // Cancelling needs no input: one press clears the stored password.
        page.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("", AppConfig.getString("password"))
        // Once no password is stored, the cancel button is hidden.
        assertEquals(View.GONE, Robolectric.buildActivity(PasswordSetFirstActivity::class.java).setup().get()
            .findViewById<View>(R.id.tv_cancel).visibility)
    }
}

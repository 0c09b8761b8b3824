/*
 * Shows a short toast through the application-wide context, so callers need no context of their
 * own.
 */
package unnamed

import android.widget.Toast
import com.brideren.hjjhg.PlayerApplication

object ToastUtil {

    fun showShort(text: CharSequence) {
        Toast.makeText(PlayerApplication.mContext, text, Toast.LENGTH_SHORT).show()
    }
}

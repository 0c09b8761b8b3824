/*
 * Sets a TextView's text colour by passing the colour int straight to the view.
 */
package unnamed

import android.widget.TextView

object TextColorHelper {

    fun setTextColor(textView: TextView, color: Int) {
        textView.setTextColor(color)
    }
}

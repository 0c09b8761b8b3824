/*
 * Adapts a Kotlin lambda to a dialog key listener, forwarding every onKey call and returning its
 * result.
 */
package unnamed

import android.content.DialogInterface
import android.view.KeyEvent

class KeyEventListener(@JvmField val handler: (DialogInterface, Int, KeyEvent) -> Boolean) : DialogInterface.OnKeyListener {
    override fun onKey(di: DialogInterface, i: Int, event: KeyEvent) = handler(di, i, event)
}

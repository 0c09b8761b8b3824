/*
 * Adapts a lambda to OnCancelListener, passing the cancelled dialog to it.
 */
package unnamed

import android.content.DialogInterface

class DismissCallbackListener(private val callback: (DialogInterface) -> Unit) : DialogInterface.OnCancelListener {
    
    override fun onCancel(di: DialogInterface) {
        callback(di)
    }
}

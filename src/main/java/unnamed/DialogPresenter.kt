package unnamed

import android.app.Dialog
import android.content.Context

typealias AppcompatDialog = androidx.appcompat.app.AppCompatDialog

/**
 * Builds dialogs of type D for its context.
 */
interface Factory<out D : Dialog> {
    val context: Context
    fun build(): D
}

class DialogPresenter(override val context: Context) : Factory<AppcompatDialog> {
    override fun build(): AppcompatDialog = AppcompatDialog(context)
}

/*
 * Dialog factory abstraction. Because D is declared out, a Factory<AppCompatDialog> can stand
 * wherever a Factory<Dialog> is expected, and each build() makes a new dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * Builds dialogs of type D for its context.
 */
interface Factory<out D : Dialog> {
    val context: Context
    fun build(): D
}

class DialogPresenter(override val context: Context) : Factory<AppCompatDialog> {
    override fun build(): AppCompatDialog = AppCompatDialog(context)
}

/*
 * Exposes the DialogPresenter constructor as a function mapping a Context to a Factory of
 * AppCompatDialog.
 */
package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

val appcompat: (Context) -> Factory<AppCompatDialog> = ::DialogPresenter

package unnamed

import android.content.Context

/**
 * Constructor reference: every call builds a new DialogPresenter for the given Context.
 */
val appcompat: (Context) -> Factory<AppcompatDialog> = ::DialogPresenter

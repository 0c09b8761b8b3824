/*
 * Adapts a no-argument fun interface to a view click, replacing any click listener the view
 * already had.
 */
package unnamed

import android.view.View

/**
 * Binds a click on a view to an [ItemClickListener].
 */
object PrivacyItemBinder {

    fun interface ItemClickListener {
        fun onClick()
    }

    fun bindClick(view: View, listener: ItemClickListener) {
        view.setOnClickListener { listener.onClick() }
    }
}

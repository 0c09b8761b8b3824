/*
 * Subclasses launch into one shared scope. Its SupervisorJob keeps one failed coroutine from
 * cancelling the scope or its sibling jobs.
 */
package com.pelbelor.hjkmn.ooppd.ghgjd

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** Base of the screens' view models: work runs in [scope] on the main thread until the model is cleared. */
abstract class BaseFileViewModel : ViewModel() {

    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        scope.cancel()
    }
}

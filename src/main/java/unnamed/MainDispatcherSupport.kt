package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle

typealias MainDispatcherBase = kotlinx.coroutines.MainCoroutineDispatcher

typealias Dispatcher = kotlinx.coroutines.CoroutineDispatcher

/**
 * A dispatcher that can also wait: suspend for a time, resume a continuation after a time, or run a
 * block after a time (disposing the handle cancels it).
 */
interface Delay {
    suspend fun awaitDelay(time: Long)
    fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)
    fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle
}

internal fun throwMissingMainDispatcherException(): Nothing {
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. " +
            "Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android'"
    )
}

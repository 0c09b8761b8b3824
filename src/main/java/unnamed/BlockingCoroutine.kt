/*
 * Runs a coroutine while blocking the calling thread. joinBlocking drives an optional event loop
 * on that thread and parks between events until the coroutine completes. The file-level
 * suppressions let it use kotlinx.coroutines internals such as EventLoop, CompletedExceptionally
 * and unboxState.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.unboxState

/**
 * joinBlocking runs [eventLoop] on [blockedThread] until the coroutine completes, then returns its
 * value or throws its exception.
 */
class BlockingCoroutine<T>(
    parentContext: CoroutineContext,
    private val blockedThread: Thread,
    private val eventLoop: EventLoop?
) : AbstractCoroutine<T>(parentContext, true, true) {
    override val isScopedCoroutine: Boolean
        get() = true

    override fun afterCompletion(state: Any?) {
        // Completion on another thread wakes the parked caller. Completion on the caller's own
        // thread happens while it runs events, so that thread is not parked.
        if (Thread.currentThread() != blockedThread) LockSupport.unpark(blockedThread)
    }

    @Suppress("UNCHECKED_CAST")
    fun joinBlocking(): T {
        eventLoop?.incrementUseCount()
        try {
            while (true) {
                // An interrupt cancels the coroutine with the same exception and then throws it
                // from joinBlocking.
                if (Thread.interrupted()) throw InterruptedException().also { cancelCoroutine(it) }
                // The event loop returns the time until its next task. Without a loop, the thread
                // parks until afterCompletion unparks it.
                val parkNanos = eventLoop?.processNextEvent() ?: Long.MAX_VALUE
                if (isCompleted) break
                LockSupport.parkNanos(this, parkNanos)
            }
        } finally {
            eventLoop?.decrementUseCount()
        }
        val state = this.state.unboxState()
        (state as? CompletedExceptionally)?.let { throw it.cause }
        return state as T
    }
}

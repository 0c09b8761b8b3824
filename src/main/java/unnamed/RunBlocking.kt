/*
 * Starts a suspending block as a BlockingCoroutine and waits for it on the calling thread through
 * joinBlocking. When the context has no dispatcher, this thread's own event loop becomes the
 * interceptor. When it has one, that dispatcher stays, and the event loop used is the given
 * interceptor only if it should be processed from the context; otherwise it is this thread's
 * current loop, if there is one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.newCoroutineContext

/**
 * Lets Java callers catch InterruptedException when the waiting thread is interrupted.
 */
@Throws(InterruptedException::class)
fun <T> runBlocking(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): T {
    val currentThread = Thread.currentThread()
    val contextInterceptor = context[ContinuationInterceptor]
    val eventLoop: EventLoop?
    val newContext: CoroutineContext
    if (contextInterceptor == null) {
        // create or use private event loop if no dispatcher is specified
        eventLoop = ThreadLocalEventLoop.eventLoop
        // With no dispatcher given, the event loop becomes the interceptor, so the block runs on
        // the thread that is blocked here.
        newContext = GlobalScope.newCoroutineContext(context + eventLoop)
    } else {
        // See if context's interceptor is an event loop that we shall use
        eventLoop = (contextInterceptor as? EventLoop)
            ?.let { if (it.shouldBeProcessedFromContext()) it else null }
            ?: ThreadLocalEventLoop.currentOrNull()
        // The caller's dispatcher stays in the context; eventLoop is passed to the coroutine
        // separately.
        newContext = GlobalScope.newCoroutineContext(context)
    }
    // eventLoop is null when a dispatcher that is not an event loop is given and this thread has
    // no loop of its own.
    val coroutine = BlockingCoroutine<T>(newContext, currentThread, eventLoop)
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
    return coroutine.joinBlocking()
}

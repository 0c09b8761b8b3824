/*
 * Makes every dispatch, parallelism and delay call throw the Main module's initialization error
 * instead of running work. throwInitFailure wraps the stored cause in an IllegalStateException and
 * adds mainDispatcherLoaded to the message when it is non-null. toString never throws.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/*
 * Dispatchers.Main used when the module with the Main dispatcher failed to initialize.
 */
@OptIn(InternalCoroutinesApi::class)
internal class MissingMainDispatcher(
    val cause: Throwable?,
    val mainDispatcherLoaded: String? = null
) : MainCoroutineDispatcher(), Delay {

    /**
     * Returns itself, so Dispatchers.Main.immediate fails the same way as the dispatcher itself.
     */
    override val immediate: MainCoroutineDispatcher
        get() = this

    private fun throwInitFailure(): Nothing {
        // With no recorded cause, the error comes from throwMissingMainDispatcherException, and
        // the message below is never built.
        if (cause == null) throwMissingMainDispatcherException()
        val msg = if (mainDispatcherLoaded == null) {
            "Module with the Main dispatcher had failed to initialize"
        } else {
            "Module with the Main dispatcher had failed to initialize. $mainDispatcherLoaded"
        }
        throw IllegalStateException(msg, cause)
    }

    /*
     * Every operation fails with the initialization error.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = throwInitFailure()
    override fun dispatch(context: CoroutineContext, block: Runnable) = throwInitFailure()
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher = throwInitFailure()
    override suspend fun delay(time: Long): Unit = throwInitFailure()
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) =
        throwInitFailure()
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle =
        throwInitFailure()

    /**
     * Safe to print: with a cause it reads Dispatchers.Main[missing, cause=...], and without one
     * it reads Dispatchers.Main[missing].
     */
    override fun toString() = buildString {
        append("Dispatchers.Main[missing")
        if (cause != null) append(", cause=$cause")
        append(']')
    }
}

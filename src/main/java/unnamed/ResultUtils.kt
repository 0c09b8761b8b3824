/*
 * Converts a Result into an untyped state and back: success becomes its raw value, or a
 * CancellableValue when a handler is given, and failure becomes FailureState, which recoverResult
 * turns back into Result.failure.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation

fun <T> Result<T>.toState(caller: CancellableContinuation<*>): Any? {
    val ex = this.exceptionOrNull()
    return when (ex) {
        null -> getOrThrow()

        else -> FailureState(ex)
    }
}

fun <T> Result<T>.toState(func: ((Throwable) -> Unit)? = null): Any? {
    val ex = this.exceptionOrNull()
    return when (ex) {
        null -> {
            if (func != null) CancellableValue(getOrThrow(), func) else getOrThrow()
        }

        else -> {
            FailureState(ex)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> recoverResult(state: Any?, continuation: Continuation<T>): Result<T> = if (state is FailureState) {
    Result.failure(state.cause)
} else {
    // Any other state, including null, is cast to T without a check.
    Result.success(state as T)
}

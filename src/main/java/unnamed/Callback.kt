/*
 * Declares a contract, generic in result type R, for handling an operation's output, errors and a
 * status handle, and for exposing a Continuation<R>.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.DisposableHandle

@ApiMarker
public interface Callback<R> {

    public fun handleResult(value: Operation.Output?): Any?

    public fun onError(t: Throwable)

    public fun onStatus(handle: DisposableHandle)

    public fun convert(source: Source): Any?

    public val result: Continuation<R>

    public val isActive: Boolean

    public val isClosed: Boolean
}

/*
 * Adapts a plain Kotlin lambda to Callable, returning whatever the lambda returns.
 */
package unnamed

import java.util.concurrent.Callable

class InvokeCallable(
    @JvmField val block: () -> Any?
) : Callable<Any?> {
    override fun call(): Any? {
        return block()
    }
}

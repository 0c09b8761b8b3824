/*
 * Defines an action that suspends while emitting values of type T into a FlowCollector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

public interface SuspendAction<T> {
    public suspend fun execute(collector: FlowCollector<T>)
}

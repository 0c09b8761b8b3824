/*
 * Combines flow collection and shared flow with suspending and non-suspending emission, a
 * subscriber count, and a replay cache reset.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

public interface SuspendEmitter<T> : FlowCollector<T>, SharedFlow<T> {
    public suspend override fun emit(value: T)

    public fun tryEmit(value: T): Boolean

    public fun getSubscriptionCount(): StateFlow<Int>

    public fun resetReplayCache()
}

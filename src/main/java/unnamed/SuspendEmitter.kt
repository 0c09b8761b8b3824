package unnamed

public interface SuspendEmitter<T> : Collector<T>, SuspendSharedSource<T> {
    public suspend override fun emit(value: T)

    /**
     * Non-suspending variant of emit, callable outside a coroutine.
     */
    public fun tryEmit(value: T): Boolean

    public fun getSubscriptionCount(): CountFlow<Int>

    public fun resetReplayCache()
}

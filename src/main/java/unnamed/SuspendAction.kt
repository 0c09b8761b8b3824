package unnamed

public interface SuspendAction<T> {
    /**
     * Implementations deliver values to collector and may suspend while doing so.
     */
    public suspend fun execute(collector: Collector<T>)
}

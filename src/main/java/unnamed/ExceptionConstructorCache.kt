package unnamed

import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/*
 * Caches exception constructors per exception class in a weak map guarded by a read-write lock
 */
internal object ExceptionConstructorCache : ErrorMapper() {
    /**
     * WeakHashMap is not thread-safe, so lookups share the read lock while inserts take the
     * exclusive write lock.
     */
    private val lock = ReentrantReadWriteLock()
    private val cache = WeakHashMap<Class<out Throwable>, (Throwable) -> Throwable>()

    override fun mapError(e: Class<out Throwable>): (Throwable) -> Throwable {
        // Fast path under the read lock; on a miss, re-check and create under the write lock
        lock.read { cache[e] }?.let { return it }

        return lock.write {
            cache.getOrPut(e) { createConstructor(e) }
        }
    }
}

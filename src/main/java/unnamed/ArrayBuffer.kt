/*
 * Base for array buffers of a fixed capacity; subclasses measure T through arrayLength. copyTo
 * needs a destination no longer than the source, or arraycopy throws.
 */
package unnamed

/**
 * Buffer over an array of type T: position is the next index written, filledLength how many are written.
 */
abstract class ArrayBuffer<T : Any>(protected val capacity: Int) {
    protected var position = 0
    protected val filledLength: Int
        get() = position

    protected abstract fun T.arrayLength(): Int

    /**
     * Copies the start of this array into destination, as many elements as destination holds.
     */
    protected fun T.copyTo(destination: T): T {
        System.arraycopy(this, 0, destination, 0, destination.arrayLength())
        return destination
    }
}

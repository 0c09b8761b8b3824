/*
 * Iterates ULong values from first by a signed step, stopping after it returns the value equal to
 * last.
 */
package unnamed

/** An iterator over a progression of values of type `ULong`. */
@SinceKotlin("1.3")
internal class ULongProgressionIterator(first: ULong, last: ULong, step: Long) : Iterator<ULong> {
    /**
     * A negative step converts to a wrapping value, so -1 becomes ULong.MAX_VALUE and adding it
     * decrements.
     */
    private val step = step.toULong()
    private val finalElement = last
    private var hasRemaining: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasRemaining) first else finalElement

    override fun hasNext(): Boolean = hasRemaining

    fun nextULong(): ULong {
        val value = next
        // Reaching last clears hasRemaining, so any further call throws.
        if (value == finalElement) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        }
        else {
            next += step
        }
        return value
    }

    override fun next(): ULong = nextULong()

}

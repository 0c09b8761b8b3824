/*
 * Closed range that decides membership and emptiness solely through the implementer's
 * lessThanOrEqual, checking values against both inclusive ends.
 */
package unnamed

@SinceKotlin("1.1")
interface ComparableRange<T: Comparable<T>> : ClosedRange<T> {
    fun lessThanOrEqual(a: T, b: T): Boolean
    override fun contains(value: T): Boolean {
        return lessThanOrEqual(start, value) && lessThanOrEqual(value, endInclusive)
    }

    override fun isEmpty(): Boolean {
        return !lessThanOrEqual(start, endInclusive)
    }
}

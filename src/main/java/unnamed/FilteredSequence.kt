/*
 * Each iterator tests the predicate only until the first element that fails it. It holds that
 * element until it is returned, then hands every later call straight to the source iterator.
 */
package unnamed

/**
 * Skips the leading elements of [sequence] that match [predicate] and yields the rest unchanged.
 */
class FilteredSequence<T>(
    private val sequence: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {

    override fun iterator(): Iterator<T> {
        return FilteredIterator()
    }

    private inner class FilteredIterator : Iterator<T> {
        val sourceIterator = sequence.iterator()
        var nextItem: T? = null
        // -1: leading elements not skipped yet, 1: nextItem holds the first kept element, 0: pass through
        var state = -1

        /**
         * Drains matching elements; an empty or fully matching source ends in state 0 with nothing
         * held.
         */
        private fun calcNext() {
            while (sourceIterator.hasNext()) {
                val item = sourceIterator.next()
                if (!predicate(item)) {
                    nextItem = item
                    state = 1
                    return
                }
            }
            state = 0
        }

        override fun hasNext(): Boolean {
            if (state == -1) {
                calcNext()
            }
            // State 1 must be checked first, because the held element counts even after the source
            // is exhausted.
            return state == 1 || sourceIterator.hasNext()
        }

        override fun next(): T {
            if (state == -1) {
                calcNext()
            }

            // For example, with source 1, 2, 5, 1 and predicate "less than 3", the first call
            // returns the held 5 and the next returns 1 unchanged.
            return if (state == 1) {
                @Suppress("UNCHECKED_CAST")
                val item = nextItem as T
                nextItem = null
                state = 0
                item
            } else {
                // Past the end, behaviour is whatever the source iterator's next does.
                sourceIterator.next()
            }
        }
    }
}

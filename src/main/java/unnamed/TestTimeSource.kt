package unnamed

import kotlin.time.AbstractLongTimeSource
import kotlin.time.DurationUnit
import kotlin.time.Duration

/**
 * Time source which holds its reading as a nanosecond count.
 *
 * The reading advances only as a result of explicitly calling the [advanceBy] method.
 */
@kotlin.time.ExperimentalTime
@kotlin.SinceKotlin("1.3")
public class TestTimeSource : AbstractLongTimeSource(DurationUnit.NANOSECONDS) {
    public var reading: Long = 0L

    override fun read(): Long = reading

    /**
     * Adds the specified [duration] to the current time reading.
     */
    public fun advanceBy(duration: Duration) {
        val durationNs: Long = duration.toLong(unit)
        val readingNs: Long = reading
        reading = when {
            // A Long.MIN_VALUE or Long.MAX_VALUE result means the duration may not fit in a Long,
            // so the sum is checked as a Double instead.
            durationNs == Long.MIN_VALUE || durationNs == Long.MAX_VALUE -> run {
                val newReading = readingNs + duration.toDouble(unit)
                if (newReading > Long.MAX_VALUE || newReading < -Long.MAX_VALUE) reportOverflow(duration)
                newReading.toLong()
            }
            else -> run {
                val newReading = readingNs + durationNs
                // same signs on both operands but a different sign on the sum means overflow
                if (durationNs xor readingNs >= 0L && readingNs xor newReading < 0L) reportOverflow(duration)
                newReading
            }
        }
    }

    /**
     * The exception is thrown before reading is assigned, so the reading stays unchanged.
     */
    private fun reportOverflow(duration: Duration): Nothing =
        throw IllegalStateException("TestTimeSource will overflow if its reading ${reading}ns is advanced by $duration.")
}

package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Converts the [java.time.Duration] to a [Duration] object.
 */
@SinceKotlin("1.6")
public fun java.time.Duration.toKotlinDuration(): Duration =
    seconds.toDuration(DurationUnit.SECONDS) + nano.toDuration(DurationUnit.NANOSECONDS)

/**
 * Converts this [Duration] to an instance of the [java.time.Duration] class.
 */
@SinceKotlin("1.6")
public fun Duration.toJavaDuration(): java.time.Duration =
    toComponents { wholeSeconds, nanos -> java.time.Duration.ofSeconds(wholeSeconds, nanos.toLong()) }

/*
 * Abstract source of a millisecond time value that subclasses supply.
 */
package unnamed

abstract class TimeProvider {
    abstract fun getTimeMillis(): Long

}

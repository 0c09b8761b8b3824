/*
 * Maps a parent error class to a function that converts throwables.
 */
package unnamed

abstract class ErrorMapper {
    abstract fun mapError(parentError: Class<out Throwable>): (Throwable) -> Throwable
}

/*
 * Marker types with no members: a documented annotation kept in binaries, empty interfaces, and an
 * abstract handler that takes a nullable throwable.
 */
package unnamed

/**
 * Supertype of the iterators over primitive values.
 */
interface PrimitiveIteratorBase

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ApiMarker

interface Operation {
    interface Output
}

interface Source

/**
 * Handles a throwable, which may be null.
 */
abstract class ThrowableHandler : (Throwable?) -> Unit {
    abstract override fun invoke(e: Throwable?)
}

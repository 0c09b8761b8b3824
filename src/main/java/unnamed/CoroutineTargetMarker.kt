/*
 * Source-only marker annotation for functions and property accessors; the compiler discards it.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class CoroutineTargetMarker

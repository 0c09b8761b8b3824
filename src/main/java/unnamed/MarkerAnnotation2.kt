/*
 * Class-only marker annotation, kept in source and documented, not in bytecode.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
@MustBeDocumented
annotation class MarkerAnnotation2

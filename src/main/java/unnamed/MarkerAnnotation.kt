package unnamed

/**
 * Meta-annotation that can only be applied to annotation classes.
 */
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
@SinceKotlin("1.1")
public annotation class MarkerAnnotation

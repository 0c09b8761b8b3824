package unnamed

/**
 * Marker annotation for type parameters, kept in the binary.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE_PARAMETER)
public annotation class TypeParameterMarker

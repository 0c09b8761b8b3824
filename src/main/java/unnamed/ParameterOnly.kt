package unnamed

/**
 * Marker annotation for value parameters, kept in the binary.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@SinceKotlin("1.2")
@Retention(AnnotationRetention.BINARY)
annotation class ParameterOnly

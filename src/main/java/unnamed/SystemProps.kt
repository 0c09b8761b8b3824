/*
 * Reads JVM system properties with defaults and checks. The platform object does the raw read, and
 * the common object parses booleans and bounded numbers on top of it.
 */
package unnamed

object SystemPropsPlatform {
    /**
     * The system property, or null when it is unset or may not be read.
     */
    fun systemProp(propertyName: String): String? =
        try {
            System.getProperty(propertyName)
        } catch (e: SecurityException) {
            null
        }

    fun getAVAILABLE_PROCESSORS(): Int = Runtime.getRuntime().availableProcessors()
}

object SystemPropsCommon {
    /**
     * toBoolean is true only for "true", ignoring case, so any other set value, such as "yes",
     * gives false rather than the default.
     */
    fun systemProp(propertyName: String, defaultValue: Boolean): Boolean =
        SystemPropsPlatform.systemProp(propertyName)?.toBoolean() ?: defaultValue

    /**
     * Bounds are checked as Long, so toInt cannot overflow once the range check has passed.
     */
    fun systemProp(propertyName: String, defaultValue: Int, minValue: Int, maxValue: Int): Int =
        systemProp(propertyName, defaultValue.toLong(), minValue.toLong(), maxValue.toLong()).toInt()

    /**
     * The default when unset; a value that is no number or lies outside the bounds throws IllegalStateException.
     */
    fun systemProp(propertyName: String, defaultValue: Long, minValue: Long, maxValue: Long): Long {
        val value = SystemPropsPlatform.systemProp(propertyName) ?: return defaultValue
        val parsed = value.toLongOrNull()
            ?: error("System property '$propertyName' has unrecognized value '$value'")
        // For example, 0 with the range 1..10 throws, while an unset property returns the default
        // without any range check.
        if (parsed !in minValue..maxValue) {
            error("System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'")
        }
        return parsed
    }
}

/*
 * Top-level entry points that forward property lookups: the raw string read and processor count go
 * to SystemPropsPlatform, while Boolean, Int and Long reads with defaults and optional bounds go
 * to SystemPropsCommon.
 */
package unnamed

public fun getAVAILABLE_PROCESSORS(): Int = SystemPropsPlatform.getAVAILABLE_PROCESSORS()

public fun systemProp(name: String): String?  = SystemPropsPlatform.systemProp(name)

/**
 * @see systemProp
 */
public fun systemProp(name: String, defaultValue: Boolean): Boolean = SystemPropsCommon.systemProp(name, defaultValue)

/**
 * @see systemProp
 */
public inline fun systemProp(name: String, defaultValue: Int, lowerBound: Int = Int.MIN_VALUE, upperBound: Int = Int.MAX_VALUE): Int = SystemPropsCommon.systemProp(name, defaultValue, lowerBound, upperBound)

/**
 * @see systemProp
 */
public fun systemProp(name: String, defaultValue: Long, lowerBound: Long = Long.MIN_VALUE, upperBound: Long = Long.MAX_VALUE): Long  = SystemPropsCommon.systemProp(name, defaultValue, lowerBound, upperBound)
